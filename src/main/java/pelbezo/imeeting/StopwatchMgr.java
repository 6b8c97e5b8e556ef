/*
 * Turns stopwatch PDUs received from the meeting room into actions on a single
 * StopwatchViewController. The singleton registers its Handler with MeetingMgr's room sink from
 * its private constructor, so it starts listening as soon as this class loads. Each PDU is
 * decoded, then ends the display, starts a stopwatch or starts a countdown, depending on its type.
 */
package pelbezo.imeeting;

import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.Date;

import pelbezo.common.VPLog;
import pelbezo.imeeting.viewcontroller.StopwatchViewController;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.StopwatchPDU;

public class StopwatchMgr {

	private static StopwatchMgr _instance = new StopwatchMgr();

	private Handler m_ReceivePDUHandler;
	private StopwatchViewController m_StopwatchViewController;

	private boolean         m_bEnableModule = true;                                 // 模块是否启用

	private StopwatchMgr() {
		// The controller is created once and handed out through getController, so the UI and the
		// PDU handler share the same instance.
		m_StopwatchViewController = new StopwatchViewController();

		myInit();
		registerPDUReceiver();
	}

	public static StopwatchMgr getInstance() {
		return _instance;
	}

	public void setEnableModule(boolean bEnable)
	{
		m_bEnableModule = bEnable;
	}

	public void leaveMeeting() {

		myInit();
		clearAllInfo();
	}

	private void myInit()
	{}

	private void registerPDUReceiver() {
		m_ReceivePDUHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// While the module is disabled, incoming PDUs are dropped without being decoded.
				if(!m_bEnableModule)
					return;

				ByteBuffer data = (ByteBuffer) msg.obj;
				// 秒表PDU
				if (msg.what == CMD_PDU_Value.CMD_STOPWATCH_PDU) {
					onStopWatchPDU(data);

				} else {
					VPLog.logW("StopwatchMgr Handler Unknown Message "
							+ msg.what + " " + msg.arg1 + " " + msg.arg2);
				}
			}
		};

		// Registration happens in the constructor, which runs when the class first loads, so
		// MeetingMgr's m_RoomSink must already exist at that point.
		MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(CMD_PDU_Value.CMD_STOPWATCH_PDU,
				m_ReceivePDUHandler);
	}

	protected void onStopWatchPDU(ByteBuffer data) {
		StopwatchPDU stopwatchPDU = new StopwatchPDU();
		stopwatchPDU.decode(data);
		// PDU types other than these three fall through the switch and are ignored.
		switch (stopwatchPDU.m_wType)
		{
			case StopwatchPDU.STOPWATCH_TYPE_NONE:
			{
				m_StopwatchViewController.endStopwatchOrCountDown(false);
				VPLog.logI("STOPWATCH_TYPE_NONE m_ullWebID=%d", stopwatchPDU.m_ullWebID);
			}break;
			case StopwatchPDU.STOPWATCH_TYPE_TIMER:
			{
				// The timestamp is treated as seconds and widened to long before being multiplied
				// into milliseconds for Date; in int, 3,000,000 × 1000 would overflow past
				// 2,147,483,647.
				Date date = new Date(((long)stopwatchPDU.m_dwTimeStamp) * 1000);
				m_StopwatchViewController.startStopwatch(date);
				VPLog.logI("STOPWATCH_TYPE_TIMER m_ullWebID=%d m_dwTimeStamp=%d", stopwatchPDU.m_ullWebID, stopwatchPDU.m_dwTimeStamp);
			}break;
			case StopwatchPDU.STOPWATCH_TYPE_COUNTDOWN:
			{
				Date date = new Date(((long)stopwatchPDU.m_dwTimeStamp) * 1000);
				m_StopwatchViewController.startCountDown(date);
				VPLog.logI("STOPWATCH_TYPE_COUNTDOWN m_ullWebID=%d m_dwTimeStamp=%d", stopwatchPDU.m_ullWebID, stopwatchPDU.m_dwTimeStamp);
			}break;
		}
	}

	public StopwatchViewController getController()
	{
		return m_StopwatchViewController;
	}

	public void clearAllInfo()
	{
	}
}
