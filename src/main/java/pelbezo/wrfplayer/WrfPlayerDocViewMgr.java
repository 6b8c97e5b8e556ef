/*
 * Replays a recording's document events. Create, drop and call payloads are passed unchanged to
 * the net object client, which owns the replayed objects, and this manager only tracks which
 * object id is active and pushes changes to the document view on the UI thread. setAct and
 * startInital must run before the event handlers; until then most handlers return without effect.
 * The active id is the one piece of state shared by every handler, and refreshCurView is what
 * brings the view in line with it.
 */
package pelbezo.wrfplayer;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

import pelbezo.chat.AskQuestionTeacherAnswerView;
import pelbezo.common.VPLog;
import pelbezo.docview.RemoteDocument;
import pelbezo.docview.VPDocView;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.VPByteStreamImpl;

/**
 * 回放文档管理: replays the recorded shared objects (documents, whiteboards and their pen marks).
 * Events 1 (create), 2 (drop) and 3 (procedure call, e.g. page turn or pen mark) carry the net
 * object messages as the classroom server sent them (OBJ, DROP, CALL of NetObjClientImpl), so the
 * objects live in the net object client as in class. The other payloads (VPByteStream):
 * 4 current view  VPString doc id,
 * 5 scroll        VPString doc id, int x, int y, int percent (the view position to go to),
 * 6 pointer move  VPString object id, int x, int y,
 * 8 local page    VPString doc id, VPString page id.
 */
public class WrfPlayerDocViewMgr {
	/**
	 * Created eagerly and shared by the whole player, so the active id and client survive between
	 * replays until closeAllDocs or leaveMeeting resets them.
	 */
	private static WrfPlayerDocViewMgr _instance = new WrfPlayerDocViewMgr();

	private IMainActivity m_Act = null;
	private NetObjClientImpl m_pNetObjClient = null;
	/**
	 * An empty string means no active document; getActiveDoc then asks the client for that id, so
	 * whatever the client returns for it decides the result.
	 */
	private String m_strActiveDocID = "";

	public static WrfPlayerDocViewMgr getInstance() {
		return _instance;
	}

	public void setAct(IMainActivity act) {
		m_Act = act;
	}

	/**
	 * Also clears objects left from an earlier replay, because closeAllDocs runs after the new
	 * client is stored.
	 */
	public void startInital(NetObjClientImpl pNetObjClient) {
		m_pNetObjClient = pNetObjClient;
		closeAllDocs();
	}

	public void leaveMeeting() {
		closeAllDocs();
		// m_Act is cleared only after closeAllDocs, because closeAllDocs reaches the document view
		// through m_Act.
		m_Act = null;
	}

	public void closeAllDocs() {
		m_strActiveDocID = "";
		if (m_pNetObjClient != null) {
			m_pNetObjClient.cleanAllObjs();
		}
		VPDocView docView = getDocView();
		if (docView != null) {
			docView.setActiveView(null);
		}
	}

	public RemoteDocument getActiveDoc() {
		if (m_pNetObjClient == null) {
			return null;
		}
		Object obj = m_pNetObjClient.getNetObj(m_strActiveDocID);
		// The active id can name a non-document object, since onSetCurView accepts any net object;
		// such an id yields null here.
		return obj instanceof RemoteDocument ? (RemoteDocument) obj : null;
	}

	public void onCreateDocument(byte[] content, long nLen) {
		if (content == null || m_pNetObjClient == null) {
			return;
		}
		// The client must handle the message first, so the new object already exists for the
		// contains check below.
		m_pNetObjClient.recvData(content);
		// Only the first document created while none is active becomes active; later creates leave
		// the choice alone.
		if (m_strActiveDocID.isEmpty()) {
			try {
				VPByteStream strm = new VPByteStreamImpl(content);
				// Skips the leading byte and the first string to reach the object id, which is the
				// second string of the message.
				strm.readByte();
				strm.readVPString();
				String strID = strm.readVPString();
				// Ids the client does not list as documents are ignored, so a created non-document
				// object never becomes active here.
				if (m_pNetObjClient.getAllDocObjIDs().contains(strID)) {
					m_strActiveDocID = strID;
				}
			} catch (IOException e) {
				VPLog.logW("wrf create document: bad data");
			}
		}
	}

