/*
 * Builds and drives a beauty-effect picker: three inflated tiles (none, dermabrasion, brightness)
 * plus one shared seek bar, all backed by the BeautyFunctionMgr singleton, which holds the
 * selected type, the per-type values and the saved config. initView runs from the constructor; it
 * rebuilds the tiles, attaches the seek bar, then replays the stored selection through
 * onItemClicked. Clicking a tile records the selection, moves the border and reconfigures the bar,
 * while dragging the bar writes the selected type's value, recolours its tile and saves on
 * release. The context must be an Activity that hosts every view id looked up here.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import pelbezo.common.BeautySeekBar;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.BeautyFunctionMgr;
import pelbezo.imeeting.R;

public class BeautyFunctionController {
    /**
     * One picker tile: the views from one inflated item layout plus the beauty type its button
     * reports.
     */
    public final class BeautyItem {
        RelativeLayout itemLayout;
        ImageButton imageButton;
        ImageView selBorder;

        ImageView beautyFunctionIcon;
        TextView beautyFunctionText;
        LinearLayout beautyIconTextLayout;

        /**
         * Used both as the key in m_items and as the argument to onItemClicked; addItem sets it
         * before attaching the listener.
         */
        int beaeutyItemType = 0;

        /**
         * Needs imageButton already assigned; the type is read when the click happens, not when
         * the listener is attached.
         */
        public void setOnClickListener() {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(beaeutyItemType);
                }
            });
        }
    }

    private Context m_context = null;
    /**
     * Tiles are tracked only through this map, so initView can detach exactly the tiles it added
     * before rebuilding them.
     */
    private Map<Integer, BeautyItem> m_items = new HashMap<>();
    /**
     * Created on the first initView and reused afterwards; later calls only re-parent its view.
     */
    private BeautySeekBar m_beautySeekBar = null;
    /**
     * Compared with VirtualBackgroundActivity.CAMERA_BEAUTY in adjustSeekBar; stays 0 until
     * setCameraType is called.
     */
    private int m_cameraType = 0;

    public BeautyFunctionController(Context context){
        m_context = context;
        this.initView();
    }

    public void initView(){
        if(m_context == null)
            return;

        LinearLayout itemsLayout = (LinearLayout)((Activity)m_context).findViewById(R.id.itemsLayout2);
        // Detaching the old tiles first lets initView run again without duplicating them in
        // itemsLayout.
        for (BeautyItem item : m_items.values()) {
            itemsLayout.removeView(item.itemLayout);
        }
        m_items.clear();

        addItem(BeautyFunctionMgr.CAMERA_BEAUTY_NONE);
        addItem(BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION);
        addItem(BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS);
        setItemSelected();

        RelativeLayout seekBarBox = (RelativeLayout)((Activity)m_context).findViewById(R.id.beauty_function_seekbar_box);
        if(null == m_beautySeekBar) {
            // A value change is applied to the manager and the tile colour at once, but the config
            // is saved only when the finger lifts.
            m_beautySeekBar = new BeautySeekBar(m_context, new BeautySeekBar.BeautySeekBarCurValueChange() {
                @Override
                public void onSeekBarValueChange(int value) {
                    int nCurType = BeautyFunctionMgr.getInstance().getSelectedType();
                    BeautyFunctionMgr.getInstance().setCurValue(nCurType, value);
                    adjustItemColor(nCurType);
                }

                @Override
                public void onSeekBarBeforeActionDown() {

                }

                @Override
                public void onSeekBarAfterActionUp() {
                    BeautyFunctionMgr.getInstance().saveBeautyFunctionConfig();
                }
            });
        }
        // Removing first avoids adding a view that still has a parent, which Android rejects; if
        // it is not a child, the removal does nothing.
        seekBarBox.removeView(m_beautySeekBar.getLayoutView());
        seekBarBox.addView(m_beautySeekBar.getLayoutView());
        adjustSeekBar();

        int curType = BeautyFunctionMgr.getInstance().getSelectedType();
        // Replays the stored selection so the border, title and seek bar match the manager; if
        // that selection is none, this also resets every value to its default and saves.
        onItemClicked(curType);
        // Runs after onItemClicked so colours reflect any reset it just made.
        adjustItemColorAll();
    }

    /**
     * Only seek bar visibility and range depend on the camera type, so nothing else is refreshed.
     */
    public void setCameraType(int type){
        m_cameraType = type;
        adjustSeekBar();
    }

    private void addItem(int beaeutyItemType){
        if(m_context == null)
            return;

        BeautyItem item = new BeautyItem();
        LayoutInflater infater = LayoutInflater.from(m_context);
        View view = infater.inflate(R.layout.virtual_background_item, null);
        item.itemLayout = view.findViewById(R.id.layout);
        item.selBorder = view.findViewById(R.id.selBorder);
        item.imageButton = view.findViewById(R.id.imageButton);
        item.beautyIconTextLayout = view.findViewById(R.id.beauty_function_icon_text);
        item.beautyFunctionIcon = view.findViewById(R.id.beauty_function_icon);
        item.beautyFunctionText = view.findViewById(R.id.beauty_function_text);

        item.beaeutyItemType = beaeutyItemType;
        // The none tile shows just its image; the other two show an icon and a label that
        // adjustItemColor later swaps.
        if(beaeutyItemType == BeautyFunctionMgr.CAMERA_BEAUTY_NONE){
            item.beautyIconTextLayout.setVisibility(View.GONE);
            item.imageButton.setImageResource(R.drawable.virtual_background_noitem_icon);
        }else if(beaeutyItemType == BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION){
            item.beautyIconTextLayout.setVisibility(View.VISIBLE);
            item.beautyFunctionIcon.setImageResource(R.drawable.icon_buffing);
            item.beautyFunctionText.setText("磨皮");
        }else if(beaeutyItemType == BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS) {
            item.beautyIconTextLayout.setVisibility(View.VISIBLE);
            item.beautyFunctionIcon.setImageResource(R.drawable.img_brightness);
            item.beautyFunctionText.setText("亮度");
        }
        item.setOnClickListener();

        LinearLayout itemsLayout = (LinearLayout)((Activity)m_context).findViewById(R.id.itemsLayout2);
        m_items.put(item.beaeutyItemType, item);
        itemsLayout.addView(item.itemLayout);
    }

    /**
     * The selection is stored in the manager first because setItemSelected and adjustSeekBar read
     * it back from there.
     */
    public void onItemClicked(int beaeutyFunction) {
        if(m_context == null)
            return;

        BeautyFunctionMgr.getInstance().setBeautySelected(beaeutyFunction);
        setItemSelected();

        TextView beautyFunctionTitle = (TextView)((Activity)m_context).findViewById(R.id.beauty_function_seekbar_text);
        // Choosing none restores every value to its default and saves immediately; the title is
        // left as is, since the bar will be hidden.
        if(beaeutyFunction == BeautyFunctionMgr.CAMERA_BEAUTY_NONE){
            adjustItemColor(BeautyFunctionMgr.CAMERA_BEAUTY_NONE);
            BeautyFunctionMgr.getInstance().setCurValueAsDefaultAll();
            BeautyFunctionMgr.getInstance().saveBeautyFunctionConfig();
        }else if(beaeutyFunction == BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION){
            beautyFunctionTitle.setText("磨皮");
        }else if(beaeutyFunction == BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS){
            beautyFunctionTitle.setText("亮度");
        }

        adjustSeekBar();

    }

    /**
     * The bar is shown only for the beauty camera type with a real effect selected; when shown, it
     * is rebuilt from that type's min, max and current value.
     */
    private void adjustSeekBar(){
        if(null == m_context)
            return;

        RelativeLayout seekBarLayout = (RelativeLayout)((Activity)m_context).findViewById(R.id.beauty_function_seekbar_layout);
        boolean isVisible = true;

        if(m_cameraType == VirtualBackgroundActivity.CAMERA_BEAUTY){
            if(BeautyFunctionMgr.getInstance().getSelectedType() == BeautyFunctionMgr.CAMERA_BEAUTY_NONE){
                isVisible = false;
            }else{
                isVisible = true;
            }
        }else{
            isVisible = false;
        }

        if(isVisible == true){
            seekBarLayout.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the layout's space, and returning skips reinitialising a hidden bar.
            seekBarLayout.setVisibility(View.INVISIBLE);
            return;
        }

        if(null != m_beautySeekBar) {
            int nCurType = BeautyFunctionMgr.getInstance().getSelectedType();
            int minValue = BeautyFunctionMgr.getInstance().getMinValue(nCurType);
            int maxValue = BeautyFunctionMgr.getInstance().getMaxValue(nCurType);
            int curVale = BeautyFunctionMgr.getInstance().getCulValue(nCurType);
            // Width is the first element of getScreenSize minus a 51 dp margin; for example, on a
            // 1080 px screen where dip2px(51) gives 153, the bar gets 927 px.
            float allWidth = VPUtils.getScreenSize(m_context)[0] - VPUtils.dip2px(51.0F);
            m_beautySeekBar.initSeekBar(allWidth, minValue, maxValue, curVale);

        }

    }

    /**
     * A tile gets the highlighted icon and blue text when its value differs from the default, and
     * the plain icon with white text otherwise; none forces both tiles back to plain.
     */
    private void adjustItemColor(int beaeutyFunction) {
        int defaultColor = Color.rgb(255, 255, 255);
        int curColor = Color.rgb(34, 180, 249);

        boolean isDefault = BeautyFunctionMgr.getInstance().isDefaultValue(beaeutyFunction);
        if (beaeutyFunction == BeautyFunctionMgr.CAMERA_BEAUTY_NONE) {
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION).beautyFunctionIcon.setImageResource(R.drawable.icon_buffing);
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION).beautyFunctionText.setTextColor(defaultColor);

            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS).beautyFunctionIcon.setImageResource(R.drawable.img_brightness);
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS).beautyFunctionText.setTextColor(defaultColor);
        }else if (beaeutyFunction == BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION){
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION).beautyFunctionIcon.setImageResource(isDefault ? R.drawable.icon_buffing : R.drawable.icon_buffing_sel);
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION).beautyFunctionText.setTextColor(isDefault ? defaultColor : curColor);
        } else if(beaeutyFunction == BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS) {
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS).beautyFunctionIcon.setImageResource(isDefault ? R.drawable.img_brightness : R.drawable.img_brightness_sel);
            m_items.get(BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS).beautyFunctionText.setTextColor(isDefault ? defaultColor : curColor);
        }
    }

    /**
     * The none tile has no icon or label, so only the other two are recoloured.
     */
    private void adjustItemColorAll(){
        adjustItemColor(BeautyFunctionMgr.CAMERA_BEAUTY_DERMABRASION);
        adjustItemColor(BeautyFunctionMgr.CAMERA_BEAUTY_BRIGHTNESS);
    }

    /**
     * The border is visible only on the tile whose key equals the manager's selected type; every
     * other tile's border is hidden.
     */
    private void setItemSelected() {
        for (Map.Entry<Integer, BeautyItem> entry: m_items.entrySet()) {
            if(entry.getKey() == BeautyFunctionMgr.getInstance().getSelectedType()){
                entry.getValue().selBorder.setVisibility(View.VISIBLE);
            }else {
                entry.getValue().selBorder.setVisibility(View.INVISIBLE);
            }
        }
    }

}
