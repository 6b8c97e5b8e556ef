/*
 * Builds and runs a settings list screen that shows either general settings or a teacher's
 * class-authority switches. initOnCreate picks a setup path by device kind, and each path calls
 * initdata to fill m_DetailedInfoDataList before initview binds that list to a PullListview
 * through DetailedInfoAdapter. Each row is a Map whose keys mark its kind. The click handler reads
 * those keys to switch camera and HD choices, clean temporary files or set denoise. Preference
 * values read in initdata are packed into m_oldCameraInfo, so isCameraChange can later report
 * whether the camera or codec settings changed once the activity is finishing.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelbezo.av.AVEngine;
import pelbezo.common.BaseActivity;
import pelbezo.common.PermissionUtil;
import pelbezo.common.PullListview;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.imeeting.BeautyFunctionMgr;
import pelbezo.imeeting.ClientComponentSetMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MainActivityTVScreen;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.VirtualBackgroundMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * Holds the row data, the current setting values and the pairs of shared row maps. It is owned by
 * one screen, identified by m_context, which the exit and click paths cast to Activity.
 */
public class DetailedController {
    /**
     * Values for m_detailedType. CLASS_AUTHORITY only changes the content in teacher phone mode,
     * where initdata shows just the authority rows.
     */
    public static int CLASS_SETTING = 0;
    public static int CLASS_AUTHORITY = 1;

    /**
     * Row-kind keys for the camera rows. The front and back rows store the strings "0" and "1",
     * which the click handler compares. CAMERA_TYPE, CAMERA_HDMODE_TYPE and CAMERA_LED_STATUS are
     * also used as preference keys with setpre and getpreint.
     */
    public static String CAMERA_FRONT = "cameraFront";
    public static String CAMERA_BACK = "cameraBack";
    public static String CAMERA_LED_STATUS = "cameraLED";
    public static String CAMERA_HDMODE_HIGH = "cameraHDH";
    public static String CAMERA_HDMODE_SMALL = "cameraHDL";
    public static String CAMERA_VIRTUAL_BG = "cameraVirtualBg";
    public static String CAMERA_TYPE = "cameraType";
    public static String CAMERA_HDMODE_TYPE = "cameraHDType";


    /**
     * Keys for the audio rows. The click handler maps the close, low and high rows to denoise
     * states 0, 1 and 2.
     */
    public static String AUDIO_DENOISE_CLOSE = "denoiseClose";
    public static String AUDIO_DENOISE_LOW = "denoiseLow";
    public static String AUDIO_DENOISE_HIGHT = "denoiseHigh";
    public static String AUDIO_AGC_STATUS = "AGCStatus";

    /**
     * Keys for section headers and authority rows. Authority rows carry SEGMENT_TYPE_PRIV plus one
     * ITEM_TYPE_PRIV_* value and a display name.
     */
    public static String SEGMENT_NAME = "SegmentName";
    public static String SEGMENT_TYPE = "SegmentType";
    public static String SEGMENT_ITEM_TYPE = "SegmentItemType";
    public static String SEGMENT_ITEM_NAME = "SegmentItemName";
    public static String SEGMENT_TYPE_CAMERA = "Camera";
    public static String SEGMENT_TYPE_PRIV = "Priv";
    public static String ITEM_TYPE_PRIV_HANDSUP = "PrivHandsUp";
    public static String ITEM_TYPE_PRIV_ASK = "PrivAsk";
    public static String ITEM_TYPE_PRIV_PUBLIC_CHAT = "PrivPublicChat";
    public static String ITEM_TYPE_PRIV_DENY_RECALL_CHAT = "DenyRecallChat";

    public static String ITEM_TYPE_PRIV_PUBLIC_SELFMIC = "PrivSelfMic";
    public static String ITEM_TYPE_PRIV_HANDWRITING = "HandwritingBoard";
    public static String ITEM_TYPE_PRIV_SCREENSHOT = "Screenshot";
    public static String ITEM_TYPE_PRIV_NOTE_DOC = "NoteDoc";