	public void onDropDocument(byte[] content, long nLen) {
		if (content == null || m_pNetObjClient == null) {
			return;
		}
		m_pNetObjClient.recvData(content);
		// If the drop removed the active object, the client's last document id becomes the active
		// one and the view is reattached below.
		if (m_pNetObjClient.getNetObj(m_strActiveDocID) == null) {
			m_strActiveDocID = m_pNetObjClient.getLastDocID();
		}
		refreshCurView();
	}

	// 实体方法调用(翻页, 笔迹 ...)
	public void onDocFunction(byte[] content, long nLen) {
		if (content == null || m_pNetObjClient == null) {
			return;
		}
		m_pNetObjClient.recvData(content);
		// A call changes an object's content, such as its page or pen marks, but not which
		// document is active, so a repaint is enough.
		invalidateDocView();
	}

	public void onSetCurView(byte[] content, long nLen) {
		String strID = readFirstString(content);
		if (strID == null) {
			return;
		}
		// Only the active id changes here; the view is not reattached, unlike in onLocalViewPage.
		if (m_pNetObjClient != null && m_pNetObjClient.getNetObj(strID) != null) {
			m_strActiveDocID = strID;
		}
	}

	public void onScrollView(byte[] content, long nLen) {
		// Example: a payload with id "d1" followed by 10, 20 and 50 fills values with {10, 20,
		// 50}, which become x, y and percent.
		final int[] values = new int[3];
		final String strID = readIdAndInts(content, values);
		// A payload that is too short makes readIdAndInts return null, so the whole event is
		// dropped rather than applied with partial values.
		if (strID == null || m_Act == null) {
			return;
		}
		m_Act.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VPDocView docView = getDocView();
				if (docView != null) {
					docView.setViewPosByDocID(strID, values[0], values[1], values[2]);
				}
			}
		});
	}

	// 指针(元素)移动
	public void onCPSMove(byte[] content, long nLen) {
		final int[] values = new int[2];
		final String strID = readIdAndInts(content, values);
		if (strID == null || m_Act == null) {
			return;
		}
		m_Act.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VPDocView docView = getDocView();
				if (docView != null) {
					docView.m_ElePos.setValue(strID, values[0], values[1]);
					docView.invalidate();
				}
			}
		});
	}

	public void onLocalViewPage(byte[] content, long nLen) {
		String strID = readFirstString(content);
		if (strID == null) {
			return;
		}
		// Unknown ids are ignored, so the active document and view stay as they are.
		if (m_pNetObjClient == null || m_pNetObjClient.getNetObj(strID) == null) {
			return;
		}
		m_strActiveDocID = strID;
		refreshCurView();
	}

	// 把当前文档挂到文档窗口
	public void refreshCurView() {
		if (m_Act == null) {
			return;
		}
		// The document is looked up on the calling thread before posting, so the runnable shows
		// the document that was active at call time.
		final RemoteDocument doc = getActiveDoc();
		Activity act = m_Act.getActivity();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because leaveMeeting can clear m_Act between posting and running.
				if (m_Act == null) {
					return;
				}
				VPDocView docView = getDocView();
				// With no active document the view still gets setActiveView(null), which clears
				// it.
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
				// Clears earlier children first, so a repeated call replaces the answer view
				// instead of stacking another one.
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

	/**
	 * Reads only the leading string and ignores any bytes after it; data too short for a string
	 * gives null.
	 */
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

	/**
	 * Fills values in order; on a read failure values may be partly filled, but null is returned
	 * so callers skip them.
	 */
	private static String readIdAndInts(byte[] content, int[] values) {
		if (content == null) {
			return null;
		}
		VPByteStream strm = new VPByteStreamImpl(content);
		try {
			String strID = strm.readVPString();
			for (int i = 0; i < values.length; i++) {
				values[i] = strm.readInt();
			}
			return strID;
		} catch (IOException e) {
			return null;
		}
	}
}
