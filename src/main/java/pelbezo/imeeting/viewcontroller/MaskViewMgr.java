package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Modal mask layers of the main screen: a layer view is shown on top of everything in the mask box
 * (R.id.main_mask_box of the main activity, which holds the layers), visible while one layer is up.
 */
public class MaskViewMgr {
    private static MaskViewMgr _instance = new MaskViewMgr();

    public static MaskViewMgr getInstance() {
        return _instance;
    }

    private ViewGroup m_ViewBox = null;
    private List<View> m_LayerList = new ArrayList<View>();

    private MaskViewMgr() {
    }

    public void setViewBox(ViewGroup viewBox) {
        hideAllLayer();
        m_ViewBox = viewBox;
    }

    public void showLayer(View layer) {
        if (m_ViewBox == null || layer == null)
            return;
        if (layer.getParent() != m_ViewBox) {
            if (layer.getParent() != null)
                ((ViewGroup) layer.getParent()).removeView(layer);
            m_ViewBox.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layer.bringToFront();
        m_LayerList.remove(layer);
        m_LayerList.add(layer);
        layer.setVisibility(View.VISIBLE);
        m_ViewBox.setVisibility(View.VISIBLE);
    }

    public void hideLayer(View layer) {
        if (layer == null)
            return;
        m_LayerList.remove(layer);
        layer.setVisibility(View.GONE);
        if (m_ViewBox != null && m_LayerList.isEmpty())
            m_ViewBox.setVisibility(View.GONE);
    }

    public void hideAllLayer() {
        while (!m_LayerList.isEmpty())
            hideLayer(m_LayerList.get(m_LayerList.size() - 1));
    }
}
