/*
 * Callbacks that a RemoteDocument uses to reach the view showing it. They set and check the active
 * view, hand out its widgets and network client, report page, zoom, navigation, animation and
 * pen-object changes, and draw a page.
 */
package pelbezo.docview;

import android.graphics.Canvas;
import android.view.View;

import pelbezo.netobj.INetObjClient;
import pelbezo.netobj.WGuid;

/**
 * The view a RemoteDocument draws into and reports its changes to (VPDocView).
 */
public interface INetDocmentView {
    void setActiveView(RemoteDocument doc);

    boolean isActiveView(RemoteDocument doc);

    View getView(RemoteDocument doc);

    View getDrawWnd(RemoteDocument doc);

    boolean onAddPage(RemoteDocument doc);

    boolean onViewPage(RemoteDocument doc, int nSerialNumber, boolean bLocalUserAct, boolean bNewClassFile, int nPage, boolean bNewPageFile);

    INetObjClient getNetObjService();

    void onModifyShowRatio(RemoteDocument doc);

    void onPageStatus(RemoteDocument doc, int nPage);

    void onDeletePenObj(RemoteDocument doc, WGuid penObjId);

    void onModifyAttendeeNavigate(RemoteDocument doc);

    void onGoToPreAnim(RemoteDocument doc, int nAnim, boolean bSetActive);

    void onGoToNextAnim(RemoteDocument doc, int nAnim, boolean bSetActive);

    /**
     * The caller supplies the canvas, so the page is painted wherever that canvas belongs.
     */
    void onDrawPage(RemoteDocument doc, Canvas canvas);
}
