package pelbezo.wrfplayer;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import pelbezo.chat.AskQuestionTeacherAnswerView;
import pelbezo.common.VPLog;
import pelbezo.docview.RemoteDocument;
import pelbezo.docview.VPDocView;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.NetObject;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;

/**
 * 回放文档管理: replays the recorded shared objects (documents, whiteboards and their pen marks)
 * into the doc view. Payloads (all VPByteStream):
 * 1 create  {VPString class name, the object as NetObject.encode writes it}*,
 * 2 drop    {VPString object id}*,
 * 3 call    VPString object id, then the procedure call NetObject.onCallProcedure reads,
 * 4 current view  VPString doc id,
 * 5 scroll / 6 pointer move  VPString doc id, int x, int y,
 * 8 local page    VPString doc id, VPString page id.
 * The objects are made by the net object client (createNetObj) and kept here, in creation order.
 */
public class WrfPlayerDocViewMgr {
	private static WrfPlayerDocViewMgr _instance = new WrfPlayerDocViewMgr();

	private IMainActivity m_Act = null;
	private INetObjClient m_pNetObjClient = null;
	private final Map<String, NetObject> m_NetObjs = new LinkedHashMap<String, NetObject>();
	private String m_strActiveDocID = "";
	private int m_nScrollX = 0;
	private int m_nScrollY = 0;

	public static WrfPlayerDocViewMgr getInstance() {
		return _instance;
	}

	public void setAct(IMainActivity act) {
		m_Act = act;
	}

	public void startInital(INetObjClient pNetObjClient) {
		m_pNetObjClient = pNetObjClient;
		closeAllDocs();
	}

	public void leaveMeeting() {
		closeAllDocs();
		m_Act = null;
	}

	public void closeAllDocs() {
		synchronized (m_NetObjs) {
			m_NetObjs.clear();
			m_strActiveDocID = "";
		}
		VPDocView docView = getDocView();
		if (docView != null) {
			docView.setActiveView(null);
		}
	}

	public RemoteDocument getActiveDoc() {
		synchronized (m_NetObjs) {
			NetObject obj = m_NetObjs.get(m_strActiveDocID);
			return obj instanceof RemoteDocument ? (RemoteDocument) obj : null;
		}
	}

	public void onCreateDocument(byte[] content, long nLen) {
		if (content == null || m_pNetObjClient == null) {
			return;
		}
		VPByteStream strm = new VPByteStreamImpl(content);
		try {
			while (strm.available() > 0) {
				String strClassName = strm.readVPString();
				NetObject obj = m_pNetObjClient.createNetObj(strClassName);
				if (obj == null) {
					VPLog.logW("wrf create unknown class=%s", strClassName);
					return;
				}
				obj.setNetObjClient(m_pNetObjClient);
				obj.decode(strm);
				String strID = obj.getNetClassID().toString();
				synchronized (m_NetObjs) {
					m_NetObjs.put(strID, obj);
					if (m_strActiveDocID.isEmpty() && obj instanceof RemoteDocument) {
						m_strActiveDocID = strID;
					}
				}
			}
		} catch (IOException e) {
			VPLog.logW("wrf create document: bad data");
		}
	}

	public void onDropDocument(byte[] content, long nLen) {
		if (content == null) {
			return;
		}
		VPByteStream strm = new VPByteStreamImpl(content);
		try {
			while (strm.available() > 0) {
				String strID = strm.readVPString();
				synchronized (m_NetObjs) {
					m_NetObjs.remove(strID);
					if (strID.equals(m_strActiveDocID)) {
						m_strActiveDocID = lastDocID();
					}
				}
			}
		} catch (IOException e) {
			VPLog.logW("wrf drop document: bad data");
		}
		refreshCurView();
	}

