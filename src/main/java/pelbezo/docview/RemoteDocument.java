/*
 * Holds a shared document's pages, each paired by index with an animation-step record, and keeps
 * the page shown in step with the class's page. Two page numbers are kept: m_iCurrPage is what
 * this device shows and m_iNetPage is the last page the class announced. While m_bSyncWithNet is
 * set, incoming viewPage calls move the shown page; a local user turn clears the flag until
 * syncFromNet or syncToNet sets it again. Local edits change the pages and, when asked, go out
 * through callProcedure with a DocCallArg. Incoming calls are decoded into a DocCallArg and
 * dispatched by procedure name, and encode and decode move the whole state, pages included, as one
 * snapshot.
 */
package pelbezo.docview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pelbezo.docview.penobj.ArrowObject;
import pelbezo.docview.penobj.BrushObject;
import pelbezo.docview.penobj.CircleObject;
import pelbezo.docview.penobj.CrossObject;
import pelbezo.docview.penobj.DxfRectObject;
import pelbezo.docview.penobj.ITextObject;
import pelbezo.docview.penobj.ImgObj;
import pelbezo.docview.penobj.LineObject;
import pelbezo.docview.penobj.PenObj;
import pelbezo.docview.penobj.RectObject;
import pelbezo.docview.penobj.SLineObj;
import pelbezo.docview.penobj.TickObject;
import pelbezo.netobj.ArchiveObj;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.netobj.NetObject;
import pelbezo.netobj.VPByteStream;
import pelbezo.netobj.WGuid;

/**
 * A shared document or whiteboard of the class (net object class "CRemoteDocument"): its pages
 * with their annotations, the page shown, and whether attendees may turn pages themselves.
 * Changes made here go to the others as procedure calls of the net object (viewPage, addPenObj,
 * modifyPenObj, deletePenObjs, navigate); the same calls from the others are applied here and
 * reported to the view.
 */
public class RemoteDocument extends NetObject {
    /**
     * A show ratio with all 16 bits set means fit-to-view rather than a percentage; isFitViewSize2
     * masks before comparing because m_wShowRatio is a signed short, so 0xFFFF is stored as -1.
     */
    public static final int VP_DOCFITVIEWRATIOS = 0xFFFF;
    /**
     * Size in page units of a fixed-size whiteboard page, used for the board background in draw
     * and for blank replay pages in WPageObj.
     */
    public static final int WHITEBOARD_WIDTH = 950;
    public static final int WHITEBOARD_HEIGHT = 1150;

    /** 0 document, 1 whiteboard, 2 whiteboard of the view's size (1280x800), 3 blackboard */
    public byte m_bWhiteBoard = 0;
    public String m_strFileName = "";
    public String m_strDocName = "";
    public boolean m_bAttendeeNavigate = false;
    public int m_iCurrPage = 0;
    /**
     * Zoom in percent, kept as a short, so setShowRatioEx and incoming showRatio calls cut the int
     * down to 16 bits.
     */
    public short m_wShowRatio = 100;

    /**
     * Parallel lists: the anim entry at index i belongs to the page at index i, which is why
     * addPage, initialOnePage and decode change both together.
     */
    private final List<WPageObj> m_Pages = new ArrayList<WPageObj>();
    private final List<WPageAnimObj> m_PageAnims = new ArrayList<WPageAnimObj>();
    private INetDocmentView m_pView = null;
    /**
     * True while the shown page follows the class; viewPage with a local user act sets it false,
     * and syncFromNet and syncToNet set it back.
     */
    private boolean m_bSyncWithNet = true;
    /**
     * Last page the class announced, kept up to date even while browsing alone so syncFromNet can
     * return to it; encode writes this value, not the shown page.
     */
    private int m_iNetPage = 0;

    private static final String PRO_VIEWPAGE = "viewPage";
    private static final String PRO_ADDPENOBJ = "addPenObj";
    private static final String PRO_MODIFYPENOBJ = "modifyPenObj";
    private static final String PRO_DELETEPENOBJS = "deletePenObjs";
    private static final String PRO_NAVIGATE = "navigate";
    private static final String PRO_SHOWRATIO = "showRatio";

    @Override
    public String getNetClassName() {
        return "CRemoteDocument";
    }

    @Override
    public int getChildObjID(List<String> pathKeys, boolean isReturnLastNode) {
        return 0;
    }

    public boolean isDoc() {
        return m_bWhiteBoard == 0;
    }

