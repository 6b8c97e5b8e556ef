/*
 * Runs a camera effects screen with three tabs (virtual background, beauty and HD quality) over a
 * local video preview. onCreate picks the first tab from the "CameraType" intent extra and falls
 * back when that feature is unavailable. It then wires the tab and button listeners, creates the
 * virtual background and beauty controllers and registers them with their managers, and builds the
 * two HD quality items. After 500 ms it opens a self preview if self video is disabled. The
 * current tab lives in m_CameraType and is pushed to the beauty controller and redrawn by
 * setCameraTypeView on each change. releaseActivity undoes the registrations and the preview,
 * whether it is reached from the return button, the back key or onDestroy.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.videoengine.VideoCaptureAndroid;

import pelbezo.common.AlbumCom;
import pelbezo.common.BaseActivity;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.BeautyFunctionMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.VirtualBackgroundMgr;
import pelbezo.imeeting.iMeetingApp;

public class VirtualBackgroundActivity extends BaseActivity {
    private VirtualBackgroundController m_vc = null;
    private BeautyFunctionController m_bc = null;

    /**
     * True only when this screen opened self video for preview, so releaseActivity closes only a
     * preview it opened itself.
     */
    private boolean m_bIsPreview = false;
    /**
     * Set by the first releaseActivity call; it makes later calls no-ops and stops the delayed
     * preview task if that task fires after release.
     */
    private boolean m_bIsReleaseActivity = false;
    /**
     * Tick from VPUtils.timeGetTime of the last accepted camera switch; a switch is refused if it
     * comes less than 1000 ticks after this one.
     */
    private int m_lastRestartCaptureTickCount = 0;

    /**
     * Tab values held in m_CameraType and read from the "CameraType" intent extra.
     */
    public static final int CAMERA_VIRTUAL_BACKGROUND = 0;
    public static final int CAMERA_BEAUTY = 1;
    public static final int CAMERA_HD = 2;
    /**
     * HD item types, also the values stored under the "cameraHDType" preference, whose default is
     * CAMERA_HDMODE_SMALL.
     */
    public static final int CAMERA_HDMODE_SMALL = 0;
    public static final int CAMERA_HDMODE_HIGH = 1;
    private int m_CameraType = CAMERA_VIRTUAL_BACKGROUND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This started flag is cleared again only in releaseActivity.
        VirtualBackgroundMgr.getInstance().setActivityStarted(true);
        super.onCreate(savedInstanceState);

        // Pads get the HD layout. Phones and TV devices get the phone layout.
        if (VPUtils.isPadDevice()) {
            setContentView(R.layout.virtual_background_hd);
        } else {
            setContentView(R.layout.virtual_background);
        }
        // Example: a request for CAMERA_VIRTUAL_BACKGROUND with PERMISSION_NONE becomes
        // CAMERA_BEAUTY, and CAMERA_BEAUTY without beauty support becomes
        // CAMERA_VIRTUAL_BACKGROUND; CAMERA_HD is kept as given.
        m_CameraType = getIntent().getIntExtra("CameraType", CAMERA_VIRTUAL_BACKGROUND);
        if (m_CameraType == CAMERA_VIRTUAL_BACKGROUND) {
            if (!VirtualBackgroundMgr.isSupport() ||
                    VirtualBackgroundMgr.getInstance().getVirtualBgPermission() == VirtualBackgroundMgr.PERMISSION_NONE) {
                m_CameraType = CAMERA_BEAUTY;
            }
        } else if (m_CameraType == CAMERA_BEAUTY) {
            if (!BeautyFunctionMgr.isSupport()) {
                m_CameraType = CAMERA_VIRTUAL_BACKGROUND;
            }
        }

        if (VirtualBackgroundMgr.getInstance().needLoadConfig()) {
            VirtualBackgroundMgr.getInstance().loadConfig();
        }
        BeautyFunctionMgr.getInstance().loadConfig();

        LinearLayout cpuLayout = findViewById(R.id.CPULayout);
        ImageView cpuIcon = findViewById(R.id.CPUImage);
        // The icon shows the stored GPU flag, open when true and closed when false.
        cpuIcon.setImageResource(VirtualBackgroundMgr.getInstance().getUseGPU() ?
                R.drawable.img_jrms_open : R.drawable.img_jrms_close);
        cpuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and persists it, then reads it back to pick the icon;
                // view.findViewById searches only inside the clicked layout.
                VirtualBackgroundMgr.getInstance().setUseGPU(
                        !VirtualBackgroundMgr.getInstance().getUseGPU());
                VirtualBackgroundMgr.getInstance().saveVirtualBackgroundConfig();

                boolean isHardware = VirtualBackgroundMgr.getInstance().getUseGPU();
                ImageView cpuImage = view.findViewById(R.id.CPUImage);
                cpuImage.setImageResource(isHardware ?
                        R.drawable.img_jrms_open : R.drawable.img_jrms_close);
            }
        });
        ImageButton btn = findViewById(R.id.VirtualBgReturnBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VirtualBackgroundMgr.getInstance().stopDownload();
                releaseActivity();
                finish();
            }
        });
        btn = findViewById(R.id.CameraSwitchBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Debounce example: last accepted at 5000 and a click at 5600 gives 600 < 1000, so
                // only the tip is shown; a click at 6000 is accepted and becomes the new mark.
                if (VPUtils.timeGetTime() - m_lastRestartCaptureTickCount >= 1000) {
                    m_lastRestartCaptureTickCount = VPUtils.timeGetTime();

                    // Flips the stored "cameraType" preference between back and front facing; any
                    // other facing value leaves it unchanged, yet capture is still restarted.
                    int cameraType = VideoMgr.getInstance().getLocalVideoEngine().getCameraType();
                    if (cameraType == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                        iMeetingApp.getInstance().setpre("cameraType", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } else if (cameraType == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        iMeetingApp.getInstance().setpre("cameraType", android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
                    }

                    iMeetingApp.getInstance().showAppTips("正在切换摄像头，请稍候");
                    // The capture restart is posted to run 10 ms later on this thread's looper
                    // instead of inside the click handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoMgr.getInstance().getLocalVideoEngine().restartCapture();
                        }
                    }, 10);
                }
                else
                    iMeetingApp.getInstance().showAppTips("请不要频繁操作");
            }
        });

        LinearLayout virtualBgSelectLayout = findViewById(R.id.virtual_bg_select_layout);
        // Uses the same support and permission test as the startup fallback, so this tab is hidden
        // exactly when a virtual background request would fall back to beauty.
        virtualBgSelectLayout.setVisibility((VirtualBackgroundMgr.isSupport() &&
                VirtualBackgroundMgr.getInstance().getVirtualBgPermission() != VirtualBackgroundMgr.PERMISSION_NONE) ?
                View.VISIBLE : View.GONE);
        virtualBgSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing; otherwise the beauty
                // controller and the tab views are updated to the new type.
                if (m_CameraType != CAMERA_VIRTUAL_BACKGROUND) {
                    m_CameraType = CAMERA_VIRTUAL_BACKGROUND;
                    m_bc.setCameraType(m_CameraType);
                    setCameraTypeView();
                }
            }
        });

        LinearLayout beautySelectLayout = findViewById(R.id.beauty_select_layout);
        beautySelectLayout.setVisibility(
                BeautyFunctionMgr.isSupport() ? View.VISIBLE : View.GONE);
        beautySelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_CameraType != CAMERA_BEAUTY) {
                    m_CameraType = CAMERA_BEAUTY;
                    m_bc.setCameraType(m_CameraType);
                    setCameraTypeView();
                    // After switching to beauty, reapplies the manager's currently selected beauty
                    // type through the controller.
                    if (m_bc != null)
                        m_bc.onItemClicked(BeautyFunctionMgr.getInstance().getSelectedType());
                }
            }
        });

        LinearLayout clearSelectLayout = findViewById(R.id.clear_select_layout);
        // The HD tab shows only when high video quality is enabled and the user is not a mini
        // class attendee.
        if (GlobalSetting.getInstance().m_bHighVideoQuality &&
                !UserMgr.getInstance().isMiniClassAttendee())
            clearSelectLayout.setVisibility(View.VISIBLE);
        else
            clearSelectLayout.setVisibility(View.GONE);
        clearSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_CameraType != CAMERA_HD) {
                    m_CameraType = CAMERA_HD;
                    m_bc.setCameraType(m_CameraType);
                    setCameraTypeView();
                }
            }
        });
        // Runs before the controllers exist, since it touches only views of this activity.
        setCameraTypeView();

        // The controller is registered with the manager before its items and surface are set up
        // and before the download starts.
        m_vc = new VirtualBackgroundController(this);
        VirtualBackgroundMgr.getInstance().setViewController(m_vc);
        m_vc.initItem();
        m_vc.initSurfaceView();

        VirtualBackgroundMgr.getInstance().stratDownload();

        // The tab listeners above read m_bc only when clicked, so it must be set here before a
        // click can arrive.
        m_bc = new BeautyFunctionController(this);
        BeautyFunctionMgr.getInstance().setViewController(m_bc);
        m_bc.setCameraType(m_CameraType);
        // Adds the two HD items and marks the stored mode as selected.
        initFunction();
        m_bIsPreview = false;

        //open preview
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the preview if the screen was released within the 500 ms delay.
                if (m_bIsReleaseActivity)
                    return;
                // User index 0 with a disabled video state gets a preview opened here and recorded
                // in m_bIsPreview for later closing.
                if (UserMgr.getInstance().getVideoState(0) ==
                        UserMgr.UserMediaState.STATE_DISABLED) {
                    m_bIsPreview = true;
                    VideoMgr.getInstance().openSelfVideoForPreview();
                }
                checkVideoRenderView();
            }
        }, 500);
    }

    /**
     * Rebinds local rendering to this screen's surface only when the engine's local render view is
     * a different object. The pause and resume of capture follow the rebind, and verticalMode is
     * taken from the H264 hardware flag.
     */
    public void checkVideoRenderView() {
        if (MeetingMgr.getInstance().m_avEngine.m_LocalRenderView != m_vc.getSurfaceView()) {
            boolean verticalMode = VideoMgr.getInstance().getLocalVideoEngine().getH264Hw();
            MeetingMgr.getInstance().m_avEngine.StartVideoRenderExt(verticalMode, MeetingMgr.myUserID(), m_vc.getSurfaceView());

            VideoCaptureAndroid.pauseCapture();
            VideoCaptureAndroid.resumeCapture();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe to reach after the return button or back key, because releaseActivity runs its body
        // only once.
        releaseActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Releases on the back key but still returns the superclass result, so the default back
        // handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            VirtualBackgroundMgr.getInstance().stopDownload();
            releaseActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code AlbumCom.IMAGE_CODE with RESULT_OK is handled. The returned URI goes
        // to CustomizedBgCopy.
        if (resultCode == Activity.RESULT_OK && requestCode == AlbumCom.IMAGE_CODE) {
            // Hands the picked image URI to the virtual background controller to copy as a custom
            // background.
            m_vc.CustomizedBgCopy(data.getData());
        }
    }

    /**
     * Redraws the tab bar for m_CameraType. It returns without change if any view is absent from
     * the current layout, and an unknown type also changes nothing.
     */
    private void setCameraTypeView() {
        TextView virtual_txt = findViewById(R.id.virtual_bg_text_select);
        TextView beauty_txt = findViewById(R.id.beauty_text_select);
        TextView clear_txt = findViewById(R.id.clear_text_select);
        TextView tip_txt = findViewById(R.id.virtual_bg_tip);
        ImageView virtual_ol = findViewById(R.id.virtual_bg_underline_select);
        ImageView beauty_ol = findViewById(R.id.beauty_underline_select);
        ImageView clear_ol = findViewById(R.id.clear_underline_select);
        HorizontalScrollView virtual_scrollview = findViewById(R.id.virtual_bg_scrollview);
        HorizontalScrollView beauty_scrollview = findViewById(R.id.beauty_scrollview);
        HorizontalScrollView clear_scrollview = findViewById(R.id.clear_scrollview);
        LinearLayout cpulayout = findViewById(R.id.CPULayout);
        if (virtual_txt == null || beauty_txt == null || clear_txt == null || virtual_ol == null ||
                beauty_ol == null || clear_ol == null || tip_txt == null || virtual_scrollview == null ||
                beauty_scrollview == null || clear_scrollview == null || cpulayout == null)
            return;

        // The selected tab text is blue (34, 180, 249) and the others are white. Unselected
        // underlines are INVISIBLE, keeping their space, while unselected scroll views are GONE.
        int select_color = Color.rgb(34, 180, 249);
        int unselect_color = Color.rgb(255, 255, 255);
        switch (m_CameraType) {
            case CAMERA_VIRTUAL_BACKGROUND:
                virtual_txt.setTextColor(select_color);
                beauty_txt.setTextColor(unselect_color);
                clear_txt.setTextColor(unselect_color);
                virtual_ol.setVisibility(View.VISIBLE);
                beauty_ol.setVisibility(View.INVISIBLE);
                clear_ol.setVisibility(View.INVISIBLE);
                tip_txt.setVisibility(View.VISIBLE);
                virtual_scrollview.setVisibility(View.VISIBLE);
                beauty_scrollview.setVisibility(View.GONE);
                clear_scrollview.setVisibility(View.GONE);
                // The tip and the CPU/GPU toggle appear only on the virtual background tab.
                cpulayout.setVisibility(View.VISIBLE);
                break;
            case CAMERA_BEAUTY:
                virtual_txt.setTextColor(unselect_color);
                beauty_txt.setTextColor(select_color);
                clear_txt.setTextColor(unselect_color);
                virtual_ol.setVisibility(View.INVISIBLE);
                beauty_ol.setVisibility(View.VISIBLE);
                clear_ol.setVisibility(View.INVISIBLE);
                tip_txt.setVisibility(View.GONE);
                virtual_scrollview.setVisibility(View.GONE);
                beauty_scrollview.setVisibility(View.VISIBLE);
                clear_scrollview.setVisibility(View.GONE);
                cpulayout.setVisibility(View.GONE);
                break;
            case CAMERA_HD:
                virtual_txt.setTextColor(unselect_color);
                beauty_txt.setTextColor(unselect_color);
                clear_txt.setTextColor(select_color);
                virtual_ol.setVisibility(View.INVISIBLE);
                beauty_ol.setVisibility(View.INVISIBLE);
                clear_ol.setVisibility(View.VISIBLE);
                tip_txt.setVisibility(View.GONE);
                virtual_scrollview.setVisibility(View.GONE);
                beauty_scrollview.setVisibility(View.GONE);
                clear_scrollview.setVisibility(View.VISIBLE);
                cpulayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * HD items keyed by HD mode type; filled by addFunction and read by setItemSelected.
     */
    private Map<Integer, Item> m_cameraHDItems = new HashMap<Integer, Item>();

    /**
     * Views of one inflated item row plus the HD mode it selects.
     */
    public final class Item {
        RelativeLayout itemLayout;
        ImageView selBorder;
        ImageButton imageButton;
        LinearLayout iconTextLayout;
        ImageView functionIcon;
        TextView functionText;
        int itemType = 0;

        /**
         * Call only after imageButton is assigned; clicks are routed to the activity's
         * onItemClicked with this item's itemType.
         */
        public void setOnClickListener() {
            imageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClicked(itemType);
                }
            });
        }
    }

    private void initFunction() {
        // addView appends, so the small item appears before the high one in itemsLayout3.
        addFunction(CAMERA_HDMODE_SMALL);
        addFunction(CAMERA_HDMODE_HIGH);
        setItemSelected();
    }

    private void addFunction(int type) {
        Item item = new Item();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the row is attached to itemsLayout3 at the end of this method.
        View view = inflater.inflate(R.layout.virtual_background_item, null);
        item.itemLayout = view.findViewById(R.id.layout);
        item.selBorder = view.findViewById(R.id.selBorder);
        item.imageButton = view.findViewById(R.id.imageButton);

        item.iconTextLayout = view.findViewById(R.id.beauty_function_icon_text);
        item.functionIcon = view.findViewById(R.id.beauty_function_icon);
        item.functionText = view.findViewById(R.id.beauty_function_text);

        item.itemType = type;
        // Types other than the two HD modes keep the inflated layout's defaults.
        switch (type) {
            case CAMERA_HDMODE_HIGH:
                item.iconTextLayout.setVisibility(View.VISIBLE);
                item.functionIcon.setImageResource(R.drawable.icon_hd);
                item.functionText.setText("高清");
                break;
            case CAMERA_HDMODE_SMALL:
                item.iconTextLayout.setVisibility(View.VISIBLE);
                item.functionIcon.setImageResource(R.drawable.icon_sd);
                item.functionText.setText("流畅");
                break;
        }
        item.setOnClickListener();

        LinearLayout dropDownLayout = findViewById(R.id.itemsLayout3);
        m_cameraHDItems.put(item.itemType, item);
        dropDownLayout.addView(item.itemLayout);
    }

    /**
     * Example: with "cameraHDType" stored as 0 (small), clicking 1 (high) stores 1, moves the
     * border to the high item, shows a tip and restarts capture 10 ms later. Clicking the stored
     * mode returns at once without a restart.
     */
    private void onItemClicked(int type) {
        int hdmode = iMeetingApp.getInstance().getpreint("cameraHDType", CAMERA_HDMODE_SMALL);
        if (hdmode == type)
            return;

        switch (type) {
            case CAMERA_HDMODE_HIGH:
                iMeetingApp.getInstance().setpre("cameraHDType", CAMERA_HDMODE_HIGH);
                break;
            case CAMERA_HDMODE_SMALL:
                iMeetingApp.getInstance().setpre("cameraHDType", CAMERA_HDMODE_SMALL);
                break;
        }
        setItemSelected();

        iMeetingApp.getInstance().showAppTips("正在切换清晰度，请稍候");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoMgr.getInstance().getLocalVideoEngine().restartCapture();
            }
        }, 10);
    }

    /**
     * Shows the border only on the item whose key equals the stored mode; if the stored value
     * matches neither key, every border is hidden.
     */
    private void setItemSelected() {
        Iterator iter = m_cameraHDItems.entrySet().iterator();
        int hdmode = iMeetingApp.getInstance().getpreint("cameraHDType", CAMERA_HDMODE_SMALL);
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // The boxed Integer key is unboxed to compare with the stored mode.
            int type = (int) entry.getKey();
            if (type == hdmode) {
                Item item = (Item) entry.getValue();
                item.selBorder.setVisibility(View.VISIBLE);
            } else {
                Item item = (Item) entry.getValue();
                item.selBorder.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One-shot teardown: stops the download and drops both controller references from the
     * managers. It then closes the preview only if this screen opened it, and flags a switch of
     * the local render view, which pads perform at once. Last, it clears the started flag and the
     * parent activity.
     */
    private void releaseActivity() {
        if (!m_bIsReleaseActivity) {
            VirtualBackgroundMgr.getInstance().stopDownload();
            VirtualBackgroundMgr.getInstance().setViewController(null);
            BeautyFunctionMgr.getInstance().setViewController(null);
            if (m_bIsPreview)
                VideoMgr.getInstance().closeSelfVideoForPreview();
            VideoMgr.getInstance().setNeedSwitchLocalVideoRenderView();
            if (VPUtils.isPadDevice()) {
                VideoMgr.getInstance().checkSwitchLocalVideoRenderView();
            }

            VirtualBackgroundMgr.getInstance().setActivityStarted(false);
            VirtualBackgroundMgr.getInstance().setParentActivity(null);
            m_bIsReleaseActivity = true;
        }
    }
}
