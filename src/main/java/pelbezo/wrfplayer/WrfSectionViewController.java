/*
 * Drives two lists of recorded sections, one for phone portrait and one for landscape, each shown
 * in a GridView with a pair of "all" and "mine" toggle buttons. initOnCreate must run first: it
 * registers this instance with ClassMarkMgr, builds one WrfPlayerSectionAdapter per grid and hooks
 * up the button and item listeners. The selected state of each "all" button is the only record of
 * which list is showing, and getSectionsByCurrentButtonStatus reads it back when
 * notifySectionsChange reloads the grids. Item clicks go to the adapter and then to the optional
 * tip view controller, and uninit releases both adapters.
 */
package pelbezo.wrfplayer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.VPUtils;
import pelbezo.docview.VPDocView;
import pelbezo.imeeting.ClassMarkMgr;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wrfplayer.struct.WrfOneRecordSection;

public class WrfSectionViewController {

    /**
     * Host activity wrapper taken from the app singleton in initOnCreate; it stays null until
     * then.
     */
    private IMainActivity m_pIMainActivity = null;

    /**
     * Portrait container, which may be null; in that case the portrait adapter is never created
     * and stays null.
     */
    private RelativeLayout m_SectionPhonePortrait_View = null;
    private WrfPlayerSectionAdapter m_SectionPhonePortraitAdapter = null;

    /**
     * Landscape container, used without a null check in initOnCreate, so callers must always
     * supply it.
     */
    private RelativeLayout m_SectionLandscape_View = null;
    private WrfPlayerSectionAdapter m_SectionLandscapeAdapter = null;

    /**
     * Optional; both item click listeners check it for null before showing the section time.
     */
    private WrfTipViewController m_TipViewController = null;