	// 实体方法调用(翻页, 笔迹 ...)
	public void onDocFunction(byte[] content, long nLen) {
		if (content == null) {
			return;
		}
		VPByteStream strm = new VPByteStreamImpl(content);
		NetObject obj;
		try {
			String strID = strm.readVPString();
			synchronized (m_NetObjs) {
				obj = m_NetObjs.get(strID);
			}
		} catch (IOException e) {
			return;
		}
		if (obj == null) {
			return;
		}
		obj.onCallProcedure(strm);
		if (obj == getActiveDoc()) {
			invalidateDocView();
		}
	}

	public void onSetCurView(byte[] content, long nLen) {
		String strID = readFirstString(content);
		if (strID == null) {
			return;
		}
		synchronized (m_NetObjs) {
			if (m_NetObjs.containsKey(strID)) {
				m_strActiveDocID = strID;
			}
		}
	}

	public void onScrollView(byte[] content, long nLen) {
		readPosition(content);
	}

	public void onCPSMove(byte[] content, long nLen) {
		readPosition(content);
	}

	public void onLocalViewPage(byte[] content, long nLen) {
		String strID = readFirstString(content);
		if (strID == null) {
			return;
		}
		synchronized (m_NetObjs) {
			if (!m_NetObjs.containsKey(strID)) {
				return;
			}
			m_strActiveDocID = strID;
		}
		refreshCurView();
	}

	// 把当前文档挂到文档窗口
	public void refreshCurView() {
		if (m_Act == null) {
			return;
		}
		final RemoteDocument doc = getActiveDoc();
		Activity act = m_Act.getActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_Act == null) {
					return;
				}
				VPDocView docView = getDocView();
				if (doc != null) {
					m_Act.getDocViewController().docAttachToTab(doc);
				}
				if (docView != null) {
					docView.setActiveView(doc);
					docView.invalidate();
				}
			}
		});
	}

	public void showAskQuestionTeacherAnswerView(final int iQuestionId, final String strQuestionDesc, String strPPTImageUrl) {
		if (m_Act == null) {
			return;
		}
		final Activity act = m_Act.getActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout layout = (FrameLayout) act.findViewById(R.id.askquestion_teacheranswer_layout);
				if (layout == null) {
					return;
				}
				layout.removeAllViews();
				layout.addView(new AskQuestionTeacherAnswerView(act, iQuestionId, strQuestionDesc, ""));
				layout.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideAskQuestionTeacherAnswerView() {
		if (m_Act == null) {
			return;
		}
		final Activity act = m_Act.getActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout layout = (FrameLayout) act.findViewById(R.id.askquestion_teacheranswer_layout);
				if (layout != null) {
					layout.removeAllViews();
					layout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private VPDocView getDocView() {
		if (m_Act == null || m_Act.getDocViewController() == null) {
			return null;
		}
		return m_Act.getDocViewController().getDocView();
	}

	private void invalidateDocView() {
		if (m_Act == null) {
			return;
		}
		m_Act.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VPDocView docView = getDocView();
				if (docView != null) {
					docView.invalidate();
				}
			}
		});
	}

	private String lastDocID() {
		String strLast = "";
		for (Map.Entry<String, NetObject> entry : m_NetObjs.entrySet()) {
			if (entry.getValue() instanceof RemoteDocument) {
				strLast = entry.getKey();
			}
		}
		return strLast;
	}

	private static String readFirstString(byte[] content) {
		if (content == null) {
			return null;
		}
		try {
			return new VPByteStreamImpl(content).readVPString();
		} catch (IOException e) {
			return null;
		}
	}

	private void readPosition(byte[] content) {
		if (content == null) {
			return;
		}
		VPByteStream strm = new VPByteStreamImpl(content);
		try {
			String strID = strm.readVPString();
			int x = strm.readInt();
			int y = strm.readInt();
			if (strID.equals(m_strActiveDocID)) {
				m_nScrollX = x;
				m_nScrollY = y;
			}
		} catch (IOException e) {
		}
	}
}