    public boolean isWhiteBoard() {
        return m_bWhiteBoard != 0;
    }

    public boolean isBlackBG() {
        return m_bWhiteBoard == 3;
    }

    public boolean isFitViewSize() {
        return m_bWhiteBoard == 2;
    }

    public boolean isFitViewSize2() {
        return (m_wShowRatio & 0xFFFF) == VP_DOCFITVIEWRATIOS;
    }

    public boolean isUseWebView() {
        return false;
    }

    public String getDocumentName() {
        return isWhiteBoard() ? "白板" + m_strFileName : m_strDocName;
    }

    public int getPageCount() {
        return m_Pages.size();
    }

    public int getCurPageNow() {
        return m_iCurrPage;
    }

    public WPageObj getPage(int nPage) {
        // Any index outside the list gives null, so callers may pass an unchecked page number;
        // with no pages every index gives null.
        return nPage >= 0 && nPage < m_Pages.size() ? m_Pages.get(nPage) : null;
    }

    public WPageObj getCurrentPage() {
        return getPage(m_iCurrPage);
    }

    public WPageAnimObj getCurrentPageAnim() {
        return m_iCurrPage >= 0 && m_iCurrPage < m_PageAnims.size() ? m_PageAnims.get(m_iCurrPage) : null;
    }

    public void addPage(WPageObj page) {
        // The page number is the page's position at insertion; pages are only appended or cleared
        // here, so numbers run 0 to n-1 in order.
        page.nPageNo = m_Pages.size();
        page.setOwnerDoc(this);
        m_Pages.add(page);
        m_PageAnims.add(new WPageAnimObj());
    }

    public void initialOnePage(WPageObj page) {
        // Replaces all pages with the given one and shows it; the anim list is cleared as well so
        // both lists stay aligned.
        m_Pages.clear();
        m_PageAnims.clear();
        m_iCurrPage = 0;
        addPage(page);
    }

    public boolean isCurrPage(String strPageID) {
        WPageObj page = getCurrentPage();
        // A page is identified by the file id of its background image.
        return page != null && page.wBackImg.m_wgFileID.toString().equals(strPageID);
    }

    /**
     * A page picture that is not on this device (the download failed or never came).
     */
    public boolean isImageFailed(String strFileID) {
        return !WPageObj.isExistsStaticImage(strFileID);
    }

    public void setView(INetDocmentView view) {
        m_pView = view;
    }

    /**
     * Draws the current page: the page picture through the view (documents) or the board's
     * background (whiteboards), then the annotations.
     */
    public void draw(Canvas canvas, Paint paint, RectF selectRect) {
        WPageObj page = getCurrentPage();
        // With no pages, or a current index out of range, nothing is drawn.
        if (page == null)
            return;
        if (isDoc()) {
            if (m_pView != null)
                m_pView.onDrawPage(this, canvas);
        } else {
            // A whiteboard of the view's size uses the view's board dimensions; every other board
            // uses the fixed whiteboard size.
            page.bgselect.draw(canvas, isFitViewSize() ? VPDocView.WhiteBoardWidth_W : WHITEBOARD_WIDTH, isFitViewSize() ? VPDocView.WhiteBoardHeight_W : WHITEBOARD_HEIGHT);
        }
        // Loops over a copy of the annotation list, so a change to the page's list while drawing
        // does not break this loop.
        for (PenObj obj : new ArrayList<PenObj>(page.mAnnotationList))
            obj.draw(this, canvas);
    }

    //------------------------------------------------------------------ pages

    public boolean isSyncWithNet() {
        return m_bSyncWithNet;
    }

    /**
     * Back to the page the class is on.
     */
    public void syncFromNet() {
        m_bSyncWithNet = true;
        // Redraws only when the class's page differs; bSyncToNet false keeps the page from being
        // sent back to the others.
        if (m_iNetPage != m_iCurrPage)
            viewPage(m_iNetPage, false, false);
    }

    /**
     * Sends the page shown to the others.
     */
    public void syncToNet() {
        // Makes the shown page the class's page before sending it, so a later syncFromNet stays
        // where it is.
        m_iNetPage = m_iCurrPage;
        m_bSyncWithNet = true;
        callProcedure(PRO_VIEWPAGE, new DocCallArg(m_iCurrPage));
    }

    public boolean canDoPreAction() {
        WPageAnimObj anim = getCurrentPageAnim();
        // Going back is possible from any page after the first or from a later animation step; for
        // example page 0 at step 2 gives true.
        return m_iCurrPage > 0 || (anim != null && anim.m_nCurrAnim > 0);
    }