    /**
     * All views must be inflated before this call, because it looks up child views by id at once.
     * The portrait part is skipped when SectionPhonePortrait_View is null, but the landscape part
     * always runs.
     */
    public void initOnCreate(VPDocView view, RelativeLayout SectionPhonePortrait_View, RelativeLayout SectionLandscape_View, WrfTipViewController TipViewController) {
        m_SectionPhonePortrait_View = SectionPhonePortrait_View;

        m_SectionLandscape_View = SectionLandscape_View;

        m_TipViewController = TipViewController;

        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();
        Activity activity = m_pIMainActivity.getActivity();

        // At this point both adapters are still null; they are only created further down.
        ClassMarkMgr.getInstance().setWrfVC(this);

        if (m_SectionPhonePortrait_View != null) {
            final GridView gvPortrait = (GridView) m_SectionPhonePortrait_View.findViewById(R.id.sectionGridview);
            // Portrait uses two columns, while the landscape grid below uses one.
            gvPortrait.setNumColumns(2);
            // Portrait always passes true as the third argument; landscape passes
            // VPUtils.isPadDevice() instead.
            m_SectionPhonePortraitAdapter = new WrfPlayerSectionAdapter(activity, view, true);
            gvPortrait.setAdapter(m_SectionPhonePortraitAdapter);
            m_SectionPhonePortraitAdapter.setGridView(gvPortrait);

            //获取全部容器，并设置按钮
            Button all_section_btn = (Button) m_SectionPhonePortrait_View.findViewById(R.id.all_section_btn);
            all_section_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //竖屏全部
                    Button b = (Button) m_SectionPhonePortrait_View.findViewById(R.id.all_section_btn);
                    // Selecting first keeps the button state in step with the list loaded next,
                    // which getSectionsByCurrentButtonStatus depends on later.
                    clickSectionSwitch(b, true);
                    List<WrfOneRecordSection> section_list = ClassMarkMgr.getInstance().getAllSections();
                    m_SectionPhonePortraitAdapter.setM_sectionList(section_list);
                    m_SectionPhonePortraitAdapter.onNotifyDataSetChanged();
                    TextView tv = (TextView) m_SectionPhonePortrait_View.findViewById(R.id.sectionGridview_none_text);
                    // The empty-view text changes with the tab, so the message always matches the
                    // list being shown.
                    tv.setText("这节课没有添加播放标签哦~");
                }
            });
            //获取我的容器，并设置按钮
            Button my_section_btn = (Button) m_SectionPhonePortrait_View.findViewById(R.id.my_section_btn);
            my_section_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //竖屏我的
                    Button b = (Button) m_SectionPhonePortrait_View.findViewById(R.id.my_section_btn);
                    clickSectionSwitch(b, true);
                    List<WrfOneRecordSection> section_list = ClassMarkMgr.getInstance().getMySections();
                    m_SectionPhonePortraitAdapter.setM_sectionList(section_list);
                    m_SectionPhonePortraitAdapter.onNotifyDataSetChanged();
                    TextView tv = (TextView) m_SectionPhonePortrait_View.findViewById(R.id.sectionGridview_none_text);
                    tv.setText("你没有添加过标签哦~");
                }
            });

            // Marks "all" as the starting tab without loading any list here; the grid keeps
            // whatever its adapter holds until a button click or notifySectionsChange.
            clickSectionSwitch(all_section_btn, true);

            // The GridView shows this layout whenever the adapter reports no items, so an empty
            // list needs no extra handling.
            gvPortrait.setEmptyView((RelativeLayout) m_SectionPhonePortrait_View.findViewById(R.id.sectionGridview_none));
            gvPortrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The adapter is cast back from the grid instead of using the field, so clicks
                    // reach whichever adapter the grid currently holds.
                    if (gvPortrait.getAdapter() != null) {
                        ((WrfPlayerSectionAdapter) gvPortrait.getAdapter()).itemClick(position, view);

                        String positionSectionTime = ((WrfPlayerSectionAdapter) gvPortrait.getAdapter()).getPositionSectionTime(position);
                        if (m_TipViewController != null) {
                            m_TipViewController.showSectionTime(true, positionSectionTime);
                            // The section time is shown first and 1500 is then passed on, the same
                            // delay notifySectionsChange uses.
                            m_TipViewController.delayCloseWrfProgressTipView(1500);
                        }
                    }
                }
            });

        }


        // Landscape setup has no null guard, unlike the portrait block above.
        final GridView gvLandscape = (GridView) m_SectionLandscape_View.findViewById(R.id.sectionGridview);
        gvLandscape.setNumColumns(1);
        m_SectionLandscapeAdapter = new WrfPlayerSectionAdapter(activity, view, VPUtils.isPadDevice());
        gvLandscape.setAdapter(m_SectionLandscapeAdapter);
        m_SectionLandscapeAdapter.setGridView(gvLandscape);

        //获取全部容器，并设置按钮
        Button all_section_btn = (Button) m_SectionLandscape_View.findViewById(R.id.all_section_btn);
        all_section_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //横屏全部
                Button b = (Button) m_SectionLandscape_View.findViewById(R.id.all_section_btn);
                clickSectionSwitch(b, false);
                List<WrfOneRecordSection> section_list = ClassMarkMgr.getInstance().getAllSections();
                m_SectionLandscapeAdapter.setM_sectionList(section_list);
                m_SectionLandscapeAdapter.onNotifyDataSetChanged();
                TextView tv = (TextView) m_SectionLandscape_View.findViewById(R.id.sectionGridview_none_text);
                tv.setText("这节课没有添加播放标签哦~");
            }
        });
        //获取我的容器，并设置按钮
        Button my_section_btn = (Button) m_SectionLandscape_View.findViewById(R.id.my_section_btn);
        my_section_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //横屏我的
                Button b = (Button) m_SectionLandscape_View.findViewById(R.id.my_section_btn);
                clickSectionSwitch(b, false);
                List<WrfOneRecordSection> section_list = ClassMarkMgr.getInstance().getMySections();
                m_SectionLandscapeAdapter.setM_sectionList(section_list);
                m_SectionLandscapeAdapter.onNotifyDataSetChanged();
                TextView tv = (TextView) m_SectionLandscape_View.findViewById(R.id.sectionGridview_none_text);
                tv.setText("你没有添加过标签哦~");
            }
        });

        // Landscape also starts on "all"; on phones this call leaves text colors alone, so the
        // white set below stays.
        clickSectionSwitch(all_section_btn, false);

        // Phone landscape restyles the tab pair: white text, a landscape drawable, a 56 dp width
        // and a transparent container. clickSectionSwitch never changes text colors on phone
        // landscape, so this white is never overwritten by selection.
        if (!VPUtils.isPadDevice()) {
            all_section_btn.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text_w));
            all_section_btn.setBackgroundResource(R.drawable.section_switch_landscape_btn);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) all_section_btn.getLayoutParams();
            params.width  = (int)VPUtils.dip2px(56);
            all_section_btn.setLayoutParams(params);

            my_section_btn.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text_w));
            my_section_btn.setBackgroundResource(R.drawable.section_switch_landscape_btn);

            params = (RelativeLayout.LayoutParams) my_section_btn.getLayoutParams();
            params.width  = (int)VPUtils.dip2px(56);
            my_section_btn.setLayoutParams(params);

            // The ARGB value has alpha 00, so the container background becomes fully transparent.
            m_SectionLandscape_View.setBackgroundColor(Color.parseColor("#00000000"));
            ImageView iv = (ImageView) m_SectionLandscape_View.findViewById(R.id.sectionGridview_none_image);
            // Phone landscape swaps in a different empty-state image.
            iv.setBackgroundResource(R.drawable.img_section_nocontents2);
        }

        gvLandscape.setEmptyView((RelativeLayout) m_SectionLandscape_View.findViewById(R.id.sectionGridview_none));
        gvLandscape.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (gvLandscape.getAdapter() != null) {
                    ((WrfPlayerSectionAdapter) gvLandscape.getAdapter()).itemClick(position, view);

                    String positionSectionTime = ((WrfPlayerSectionAdapter) gvLandscape.getAdapter()).getPositionSectionTime(position);
                    if (m_TipViewController != null) {
                        m_TipViewController.showSectionTime(true, positionSectionTime);
                        m_TipViewController.delayCloseWrfProgressTipView(1500);
                    }
                }
            }
        });
        // Tab row spacing differs by device: pads get a 20 dp left margin and 10 dp grid margins
        // on three sides with none at the bottom. Phones get a 15 dp top margin.
        LinearLayout sectionLinear = (LinearLayout) m_SectionLandscape_View.findViewById(R.id.switch_section_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionLinear.getLayoutParams();
        if (VPUtils.isPadDevice()) {
            layoutParams.leftMargin = (int) VPUtils.dip2px(20);

            RelativeLayout.LayoutParams layoutParamsGridView = (RelativeLayout.LayoutParams) gvLandscape.getLayoutParams();
            layoutParamsGridView.setMargins((int) VPUtils.dip2px(10),(int) VPUtils.dip2px(10),(int) VPUtils.dip2px(10),(int) VPUtils.dip2px(0));
        } else {
            layoutParams.topMargin = (int) VPUtils.dip2px(15);
            sectionLinear.setLayoutParams(layoutParams);
        }

    }

    /**
     * Each adapter is released only if it was created, so this is safe after a partial init, for
     * example with no portrait view.
     */
    public void uninit() {
        if (m_SectionPhonePortraitAdapter != null)
            m_SectionPhonePortraitAdapter.uninit();
        if (m_SectionLandscapeAdapter != null)
            m_SectionLandscapeAdapter.uninit();
    }

    /**
     * Both adapters receive the same empty list instance. On phones the portrait adapter must
     * exist, which means initOnCreate must have been given a portrait view. On pads only the
     * landscape grid is cleared.
     */
    public void cleanSections() {

        final List<WrfOneRecordSection> list = new ArrayList<>();
        list.clear();

        if (!VPUtils.isPadDevice()) {
            m_SectionPhonePortraitAdapter.setM_sectionList(list);
            m_SectionPhonePortraitAdapter.onNotifyDataSetChanged();
        }

        m_SectionLandscapeAdapter.setM_sectionList(list);
        m_SectionLandscapeAdapter.onNotifyDataSetChanged();


    }

    /**
     * The reload is posted 1500 ms later on a Handler bound to the calling thread's Looper, so it
     * must be called from a thread that has one, such as the UI thread. Each grid reloads the tab
     * that is selected when the Runnable runs, not when it is posted. For example, with landscape
     * on "mine" it reloads getMySections().
     */
    public void notifySectionsChange() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!VPUtils.isPadDevice()) {
                    List<WrfOneRecordSection> section_list = getSectionsByCurrentButtonStatus(true);
                    m_SectionPhonePortraitAdapter.setM_sectionList(section_list);
                    m_SectionPhonePortraitAdapter.onNotifyDataSetChanged();
                }

                List<WrfOneRecordSection> section_list = getSectionsByCurrentButtonStatus(false);
                m_SectionLandscapeAdapter.setM_sectionList(section_list);
                m_SectionLandscapeAdapter.onNotifyDataSetChanged();
            }
        }, 1500);
    }

    // Marks the given button as selected within the all/mine pair; text colors only change in portrait or on pads
    public final void clickSectionSwitch(Button button, boolean isPortrait) {
        // Both buttons are looked up again in the container for the chosen orientation, so the
        // caller can pass any button reference that is equal to one of them.
        List<Button> btn_sections = new ArrayList<Button>();
        btn_sections.add(isPortrait == true ? (Button) m_SectionPhonePortrait_View.findViewById(R.id.all_section_btn) : (Button) m_SectionLandscape_View.findViewById(R.id.all_section_btn));
        btn_sections.add(isPortrait == true ? (Button) m_SectionPhonePortrait_View.findViewById(R.id.my_section_btn) : (Button) m_SectionLandscape_View.findViewById(R.id.my_section_btn));

        boolean isChangeTextColor = false;
        int onColor = 0;
        int offColor = 0;
        // Text colors change in portrait and on pads only. With isPortrait false on a phone, both
        // flags stay false and only the selected state changes.
        if (isPortrait == true || VPUtils.isPadDevice()) {
            isChangeTextColor = true;
            onColor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_03adf3);
            offColor = iMeetingApp.getInstance().getColor(R.color.vp_color_text_l);
        }

        for (int i = 0; i < btn_sections.size(); i++) {
            Button b = btn_sections.get(i);
            if (b != null) {
                // The button passed in is marked on and the other off. A button matching neither
                // of the pair leaves both unselected, and getSectionsByCurrentButtonStatus would
                // then read "mine".
                if (b.equals(button)) {
                    b.setSelected(true);
                    if (isChangeTextColor == true) {
                        b.setTextColor(onColor);
                    }
                } else {
                    b.setSelected(false);
                    if (isChangeTextColor == true) {
                        b.setTextColor(offColor);
                    }
                }
            }

        }

    }

    /**
     * The tab choice is derived only from the "all" button. If it is selected the full list is
     * returned, and anything else returns the user's own sections.
     */
    public List<WrfOneRecordSection> getSectionsByCurrentButtonStatus(boolean isPortrait) {
        Button mSwitchAllBtn = isPortrait == true ? (Button) m_SectionPhonePortrait_View.findViewById(R.id.all_section_btn) : (Button) m_SectionLandscape_View.findViewById(R.id.all_section_btn);
        List<WrfOneRecordSection> list = mSwitchAllBtn.isSelected() == true ? ClassMarkMgr.getInstance().getAllSections() : ClassMarkMgr.getInstance().getMySections();
        return list;
    }

    /**
     * Each adapter that exists receives the same record, so both orientations stay in step. The
     * null checks make this a no-op before initOnCreate.
     */
    public void checkUpdateMySectionItem(WrfOneRecordSection onerecordsection) {
        if (m_SectionPhonePortraitAdapter != null) {
            m_SectionPhonePortraitAdapter.checkUpdateMySectionItem(onerecordsection);
        }
        if (m_SectionLandscapeAdapter != null) {
            m_SectionLandscapeAdapter.checkUpdateMySectionItem(onerecordsection);
        }
    }
}
