package pelbezo.docview;

import android.view.View;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;

/**
 * Annotation tool bar of the document area (R.layout.doc_toolbar / doc_toolbar_t): move, pen,
 * eraser, pick-up, and the shapes (line, arrow, rectangle, ellipse, tick, cross). A tool sets the
 * document view's work mode and the pen type; the chosen button is marked.
 */
public class DocToolBar {
    private static final int[] TOOL_IDS = {R.id.doc_move_btn, R.id.doc_pen_btn, R.id.doc_clean_btn, R.id.doc_kuanx_btn,
            R.id.doc_line_btn, R.id.doc_arrow_btn, R.id.doc_rect_btn, R.id.doc_circle_btn, R.id.doc_tick_btn, R.id.doc_cross_btn};
    private static final int[] TOOL_MODES = {VPDocView.WorkMode_Move, VPDocView.WorkMode_Brush, VPDocView.WorkMode_Clean, VPDocView.WorkMode_PickUp,
            VPDocView.WorkMode_PickUp, VPDocView.WorkMode_PickUp, VPDocView.WorkMode_PickUp, VPDocView.WorkMode_PickUp, VPDocView.WorkMode_PickUp, VPDocView.WorkMode_PickUp};
    private static final int[] TOOL_PEN_TYPES = {101, 101, 1011, 1011, 104, 106, 105, 102, 107, 103};

    private View m_View = null;
    private IMainActivity m_pIMainActivity = null;
    private int m_nSelectedID = 0;
    private boolean m_bAnnotationAvailable = true;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        for (int i = 0; i < TOOL_IDS.length; i++) {
            View btn = m_View.findViewById(TOOL_IDS[i]);
            if (btn == null)
                continue;
            final int nTool = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolClicked(nTool);
                }
            });
        }
        refreshDocToolBarUI(0);
    }

    public void setActivity(IMainActivity act) {
        m_pIMainActivity = act;
    }

    private VPDocView getDocView() {
        if (m_pIMainActivity == null || m_pIMainActivity.getDocViewController() == null)
            return null;
        return m_pIMainActivity.getDocViewController().getDocView();
    }

    private void onToolClicked(int nTool) {
        // the view's pick-up and eraser modes start with the rubber band (1011): the shape goes after them
        VPDocView docView = getDocView();
        if (docView != null)
            docView.setDifWorkMode(TOOL_MODES[nTool]);
        DocUtil.m_wPenObjType = TOOL_PEN_TYPES[nTool];
        setDocBtnSel(nTool == 0 ? 0 : TOOL_IDS[nTool]);
    }

    /**
     * Marks the button of the tool in use; 0 is the move tool.
     */
    public void setDocBtnSel(int nID) {
        m_nSelectedID = nID;
        refreshDocToolBarUI(0);
    }

    public void refreshDocToolBarUI(int nReserved) {
        if (m_View == null)
            return;
        for (int i = 0; i < TOOL_IDS.length; i++) {
            View btn = m_View.findViewById(TOOL_IDS[i]);
            if (btn == null)
                continue;
            btn.setSelected(m_nSelectedID == 0 ? i == 0 : TOOL_IDS[i] == m_nSelectedID);
            if (i > 0)
                btn.setEnabled(m_bAnnotationAvailable);
        }
    }

    /**
     * Annotation tools only while this user may annotate the document.
     */
    public void checkButtons() {
        setAnnotationButtonsAvailable(DocManger.getInstance().canNoteDoc());
    }

    public void setAnnotationButtonsAvailable(boolean bAvailable) {
        m_bAnnotationAvailable = bAvailable;
        if (!bAvailable && m_nSelectedID != 0) {
            VPDocView docView = getDocView();
            if (docView != null)
                docView.setDifWorkMode(VPDocView.WorkMode_Move);
            m_nSelectedID = 0;
        }
        refreshDocToolBarUI(0);
    }

    public void unRegister() {
        m_pIMainActivity = null;
    }
}
