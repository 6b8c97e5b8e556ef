package pelbezo.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 长按弹出的横排菜单.
 */
public class PopupList {
    public interface PopupListListener {
        // 返回 false 时不弹出
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position, TextView v);

        void onPopupListDismiss(PopupWindow window, View contextView, int contextPosition);
    }

    private final Context m_Context;
    private PopupWindow m_PopupWindow = null;

    public PopupList(Context context) {
        m_Context = context;
    }

    // 列表项长按时在该项上方弹出菜单
    public void bind(final ListView listView, final List<String> items, final float offsetX, final float offsetY,
                     final PopupListListener listener) {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!listener.showPopupList(parent, view, position))
                    return false;
                showPopupListWindow(view, position, offsetX, offsetY, items, listener);
                return true;
            }
        });
    }

    public void showPopupListWindow(final View contextView, final int contextPosition, float offsetX, float offsetY,
                                    List<String> items, final PopupListListener listener) {
        hidePopupListWindow();
        LinearLayout bar = new LinearLayout(m_Context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.argb(0xE6, 0x33, 0x33, 0x33));
        int pad = (int) VPUtils.dip2px(10);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TextView item = new TextView(m_Context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPopupListClick(contextView, contextPosition, position, item);
                    hidePopupListWindow();
                }
            });
            bar.addView(item);
        }
        final PopupWindow window = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onPopupListDismiss(window, contextView, contextPosition);
            }
        });
        m_PopupWindow = window;
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] loc = new int[2];
        contextView.getLocationInWindow(loc);
        int x = loc[0] + (contextView.getWidth() - bar.getMeasuredWidth()) / 2 + (int) offsetX;
        int y = loc[1] - bar.getMeasuredHeight() + (int) offsetY;
        window.showAtLocation(contextView, Gravity.TOP | Gravity.START, x, y);
    }

    public void hidePopupListWindow() {
        if (m_PopupWindow != null && m_PopupWindow.isShowing())
            m_PopupWindow.dismiss();
        m_PopupWindow = null;
    }
}