    public boolean canDoNextAction() {
        WPageAnimObj anim = getCurrentPageAnim();
        // Going forward is possible on any page but the last, or while steps remain: on the last
        // page with m_nCurrAnim 1 of m_nAnimCount 3 it gives true.
        return m_iCurrPage < m_Pages.size() - 1 || (anim != null && anim.m_nCurrAnim < anim.m_nAnimCount);
    }

    public void doPreAction() {
        WPageAnimObj anim = getCurrentPageAnim();
        // Animation steps are undone before the page changes; the previous page opens only once
        // the step is 0.
        if (anim != null && anim.m_nCurrAnim > 0) {
            anim.m_nCurrAnim--;
            if (m_pView != null)
                m_pView.onGoToPreAnim(this, anim.m_nCurrAnim, true);
        } else if (m_iCurrPage > 0) {
            // A page turn is a local act, so it leaves the class's page; it is also sent to the
            // others when DocManger.canOptDocViewPage() returns true.
            viewPage(m_iCurrPage - 1, true, DocManger.getInstance().canOptDocViewPage());
        }
    }

    public void doNextAction() {
        WPageAnimObj anim = getCurrentPageAnim();
        // Mirrors doPreAction: remaining steps are played before the next page opens.
        if (anim != null && anim.m_nCurrAnim < anim.m_nAnimCount) {
            anim.m_nCurrAnim++;
            if (m_pView != null)
                m_pView.onGoToNextAnim(this, anim.m_nCurrAnim, true);
        } else if (m_iCurrPage < m_Pages.size() - 1) {
            viewPage(m_iCurrPage + 1, true, DocManger.getInstance().canOptDocViewPage());
        }
    }

    /**
     * Shows a page. A local turn by an attendee browsing alone leaves the class's page; a leader's
     * turn goes to the class (bSyncToNet).
     */
    public void viewPage(int nPage, boolean bLocalUserAct, boolean bSyncToNet) {
        // An out-of-range page is ignored, and the page and sync state stay as they were.
        if (getPage(nPage) == null)
            return;
        int nOldPage = m_iCurrPage;
        m_iCurrPage = nPage;
        // A local act detaches this device even when the turn is also sent; in that case syncToNet
        // below sets the flag again.
        if (bLocalUserAct)
            m_bSyncWithNet = false;
        if (bSyncToNet)
            syncToNet();
        // a local act on the page already shown tells the view nothing: the view answers a local
        // act by re-reading the class's D-DOC status, which shows this document again
        if (m_pView != null && (nOldPage != nPage || !bLocalUserAct))
            m_pView.onViewPage(this, nPage, bLocalUserAct, false, nOldPage, false);
    }

    /**
     * The zoom of the page in percent; the class follows it when this user leads (bSync).
     */
    public void setShowRatioEx(int nPercent, boolean bSync) {
        m_wShowRatio = (short) nPercent;
        if (bSync)
            callProcedure(PRO_SHOWRATIO, new DocCallArg(nPercent));
    }

    //------------------------------------------------------------------ annotations

    public void addPenObj(int nPage, PenObj obj, boolean bSend, boolean bRedraw) {
        WPageObj page = getPage(nPage);
        if (page == null || obj == null)
            return;
        // An object already in the list is not added a second time.
        if (!page.mAnnotationList.contains(obj))
            page.mAnnotationList.add(obj);
        // The whole object is sent with its page number; receivers replace an object with the same
        // id or append it.
        if (bSend)
            callProcedure(PRO_ADDPENOBJ, new DocCallArg(nPage, obj));
        if (m_pView != null)
            m_pView.onPageStatus(this, nPage);
    }

    public void modifyPenObj(int nPage, PenObj obj, boolean bSend) {
        modifyPenObj(nPage, obj, bSend, true);
    }

    public void modifyPenObj(int nPage, PenObj obj, boolean bSend, boolean bRedraw) {
        // The page list is not touched here; only the send and the view refresh happen.
        if (getPage(nPage) == null || obj == null)
            return;
        if (bSend)
            callProcedure(PRO_MODIFYPENOBJ, new DocCallArg(nPage, obj));
        if (m_pView != null)
            m_pView.onPageStatus(this, nPage);
    }

