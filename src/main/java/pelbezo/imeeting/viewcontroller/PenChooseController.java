/*
 * Binds the pad pen panel to DocUtil's paint settings. initCreate wires a button that opens or
 * closes the panel, four colour buttons and three size buttons. Each pick writes DocUtil's colour
 * or PaintSize and then calls refreshAllPenUI. refreshAllPenUI marks as selected each button whose
 * value equals DocUtil's current one. One shared instance holds the painter view and the panel.
 */
package pelbezo.imeeting.viewcontroller;

import android.graphics.Color;
import android.view.View;

import pelbezo.docview.DocUtil;
import pelbezo.imeeting.R;

/**
 * Teacher pad pen chooser (in the painter view R.id.app_view): pen colour and thickness for the
 * annotations; the chosen ones are marked.
 */
public class PenChooseController {
    private static PenChooseController _instance = new PenChooseController();

    public static PenChooseController getInstance() {
        return _instance;
    }

    /**
     * COLOR_IDS pairs with COLORS by index, as SIZE_IDS does with SIZES; each pair must keep the
     * same length and order.
     */
    private final static int[] COLOR_IDS = {R.id.pen_color_red, R.id.pen_color_blue, R.id.pen_color_green, R.id.pen_color_black};
    private final static int[] COLORS = {Color.RED, Color.BLUE, Color.rgb(0, 160, 0), Color.BLACK};
    private final static int[] SIZE_IDS = {R.id.pen_size_thin, R.id.pen_size_middle, R.id.pen_size_thick};
    /**
     * Pen widths as stored into DocUtil.PaintSize.
     */
    private final static float[] SIZES = {2, 4, 8};

    private View m_PainterView = null;
    private View m_Panel = null;

    private PenChooseController() {
    }

    public void initCreate(View painterView) {
        m_PainterView = painterView;
        if (m_PainterView == null)
            return;
        m_Panel = m_PainterView.findViewById(R.id.pen_choose_panel);
        View penBtn = m_PainterView.findViewById(R.id.pen_choose_btn);
        if (penBtn != null) {
            penBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pen button toggles: it closes an open panel and opens a closed one.
                    if (isPenChoosePanelShow())
                        closePenChoosePanel();
                    else if (m_Panel != null)
                        m_Panel.setVisibility(View.VISIBLE);
                }
            });
        }
        for (int i = 0; i < COLOR_IDS.length; i++) {
            // Copied into a final local so each listener keeps its own colour.
            final int nColor = COLORS[i];
            setClick(COLOR_IDS[i], new Runnable() {
                @Override
                public void run() {
                    DocUtil.setPaintColor(nColor);
                }
            });
        }
        for (int i = 0; i < SIZE_IDS.length; i++) {
            final float fSize = SIZES[i];
            setClick(SIZE_IDS[i], new Runnable() {
                @Override
                public void run() {
                    DocUtil.PaintSize = fSize;
                }
            });
        }
        refreshAllPenUI();
    }

    private void setClick(int nID, final Runnable action) {
        // Called only after initCreate has checked the painter view.
        View view = m_PainterView.findViewById(nID);
        if (view == null)
            return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
                // Refreshes after every pick so that only the new choice is marked.
                refreshAllPenUI();
            }
        });
    }

    public void refreshAllPenUI() {
        if (m_PainterView == null)
            return;
        for (int i = 0; i < COLOR_IDS.length; i++) {
            View view = m_PainterView.findViewById(COLOR_IDS[i]);
            if (view != null)
                view.setSelected(COLORS[i] == DocUtil.getPaintColor());
        }
        for (int i = 0; i < SIZE_IDS.length; i++) {
            View view = m_PainterView.findViewById(SIZE_IDS[i]);
            if (view != null)
                view.setSelected(SIZES[i] == DocUtil.PaintSize);
        }
    }

    public boolean isPenChoosePanelShow() {
        return m_Panel != null && m_Panel.getVisibility() == View.VISIBLE;
    }

    public void closePenChoosePanel() {
        if (m_Panel != null)
            m_Panel.setVisibility(View.GONE);
    }
}