    /**
     * Going by the click handler, 0 selects the front camera and 1 the back camera.
     */
    private int m_cameraType = 0;
    /**
     * 0 is the small mode row and 1 the high mode row. It is forced to 0 when the course has no
     * high video quality.
     */
    private int m_cameraHDType = 0;
    private int m_cameraLED = 0;
    private int m_H264Hw = 0;
    private int m_H265 = 0;
    private int m_DocCompMode = 0;
    /**
     * Packed snapshot from calCameraInfo. A real snapshot always has bit 0 set and so is never 0,
     * which lets 0 mean "no snapshot or already consumed".
     */
    private int m_oldCameraInfo = 0;
    private int m_DenoiseStatus = 0;
    private int m_AGCStatus = 0;

    View m_View = null;
    CustomActionbar m_actionbar = null;
    private PullListview m_listviewlayout;
    private DetailedInfoAdapter m_listAdapter;
    /**
     * Rows in display order. The click handler indexes it by the adapter item id, so rows must not
     * be reordered after initview.
     */
    private List<Map<String, Object>> m_DetailedInfoDataList = new ArrayList<>();

    /**
     * These row maps are kept as fields, not local maps, so a click on either row of a pair can
     * update the selected value in both rows.
     */
    private Map<String, Object> m_cameraFontMap = new HashMap<>();
    private Map<String, Object> m_cameraBackMap = new HashMap<>();
    private Map<String, Object> m_cameraLEDMap = new HashMap<>();
    private Map<String, Object> m_cameraHDLMap = new HashMap<>();
    private Map<String, Object> m_cameraHDHMap = new HashMap<>();
    private Map<String, Object> m_H264HwMap = new HashMap<>();
    private Map<String, Object> m_H265Map = new HashMap<>();

    private Map<String, Object> m_DenoiseStatusCloseMap = new HashMap<>();
    private Map<String, Object> m_DenoiseStatusLowMap = new HashMap<>();
    private Map<String, Object> m_DenoiseStatusHighMap = new HashMap<>();
    private Map<String, Object> m_AGCStatusMap = new HashMap<>();

    private Context m_context = null;
    //0:统一设置;1:课堂权限;
    private int m_detailedType = CLASS_SETTING;

    /**
     * Counts the optional config rows added (doccompmode, h5ppt, lowflow) and is handed to the
     * adapter in initview. It stays 0 on the teacher-phone authority page.
     */
    private int m_nExtConfCount = 0;


    public DetailedController(Context context, int detailedType) {
        m_context = context;
        m_detailedType = detailedType;
    }

    /**
     * Pad is tested first, so a teacher on a pad takes the pad path, not the teacher phone path.
     */
    public void initOnCreate(View view) {
        m_View = view;
        if (VPUtils.isPadDevice()) {
            initForPad();
        } else if (iMeetingApp.getInstance().isTeacherPhoneMode()) {
            initForTeacherPhone();
        } else {
            initForMobile();
        }
    }

    /**
     * Appends to the existing list without clearing it. A second call would duplicate every row
     * and count the config rows again.
     */
    public void initdata(boolean isPad) {
        //老师手机版的课堂权限页面只显示课堂权限的信息
        if (iMeetingApp.getInstance().isTeacherPhoneMode() && m_detailedType == CLASS_AUTHORITY)
        {
            Map<String, Object> map;

            // Hands-up and microphone rows appear only for ClientType_RemoteEducation. Ask depends on
            // COMPONENT_ASKQ. The other authority rows are always present.
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation) {
                map = new HashMap<>();
                map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
                map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_HANDSUP);
                map.put(SEGMENT_ITEM_NAME, "举手");
                m_DetailedInfoDataList.add(map);
            }