    public void deletePenObjs(int nPage, List<WGuid> penObjIDs, boolean bSend, boolean bRedraw) {
        WPageObj page = getPage(nPage);
        if (page == null)
            return;
        // Ids not found on this page are skipped, but the full id list is still sent, so the
        // others also delete objects this device does not have.
        for (WGuid id : penObjIDs) {
            PenObj obj = page.getPenObj(id);
            if (obj == null)
                continue;
            page.mAnnotationList.remove(obj);
            // The object is also dropped from the selection and as the current object, so the page
            // holds no reference to a removed annotation.
            page.SelectedList.remove(obj);
            if (page.Currentobj == obj)
                page.Currentobj = null;
            if (m_pView != null)
                m_pView.onDeletePenObj(this, id);
        }
        if (bSend)
            callProcedure(PRO_DELETEPENOBJS, new DocCallArg(nPage, penObjIDs));
        if (m_pView != null)
            m_pView.onPageStatus(this, nPage);
    }

    //------------------------------------------------------------------ ids of inserted pictures

    /**
     * A picture inserted into a page has the file id "docId|pageId|imageId"; this gives the page id
     * ("" for other ids).
     */
    public static String getPenImgPageID(String strID) {
        // Splits on a literal bar: "d|p|i" gives "p", and "abc" gives "". String.split drops
        // trailing empty parts, so "d|p|" has two parts and also gives "".
        String[] parts = strID.split("\\|");
        return parts.length == 3 ? parts[1] : "";
    }

    public static String getImgDocID(String strID) {
        String[] parts = strID.split("\\|");
        // Ids not in three-part form come back whole: "abc" gives "abc", while "d|p|i" gives "d".
        return parts.length == 3 ? parts[0] : strID;
    }

    //------------------------------------------------------------------ net object

    public static PenObj createPenObj(int nType) {
        // Maps a pen type code read from a stream to an empty object of that type; any other code,
        // 0 and 108 included, gives null, which DocCallArg reads as no object and WPageObj treats
        // as the end of a page's annotations.
        switch (nType) {
            case 101: return new BrushObject();
            case 102: return new CircleObject();
            case 103: return new CrossObject();
            case 104: return new LineObject();
            case 105: return new RectObject();
            case 106: return new ArrowObject();
            case 107: return new TickObject();
            case 109: return new ITextObject();
            case 110: return new DxfRectObject("");
            case 111: return new ImgObj();
            case 112: return new SLineObj();
            default: return null;
        }
    }

    private void callProcedure(String strProName, DocCallArg arg) {
        // Calls go out only when the client is a NetObjClientImpl; otherwise the change stays
        // local and nothing is reported.
        if (m_pNetObjClient instanceof NetObjClientImpl)
            ((NetObjClientImpl) m_pNetObjClient).callNetObjProcedure(getNetClassID().toString(), strProName, arg);
    }

    /**
     * A call from the others: the procedure name, then its argument (DocCallArg).
     */
    @Override
    public void onCallProcedure(VPByteStream stream) {
        try {
            // The procedure name comes first, and the argument is decoded as one DocCallArg
            // whatever the name.
            String strProName = stream.readVPString();
            DocCallArg arg = new DocCallArg();
            arg.decode(stream);
            List<Object> values = new ArrayList<Object>();
            values.add(arg);
            onCallProcedure(strProName, values);
        } catch (IOException e) {
            // 不完整的调用被丢弃
        }
    }

    @Override
    public void onCallProcedure(String strProName, List<Object> value) {
        // A call whose first value is not a DocCallArg is ignored.
        if (value.isEmpty() || !(value.get(0) instanceof DocCallArg))
            return;
        DocCallArg arg = (DocCallArg) value.get(0);
        if (PRO_VIEWPAGE.equals(strProName)) {
            // The class's page is recorded even while browsing alone, so syncFromNet can return to
            // it later.
            m_iNetPage = arg.m_nPage;
            if (m_bSyncWithNet)
                viewPage(arg.m_nPage, false, false);
        } else if (PRO_SHOWRATIO.equals(strProName)) {
            // A showRatio call carries the percent in the page field.
            m_wShowRatio = (short) arg.m_nPage;
            if (m_pView != null)
                m_pView.onModifyShowRatio(this);
        } else if (PRO_NAVIGATE.equals(strProName)) {
            // A navigate call carries its flag in the page field; any non-zero value allows
            // attendees to turn pages.
            m_bAttendeeNavigate = arg.m_nPage != 0;
            if (m_pView != null)
                m_pView.onModifyAttendeeNavigate(this);
        } else if (PRO_ADDPENOBJ.equals(strProName) || PRO_MODIFYPENOBJ.equals(strProName)) {
            WPageObj page = getPage(arg.m_nPage);
            if (page == null || arg.m_PenObj == null)
                return;
            // Add and modify are handled alike by id: a known id is replaced at its position,
            // which keeps the drawing order, and an unknown id is appended.
            PenObj old = page.getPenObj(arg.m_PenObj.m_PenObjID);
            if (old != null)
                page.mAnnotationList.set(page.mAnnotationList.indexOf(old), arg.m_PenObj);
            else
                page.mAnnotationList.add(arg.m_PenObj);
            if (m_pView != null)
                m_pView.onPageStatus(this, arg.m_nPage);
        } else if (PRO_DELETEPENOBJS.equals(strProName)) {
            // Reuses the local delete with bSend false, so the call is not sent back out.
            deletePenObjs(arg.m_nPage, arg.m_PenObjIDs, false, true);
        }
    }

    @Override
    public void encode(VPByteStream bytes) throws IOException {
        super.encode(bytes);
        bytes.writeByte(m_bWhiteBoard);
        bytes.writeVPString(m_strDocName);
        bytes.writeVPString(m_strFileName);
        bytes.writeBoolean(m_bAttendeeNavigate);
        // The class's page is written, not the page this device shows.
        bytes.writeInt(m_iNetPage);
        bytes.writeInt(m_Pages.size());
        for (WPageObj page : m_Pages)
            page.encode(bytes);
    }

    @Override
    public void decode(VPByteStream bytes) throws IOException {
        super.decode(bytes);
        m_bWhiteBoard = bytes.readByte();
        m_strDocName = bytes.readVPString();
        m_strFileName = bytes.readVPString();
        m_bAttendeeNavigate = bytes.readBoolean();
        m_iNetPage = bytes.readInt();
        // Pages and anim records are cleared and rebuilt through addPage, which renumbers the
        // pages and sets their owner.
        m_Pages.clear();
        m_PageAnims.clear();
        int nCount = bytes.readInt();
        for (int i = 0; i < nCount; i++) {
            WPageObj page = new WPageObj();
            page.decode(bytes);
            addPage(page);
        }
        // While following the class, the shown page jumps to the class's page, clamped to the last
        // page: net page 7 with 5 pages shows page 4, and with 0 pages it shows 0. A device
        // browsing alone keeps its index.
        if (m_bSyncWithNet)
            m_iCurrPage = Math.min(m_iNetPage, Math.max(0, nCount - 1));
    }

    /**
     * Argument of a document procedure call: a page, and a pen object or a list of pen object ids.
     */
    public static class DocCallArg extends ArchiveObj {
        int m_nPage = 0;
        PenObj m_PenObj = null;
        /**
         * Starts empty, so encode always writes a count, which is 0 for calls that carry no ids.
         */
        List<WGuid> m_PenObjIDs = new ArrayList<WGuid>();

        DocCallArg() {
        }

        DocCallArg(int nPage) {
            m_nPage = nPage;
        }

        DocCallArg(int nPage, PenObj obj) {
            m_nPage = nPage;
            m_PenObj = obj;
        }

        DocCallArg(int nPage, List<WGuid> ids) {
            m_nPage = nPage;
            // Copies the list, so later changes to the caller's list do not alter the call.
            m_PenObjIDs = new ArrayList<WGuid>(ids);
        }

        @Override
        public void encode(VPByteStream bytes) throws IOException {
            bytes.writeInt(m_nPage);
            // Type code 0 stands for no object; decode turns it back into null through
            // createPenObj.
            bytes.writeShort(m_PenObj == null ? 0 : m_PenObj.m_wPenObjType);
            if (m_PenObj != null)
                m_PenObj.encode(bytes);
            bytes.writeInt(m_PenObjIDs.size());
            for (WGuid id : m_PenObjIDs)
                id.encode(bytes);
        }

        @Override
        public void decode(VPByteStream bytes) throws IOException {
            m_nPage = bytes.readInt();
            // The signed type code becomes an empty object of that type whose own data follows, or
            // null, in which case no object data is read.
            m_PenObj = createPenObj(bytes.readShort());
            if (m_PenObj != null)
                m_PenObj.decode(bytes);
            int nCount = bytes.readInt();
            for (int i = 0; i < nCount; i++) {
                WGuid id = new WGuid();
                id.decode(bytes);
                m_PenObjIDs.add(id);
            }
        }
    }
}