            if (ClientComponentSetMgr.getInstance().isComponentShow(ClientComponentSetMgr.COMPONENT_ASKQ) == true) {
                map = new HashMap<>();
                map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
                map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_ASK);
                map.put(SEGMENT_ITEM_NAME, "提问");
                m_DetailedInfoDataList.add(map);
            }
            {
                //学生撤回聊天消息
                map = new HashMap<>();
                map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
                map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_DENY_RECALL_CHAT);
                map.put(SEGMENT_ITEM_NAME, "学生撤回聊天消息");
                m_DetailedInfoDataList.add(map);
            }
            map = new HashMap<>();
            map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
            map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_PUBLIC_CHAT);
            map.put(SEGMENT_ITEM_NAME, "公聊");
            m_DetailedInfoDataList.add(map);

            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation) {
                map = new HashMap<>();
                map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
                map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_PUBLIC_SELFMIC);
                map.put(SEGMENT_ITEM_NAME, "麦克风");
                m_DetailedInfoDataList.add(map);
            }

            map = new HashMap<>();
            map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
            map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_HANDWRITING);
            map.put(SEGMENT_ITEM_NAME, "手写板");
            m_DetailedInfoDataList.add(map);

            map = new HashMap<>();
            map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
            map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_SCREENSHOT);
            map.put(SEGMENT_ITEM_NAME, "发送图片");
            m_DetailedInfoDataList.add(map);

            map = new HashMap<>();
            map.put(SEGMENT_TYPE, SEGMENT_TYPE_PRIV);
            map.put(SEGMENT_ITEM_TYPE, ITEM_TYPE_PRIV_NOTE_DOC);
            map.put(SEGMENT_ITEM_NAME, "标注文档");
            m_DetailedInfoDataList.add(map);

            // Trailing spacer row, marked only by the "blank" key.
            map = new HashMap<>();//空行
            map.put("blank", "");
            m_DetailedInfoDataList.add(map);


            // Returning here skips loading preferences, so m_oldCameraInfo stays 0 and
            // isCameraChange returns false for this page.
            return;
        }
        //在线课堂模式下显示当前课堂的信息
        if (iMeetingApp.getInstance().isIMeetingMode()) {
            // For subject "A" and id 42 this gives "A(ID:42)". The invite code suffix is added
            // only when the code is non-null and non-empty, and the mini-class tag comes last.
            String meetingSubject = MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_MyMeetingSubject + "(ID:" + String.valueOf(MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_iMeetingId) + ")";
            if (MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_InviteCode != null
                    && !MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_InviteCode.equals("")) {
                meetingSubject += "(邀请码:" + MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_InviteCode + ")";
            }
            if (MeetingMgr.getInstance().isMiniClass()) {
                meetingSubject += "【小班课】";
            }
            // Nickname followed by the web id in brackets, shown as the user row.
            String WebID = MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_strNickName + "(WEBID:" + MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_strWebId + ")";
            Map<String, Object> map = new HashMap<>();
            map.put("className", meetingSubject);
            m_DetailedInfoDataList.add(map);

            map = new HashMap<>();
            map.put("classNotice", MeetingMgr.getInstance().m_meetingInfoForDetailActivity.m_strDeclareText);
            m_DetailedInfoDataList.add(map);

            map = new HashMap<>();
            map.put("userName", WebID);
            m_DetailedInfoDataList.add(map);
        }

        // The version row is present in every mode that reaches this point.
        String versionName = VPUtils.getAppVersionName(m_context);
        Map<String, Object> map = new HashMap<>();
        map.put("version", versionName);
        m_DetailedInfoDataList.add(map);

        map = new HashMap<>();
        map.put("blank", "");
        m_DetailedInfoDataList.add(map);

        // The doc compatibility row carries no value here. Its state is held in m_DocCompMode and
        // changed through setDocCompMode.
        map = new HashMap<>();
        map.put("doccompmode", "");
        m_DetailedInfoDataList.add(map);
        m_nExtConfCount++;

        // The H5 PPT row needs all of these: the remote-education client type, m_bH5PPTUseServer,
        // and the teacher on either a phone or a pad.
        if ((GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation)
                && (GlobalSetting.getInstance().m_bH5PPTUseServer == true)
                && (iMeetingApp.getInstance().isTeacherPhoneMode() ||
                iMeetingApp.getInstance().isTeacherPadMode())) {
            map = new HashMap<>();
            map.put("h5ppt", "");
            m_DetailedInfoDataList.add(map);
            m_nExtConfCount++;
        }
        // Extra spacer row used only on phones in WRF player mode.
        if (VPUtils.isPadDevice() == false) {
            if (iMeetingApp.getInstance().isWrfPlayerMode()) {
                map = new HashMap<>();
                map.put("blank", "");
                m_DetailedInfoDataList.add(map);
            }
        }

        // When low flow is allowed, the row is added and VideoMgr caches the low-flow state before
        // the list is shown.
        if (iMeetingApp.getInstance().isCanLowFlow()) {
            map = new HashMap<>();
            map.put("lowflow", "");
            m_DetailedInfoDataList.add(map);
            m_nExtConfCount++;

            VideoMgr.getInstance().cacheLowFlow();
        }


        // Defaults when no preference is stored: camera 0, HD 0 and LED 0. The codec, doc mode,
        // denoise and AGC settings default to 1.
        m_cameraType = iMeetingApp.getInstance().getpreint(CAMERA_TYPE, 0);
        m_cameraHDType = iMeetingApp.getInstance().getpreint(CAMERA_HDMODE_TYPE, 0);
        m_cameraLED = iMeetingApp.getInstance().getpreint(CAMERA_LED_STATUS, 0);
        m_H264Hw = iMeetingApp.getInstance().getpreint("useH264Hw", 1);
        m_H265 = iMeetingApp.getInstance().getpreint("useH265", 1);
        m_DocCompMode = iMeetingApp.getInstance().getpreint("useDocCompMode", 1);
        m_DenoiseStatus = iMeetingApp.getInstance().getpreint("denoiseStatus", 1);
        m_AGCStatus = iMeetingApp.getInstance().getpreint("AGCStatus", 1);
        // Only the in-memory value is cleared here. The stored preference is left as it was.
        if (GlobalSetting.getInstance().m_bHighVideoQuality == false) {
            //课程不支持高清视频时，关掉高清
            m_cameraHDType = 0;
        }
        // Example: camera 1, HD 0, LED 0, H264Hw 1, H265 1 packs to 64|0|0|4|2|1 = 71. Later
        // settings are compared against this value.
        m_oldCameraInfo = calCameraInfo(m_cameraType, m_cameraHDType, m_cameraLED, m_H264Hw, m_H265);

        if(iMeetingApp.getInstance().isIMeetingMode()) {
            map = new HashMap<>();
            map.put(SEGMENT_NAME, "摄像头参数设置");
            m_DetailedInfoDataList.add(map);

            // TV devices get no camera selection, virtual background or LED rows.
            if (!VPUtils.isTVDevice()) {
                m_cameraFontMap.put(CAMERA_TYPE, m_cameraType);
                m_cameraFontMap.put(CAMERA_FRONT, "0");
                m_DetailedInfoDataList.add(m_cameraFontMap);

                m_cameraBackMap.put(CAMERA_TYPE, m_cameraType);
                m_cameraBackMap.put(CAMERA_BACK, "1");
                m_DetailedInfoDataList.add(m_cameraBackMap);

                // By Java precedence this reads: (virtual background supported and permission not
                // NONE) or beauty supported. In addition, the device must be a pad that is not in
                // teacher pad mode.
                if ((VirtualBackgroundMgr.isSupport() && (VirtualBackgroundMgr.getInstance().getVirtualBgPermission() != VirtualBackgroundMgr.PERMISSION_NONE) || BeautyFunctionMgr.isSupport())
                        && VPUtils.isPadDevice() && !iMeetingApp.getInstance().isTeacherPadMode())
                {
                    map = new HashMap<>();
                    map.put(CAMERA_VIRTUAL_BG, "");
                    m_DetailedInfoDataList.add(map);
                }
                // The LED row only carries its key. Its value is held in m_cameraLED and set
                // through setCameraLED.
                m_cameraLEDMap.put(CAMERA_LED_STATUS, "");
                m_DetailedInfoDataList.add(m_cameraLEDMap);
            }

            //小班课学员没有高清设置选项
            if (GlobalSetting.getInstance().m_bHighVideoQuality == true
                    && !UserMgr.getInstance().isMiniClassAttendee()) {
                m_cameraHDLMap.put(CAMERA_HDMODE_TYPE, m_cameraHDType);
                m_cameraHDLMap.put(CAMERA_HDMODE_SMALL, "0");
                m_DetailedInfoDataList.add(m_cameraHDLMap);

                m_cameraHDHMap.put(CAMERA_HDMODE_TYPE, m_cameraHDType);
                m_cameraHDHMap.put(CAMERA_HDMODE_HIGH, "1");
                m_DetailedInfoDataList.add(m_cameraHDHMap);


            }

            // Codec rows are added even on TV devices. Their values change through setH264Hw and
            // setH265.
            m_H264HwMap.put("useH264Hw", "");
            m_DetailedInfoDataList.add(m_H264HwMap);

            m_H265Map.put("useH265", "");
            m_DetailedInfoDataList.add(m_H265Map);

            // Microphone section: the AGC row followed by the three denoise choices, all skipped
            // on TV devices.
            if (!VPUtils.isTVDevice()) {
                //麦克风音频相关
                map = new HashMap<>();
                map.put(SEGMENT_NAME, "麦克风参数设置");
                m_DetailedInfoDataList.add(map);

                m_AGCStatusMap.put(AUDIO_AGC_STATUS, "");
                m_DetailedInfoDataList.add(m_AGCStatusMap);

                m_DenoiseStatusCloseMap.put(AUDIO_DENOISE_CLOSE, "");
                m_DetailedInfoDataList.add(m_DenoiseStatusCloseMap);

                m_DenoiseStatusLowMap.put(AUDIO_DENOISE_LOW, "");
                m_DetailedInfoDataList.add(m_DenoiseStatusLowMap);

                m_DenoiseStatusHighMap.put(AUDIO_DENOISE_HIGHT, "");
                m_DetailedInfoDataList.add(m_DenoiseStatusHighMap);
            }

            map = new HashMap<>();//空行
            map.put("blank", "");
            m_DetailedInfoDataList.add(map);
        }

        // Tapping this row deletes temporary files through cleanAllTmpFiles.
        map = new HashMap<>();
        map.put("clean", "");
        m_DetailedInfoDataList.add(map);

        map = new HashMap<>();//空行
        map.put("blank", "");
        m_DetailedInfoDataList.add(map);



    }

    /**
     * Must run after initdata. The adapter receives the list reference and m_nExtConfCount, and
     * the click listener is attached only once the adapter is set.
     */
    private void initview() {
        m_listviewlayout = (PullListview) m_View.findViewById(R.id.detailed_info_list);
        m_listAdapter = new DetailedInfoAdapter(m_context, m_DetailedInfoDataList, this, m_nExtConfCount);
        m_listviewlayout.setAdapter(m_listAdapter);
        m_listAdapter.onNotifyDataSetChanged();
        onItemClickListener();
    }


    /**
     * Pad layout uses its own close button instead of an action bar. Both the button and the back
     * action go to doExit.
     */
    private void initForPad() {
        ImageView btn_back = (ImageView) m_View.findViewById(R.id.detailed_closetbtn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });

        initdata(true);
        initview();
    }

    /**
     * Does nothing if the detail activity is not registered with the app. The title depends on
     * m_detailedType, and "设置" is the fallback.
     */
    private void initForTeacherPhone() {
        if (iMeetingApp.getInstance().m_pDetailedInfoActivity == null) return;
        String actionBarStr = "设置";
        if (m_detailedType == CLASS_SETTING) {
            actionBarStr = "设置";
        } else if (m_detailedType == CLASS_AUTHORITY) {
            actionBarStr = "课堂权限";
        }
        m_actionbar = new CustomActionbar(iMeetingApp.getInstance().m_pDetailedInfoActivity, MainActivityTeacher.class, R.id.detailed_info_actionBarContainer, 3, actionBarStr);
        m_actionbar.setActionbar(CustomActionbar.COLORTYPE_NORMAL);
        m_actionbar.setBackCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });
        initdata(false);
        initview();
    }

    /**
     * Phone layout with a fixed "设置" title. Like the teacher path, it needs
     * m_pDetailedInfoActivity to be set.
     */
    private void initForMobile() {
        if (iMeetingApp.getInstance().m_pDetailedInfoActivity == null) return;
        m_actionbar = new CustomActionbar(iMeetingApp.getInstance().m_pDetailedInfoActivity, MainActivity.class, R.id.detailed_info_actionBarContainer, 3, "设置");
        m_actionbar.setActionbar(CustomActionbar.COLORTYPE_NORMAL);
        m_actionbar.setBackCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });
        initdata(false);
        initview();
    }

    /**
     * On a pad, this checks the exact class of the registered main activity and calls its
     * fromDetailedBack before finishing this screen. Any other main activity class leaves the
     * screen open. On a phone, it finishes the registered detail activity with the push-right
     * animations.
     */
    public void doExit() {
        if (VPUtils.isPadDevice()) {
            if (iMeetingApp.getInstance().m_pMainActivity == null) return;
            if (iMeetingApp.getInstance().m_pMainActivity.getClass() == MainActivityHD.class) {
                MainActivityHD pad_pMainActivity = (MainActivityHD) iMeetingApp.getInstance().m_pMainActivity;
                if (pad_pMainActivity == null) return;
                pad_pMainActivity.fromDetailedBack();
                ((Activity) m_context).finish();
                ((Activity) m_context).overridePendingTransition(BaseActivity.m_activityCloseExitAnimation,
                        BaseActivity.m_activityCloseEnterAnimation);
            } else if (iMeetingApp.getInstance().m_pMainActivity.getClass() == MainActivityTeacherHD.class) {
                MainActivityTeacherHD pad_pMainActivity = (MainActivityTeacherHD) iMeetingApp.getInstance().m_pMainActivity;
                if (pad_pMainActivity == null) return;
                pad_pMainActivity.fromDetailedBack();
                ((Activity) m_context).finish();
                ((Activity) m_context).overridePendingTransition(BaseActivity.m_activityCloseExitAnimation,
                        BaseActivity.m_activityCloseEnterAnimation);
            } else if (iMeetingApp.getInstance().m_pMainActivity.getClass() == MainActivityTVScreen.class) {
                MainActivityTVScreen tv_pMainActivity = (MainActivityTVScreen) iMeetingApp.getInstance().m_pMainActivity;
                if (tv_pMainActivity == null) return;
                tv_pMainActivity.fromDetailedBack();
                ((Activity) m_context).finish();
                ((Activity) m_context).overridePendingTransition(BaseActivity.m_activityCloseExitAnimation,
                        BaseActivity.m_activityCloseEnterAnimation);
            }

        } else {
            if (iMeetingApp.getInstance().m_pDetailedInfoActivity != null) {
                iMeetingApp.getInstance().m_pDetailedInfoActivity.finish();
                iMeetingApp.getInstance().m_pDetailedInfoActivity.overridePendingTransition(R.anim.vp_push_right_in, R.anim.vp_push_right_out);
            }

        }
    }

    /**
     * One listener handles every row kind by testing which keys the tapped map holds. Several
     * independent if-blocks run in sequence, and the list is refreshed at the end whatever was
     * tapped.
     */
    private void onItemClickListener() {
        m_listviewlayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the item id as an index into m_DetailedInfoDataList, so the adapter's ids
                // must match list positions.
                Map<String, Object> map = m_DetailedInfoDataList.get((int) id);
                // Tapping the front row when the back camera is active sets type 0 and stores it.
                // Both rows are then refreshed so exactly one shows as selected.
                if ((map.get(CAMERA_FRONT) != null) && map.get(CAMERA_FRONT).toString().compareTo("0") == 0) {
                    if ((int) map.get(CAMERA_TYPE) == 1) {
                        m_cameraType = 0;
                        iMeetingApp.getInstance().setpre(CAMERA_TYPE, m_cameraType);
                    }
                    m_cameraFontMap.put(CAMERA_TYPE, m_cameraType);
                    m_cameraBackMap.put(CAMERA_TYPE, m_cameraType);
                } else if ((map.get(CAMERA_BACK) != null) && map.get(CAMERA_BACK).toString().compareTo("1") == 0) {
                    if ((int) map.get(CAMERA_TYPE) == 0) {
                        m_cameraType = 1;
                        iMeetingApp.getInstance().setpre(CAMERA_TYPE, m_cameraType);
                    }
                    m_cameraFontMap.put(CAMERA_TYPE, m_cameraType);
                    m_cameraBackMap.put(CAMERA_TYPE, m_cameraType);
                }

                // Without camera permission only a dialog appears. Otherwise the virtual
                // background screen opens when the local video state is known and installed, no
                // such activity has already started, and the device is a pad.
                if (map.get(CAMERA_VIRTUAL_BG) != null) {
                    if (!PermissionUtil.getCameraPermissionResult()) {
                        iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
                    } else {
                        UserMgr.UserMediaState state = UserMgr.getInstance().getVideoState(0);
                        if (state != UserMgr.UserMediaState.STATE_UNKNOWN && state != UserMgr.UserMediaState.STATE_UNINSTALLED
                                && VirtualBackgroundMgr.getInstance().getActivityStarted() == false
                                && VPUtils.isPadDevice()) {
                            Intent intent = new Intent(m_context, VirtualBackgroundActivityHD.class);
                            Activity act = (Activity) m_context;
                            // The parent activity is handed to VirtualBackgroundMgr before the new
                            // activity starts.
                            VirtualBackgroundMgr.getInstance().setParentActivity(act);
                            act.startActivity(intent);
                            act.overridePendingTransition(BaseActivity.m_activityCloseExitAnimation,
                                    BaseActivity.m_activityCloseEnterAnimation);
                        }
                    }
                }

                // Selecting small mode drops from 1 to 0. The stored preference changes only when
                // the value actually changes.
                if ((map.get(CAMERA_HDMODE_SMALL) != null) && map.get(CAMERA_HDMODE_SMALL).toString().compareTo("0") == 0) {
                    if ((int) map.get(CAMERA_HDMODE_TYPE) == 1) {
                        m_cameraHDType = 0;
                        iMeetingApp.getInstance().setpre(CAMERA_HDMODE_TYPE, m_cameraHDType);
                    }
                    m_cameraHDLMap.put(CAMERA_HDMODE_TYPE, m_cameraHDType);
                    m_cameraHDHMap.put(CAMERA_HDMODE_TYPE, m_cameraHDType);
                } else if ((map.get(CAMERA_HDMODE_HIGH) != null) && map.get(CAMERA_HDMODE_HIGH).toString().compareTo("1") == 0) {
                    // Switching to high mode is refused with a tip when the course disallows HD.
                    // In that case m_cameraHDType stays 0 and both rows still show small mode.
                    if ((int) map.get(CAMERA_HDMODE_TYPE) == 0) {
                        //老师关闭了高清，后面都不能打开高清，包括切换模式
                        if (GlobalSetting.getInstance().m_bHighVideoQuality == false) {
                            iMeetingApp.getInstance().showAppTips("抱歉，当前课程不支持高清视频模式");
                        } else {
                            m_cameraHDType = 1;
                            iMeetingApp.getInstance().setpre(CAMERA_HDMODE_TYPE, m_cameraHDType);
                        }

                    }
                    m_cameraHDLMap.put(CAMERA_HDMODE_TYPE, m_cameraHDType);
                    m_cameraHDHMap.put(CAMERA_HDMODE_TYPE, m_cameraHDType);
                }

                if ((map.get("clean")) != null) {
                    // The count returned by cleanAllTmpFiles fills the %d, so 3 files gives
                    // "已删除了3个临时文件".
                    String info = String.format("已删除了%d个临时文件", iMeetingApp.getInstance().cleanAllTmpFiles());
                    iMeetingApp.getInstance().showAppTips(info);
                }

                // Close, low and high rows map to states 0, 1 and 2, which are stored and sent to
                // the engine.
                if ((map.get(AUDIO_DENOISE_CLOSE)) != null) {
                    setDenoiseStatus(0);
                } else if ((map.get(AUDIO_DENOISE_LOW)) != null) {
                    setDenoiseStatus(1);
                } else if ((map.get(AUDIO_DENOISE_HIGHT)) != null) {
                    setDenoiseStatus(2);
                }

                m_listAdapter.onNotifyDataSetChanged();
            }
        });

    }

    /**
     * The setters for H264Hw, H265 and LED change only the in-memory value. They do not write a
     * preference, but they are part of the packed value checked by isCameraChange.
     */
    public void setH264Hw(int state) {
        m_H264Hw = state;
    }

    public void setH265(int state) {
        m_H265 = state;
    }

    /**
     * Besides storing the mode, this makes DocManger check whether the doc compatibility mode
     * changed.
     */
    public void setDocCompMode(int state) {
        m_DocCompMode = state;
        DocManger.getInstance().checkDocCompModeChange();

    }

    public void setCameraLED(int state) {
        m_cameraLED = state;
    }

    /**
     * Returns false while the activity is still running, so it only reports once the screen is
     * finishing. A result is given once only: the snapshot is reset to 0, so a second call returns
     * false. Example: snapshot 71 with the camera switched to front gives 7, so the result is
     * true.
     */
    public boolean isCameraChange() {
        if (m_oldCameraInfo == 0) {
            return false;
        }
        if (((Activity) (m_context)).isFinishing() == false) {
            return false;
        }
        boolean ret = false;
        if (m_oldCameraInfo != calCameraInfo(m_cameraType, m_cameraHDType, m_cameraLED, m_H264Hw, m_H265)) {
            ret = true;
        }
        m_oldCameraInfo = 0;
        return ret;
    }

    /**
     * Stores the state under "denoiseStatus", then applies it to the live audio engine when there
     * is one. With no engine, only the stored value changes.
     */
    public void setDenoiseStatus(int state) {
        m_DenoiseStatus = state;
        iMeetingApp.getInstance().setpre("denoiseStatus", m_DenoiseStatus);

        AVEngine engine = MeetingMgr.getInstance().m_avEngine;
        if (engine != null) {
            engine.SetAudioDenoiseStatus(state);
        }
    }

    /**
     * Same pattern as denoise: persist under "AGCStatus", then apply to the engine if it exists.
     */
    public void setAGCStatus(int state) {
        m_AGCStatus = state;
        iMeetingApp.getInstance().setpre("AGCStatus", m_AGCStatus);
        AVEngine engine = MeetingMgr.getInstance().m_avEngine;
        if (engine != null) {
            engine.SetAudioAGCStatus(state);
        }
    }


    /**
     * Bit layout: bit 0 always set, bit 1 H265, bit 2 H264Hw, bit 3 LED, bits 4 and up HD type,
     * bits 6 and up camera type. Example: 0,1,1,1,1 gives 0|16|8|4|2|1 = 31. An HD type above 3 or
     * a flag above 1 would overlap the neighbouring fields.
     */
    private int calCameraInfo(int cameratype, int HDType, int LED, int H264Hw, int H265) {
        return (cameratype << 6) | (HDType << 4) | (LED << 3) | (H264Hw << 2) | (H265 << 1) | 0x01;
    }
}
