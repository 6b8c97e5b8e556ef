/*
 * Shows one attached user as a tile: either that user's video through an inner
 * VideoViewSingleVideoLayout, or a microphone placeholder. A name bar and close, camera and mic
 * buttons sit over it. doInit builds the child tree once. attach then picks attachVideo or
 * attachAudio using VideoMgr. After that, the visibility of the mic, video and ID layers records
 * the current mode, which isAudioLayer reads back. detach returns the tile to an empty state
 * showing only the video ID. Button clicks go to an IAVUnitCallBack with this unit as argument and
 * are dropped when no callback is set.
 */
package pelbezo.imeeting.videomode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VideoMgr;

public class MainViewTeacherAVUnit extends RelativeLayout {
    /**
     * 0 means no user is attached; detach resets it and skips closing video when it is already 0.
     */
    private int m_dwUserID = 0;
    /**
     * Only stored and returned here; nothing in this class uses it for display.
     */
    private int m_nVideoIndex = 0;
    private VideoViewSingleVideoLayout m_SingleVideoLayout = null;

    private View m_AVUnit_Layer = null;
    private View m_AVUnit_Content_Layer = null;
    private View m_AVUnit_Buttons_Layer = null;
    private View m_AVUnit_Name_Layer = null;

    private View m_Content_Center_Layer = null;
    private View m_Content_Video_Layer = null;

    private View m_Center_MIC_Layer = null;
    private ImageView m_Center_MIC_ImageView = null;
    private View m_Center_ID_Layer = null;
    private TextView m_Center_ID_Text = null;

    private ImageButton m_Button_Close = null;
    private ImageButton m_Button_Camera = null;
    private ImageButton m_Button_Mic = null;
    private TextView m_AVUnit_Name_Text = null;

    /**
     * Each call passes the clicked unit, from which the receiver can read getUserID and
     * getVideoIndex.
     */
    public interface IAVUnitCallBack {
        void onCloseBtnClicked(MainViewTeacherAVUnit unit);

        void onCameraBtnClicked(MainViewTeacherAVUnit unit);

        void onMicBtnClicked(MainViewTeacherAVUnit unit);
    }

    private IAVUnitCallBack m_IAVUnitCallBack = null;

    public MainViewTeacherAVUnit(Context context) {
        super(context);

        doInit(context);
    }

    public MainViewTeacherAVUnit(Context context, AttributeSet attrs) {
        super(context, attrs);

        doInit(context);
    }

    public MainViewTeacherAVUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        doInit(context);
    }

    public MainViewTeacherAVUnit(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        doInit(context);
    }

    /**
     * Every constructor calls this, so all construction paths get the same children and listeners.
     */
    protected void doInit(Context context) {

        // move the inflated children directly into this layout
        View v = inflate(context, R.layout.module_view_avunit, this);
        // With this as root, inflate attaches the layout into this view with an extra group in
        // between; the loop below removes that group.
        ViewGroup newGroup = (ViewGroup) v.findViewById(R.id.view_avunit_layer);
        int nCount = newGroup.getChildCount();
        // Walking from the last child and inserting each at index 0 keeps the original order.
        // Children A, B, C are inserted as C, then B, then A, giving A, B, C followed by the
        // emptied group, which is then removed. Later findViewById calls then find the children on
        // this view directly.
        for (int i = nCount - 1; i >= 0; i--) {
            View child = newGroup.getChildAt(i);
            newGroup.removeView(child);
            addView(child, 0);
        }
        removeView(newGroup);

        m_AVUnit_Layer = findViewById(R.id.avunit_layer);
        m_AVUnit_Content_Layer = findViewById(R.id.avunit_content_layer);
        m_AVUnit_Buttons_Layer = findViewById(R.id.avunit_buttons_layer);
        m_AVUnit_Name_Layer = findViewById(R.id.avunit_name_layer);

        m_Content_Video_Layer = findViewById(R.id.content_video_layer);
        m_Content_Center_Layer = findViewById(R.id.content_center_layer);
        m_Center_MIC_Layer = findViewById(R.id.center_mic_layer);
        m_Center_MIC_ImageView = (ImageView) findViewById(R.id.center_mic_image);
        m_Center_ID_Layer = findViewById(R.id.center_videoid_layer);
        m_Center_ID_Text = (TextView) findViewById(R.id.center_videoid_text);

        m_Button_Close = (ImageButton) findViewById(R.id.avunit_close);
        m_Button_Camera = (ImageButton) findViewById(R.id.avunit_camera);
        m_Button_Mic = (ImageButton) findViewById(R.id.avunit_mic);
        m_AVUnit_Name_Text = (TextView) findViewById(R.id.avunit_name_text);

        // set VideoLayout
        m_SingleVideoLayout = new VideoViewSingleVideoLayout(context);
        // The inner layout gets an empty video ID; this unit shows its own ID through setVideoID
        // and m_Center_ID_Text.
        m_SingleVideoLayout.setVideoID("");
        ((ViewGroup) m_Content_Video_Layer).addView(m_SingleVideoLayout);

        // bring name and buttons to front
        m_AVUnit_Name_Layer.bringToFront();
        m_AVUnit_Buttons_Layer.bringToFront();

        // set button click
        setClickListen(R.id.avunit_close, m_AVUnit_Buttons_Layer);
        setClickListen(R.id.avunit_camera, m_AVUnit_Buttons_Layer);
        setClickListen(R.id.avunit_mic, m_AVUnit_Buttons_Layer);
    }

    public void setClickListen(int rid, View v) {
        // A null container leaves the button with no listener.
        if (v == null) {
            return;
        }

        ImageButton bt = null;
        bt = (ImageButton) v.findViewById(rid);
        // One listener dispatches on the clicked view's id, so this same method wires all three
        // buttons.
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int rid = v.getId();
                if (rid == R.id.avunit_close) {
                    onCloseBtnClicked();
                } else if (rid == R.id.avunit_camera) {
                    onCameraBtnClicked();
                } else if (rid == R.id.avunit_mic) {
                    onMicBtnClicked();
                }
            }

        });
    }

    public void setSurfaceViewZOrderMediaOverlay(boolean isMediaOverlay) {
        if (m_SingleVideoLayout == null) {
            return;
        }
        m_SingleVideoLayout.setSurfaceViewZOrderMediaOverlay(isMediaOverlay);
    }

    public void setAVUnitCallBack(IAVUnitCallBack callBack)

    {
        m_IAVUnitCallBack = callBack;
    }

    public void setVideoIndex(int index) {
        m_nVideoIndex = index;
    }

    public int getVideoIndex() {
        return m_nVideoIndex;
    }

    public void setVideoID(String sVideoID) {

        // Both branches set the text; an empty ID only hides its layer.
        if (sVideoID.isEmpty()) {
            m_Center_ID_Text.setText(sVideoID);
            m_Center_ID_Layer.setVisibility(View.GONE);
        } else {
            m_Center_ID_Text.setText(sVideoID);
            m_Center_ID_Layer.setVisibility(View.VISIBLE);
        }

    }

    public void setVideoID(Integer userid) {
        // Goes through String.valueOf(Object), which never returns an empty string, so this
        // overload always shows the ID layer.
        setVideoID(String.valueOf(userid));

    }

    public void setNoVideoBGColor(int color) {
        // Sets both the tile background and the inner layout's no-video color, so the mic
        // placeholder and an empty video area match.
        m_AVUnit_Layer.setBackgroundColor(color);
        m_SingleVideoLayout.setNoVideoBGColor(color);
    }

    public void setVideoBGColor(int color) {
        m_SingleVideoLayout.setVideoBGColor(color);
    }

    public void setVideoUserName(String sUserName) {
        // The inner layout's own name is kept empty; the name appears only in m_AVUnit_Name_Text.
        m_SingleVideoLayout.setVideoUserName("");

        // An empty name hides the whole name bar. A non-empty name shows it and schedules a redraw
        // with postInvalidate, which may be called from any thread.
        if (sUserName.isEmpty()) {
            m_AVUnit_Name_Layer.setVisibility(View.GONE);
            m_AVUnit_Name_Text.setVisibility(View.GONE);
        } else {
            m_AVUnit_Name_Layer.setVisibility(View.VISIBLE);
            m_AVUnit_Name_Text.setVisibility(View.VISIBLE);
            m_AVUnit_Name_Text.setText(sUserName);
            m_AVUnit_Name_Layer.postInvalidate();
            m_AVUnit_Name_Text.postInvalidate();
        }
    }

    public void postInvalidateNameText() {
        // Skips any view that was not found.
        if (m_AVUnit_Name_Layer != null)
            m_AVUnit_Name_Layer.postInvalidate();
        if (m_AVUnit_Name_Text != null)
            m_AVUnit_Name_Text.postInvalidate();
    }

    public void setCameraAndMicLeftCorner() {
        // The camera and mic buttons get identical rules, so both sit in the same corner; the
        // attach methods never show both at once.
        LayoutParams layoutParams = (LayoutParams) m_Button_Camera
        .getLayoutParams();


        // -1 is RelativeLayout.TRUE, and adding ALIGN_PARENT_RIGHT with 0 removes that rule. The
        // removal is needed because left and right together would stretch the button across the
        // parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // The 17 dp bottom margin is converted to pixels by VPUtils.dip2px and truncated to int;
        // the right-corner layout resets it to 0.
        layoutParams.bottomMargin = (int) VPUtils.dip2px((float) 17.0);

        // Assigning the params back makes the view request a new layout with the changed rules.
        m_Button_Camera.setLayoutParams(layoutParams);

        LayoutParams lp2 = (LayoutParams) m_Button_Mic.getLayoutParams();

        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        lp2.bottomMargin = (int) VPUtils.dip2px((float) 17.0);

        m_Button_Mic.setLayoutParams(lp2);

    }

    public void setCameraAndMicRightCorner() {
        LayoutParams lp = (LayoutParams) m_Button_Camera
        .getLayoutParams();


        // Mirror of the left-corner layout: aligned right, left rule removed, no bottom margin.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lp.bottomMargin = 0;

        m_Button_Camera.setLayoutParams(lp);

        LayoutParams lp2 = (LayoutParams) m_Button_Mic.getLayoutParams();

        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lp2.bottomMargin = 0;

        m_Button_Mic.setLayoutParams(lp2);

    }

    public void attach(int dwUserID) {
        // True shows video and false shows the mic placeholder. The nickname is applied afterwards
        // in both cases, so an empty nickname hides the name bar the attach method just made
        // visible.
        if (VideoMgr.getInstance().inLocalVideoPos(dwUserID)) {
            attachVideo(dwUserID);
        } else {
            attachAudio(dwUserID);
        }
        setVideoUserName(UserMgr.getInstance().getUserNickNameByUserID(dwUserID));
    }

    public int getUserID() {
        return m_dwUserID;
    }

    public void detach() {
        // Video is closed only when a user is attached, but the layers are reset in every case and
        // the ID layer becomes the empty-tile placeholder. INVISIBLE rather than GONE keeps the
        // hidden layers' space in the layout.
        if (m_dwUserID != 0) {
            m_SingleVideoLayout.closeUserVideo();
        }
        m_dwUserID = 0;

        m_AVUnit_Buttons_Layer.setVisibility(View.INVISIBLE);
        m_AVUnit_Name_Layer.setVisibility(View.INVISIBLE);

        m_Center_MIC_Layer.setVisibility(View.INVISIBLE);
        m_Content_Video_Layer.setVisibility(View.INVISIBLE);
        m_Center_ID_Layer.setVisibility(View.VISIBLE);
    }

    public boolean isAudioLayer() {
        // The mic layer is visible only after attachAudio; attachVideo and detach both hide it.
        if (m_Center_MIC_Layer != null && m_Center_MIC_Layer.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void attachVideo(int dwUserID) {
        // Unlike attachAudio, this does not call detach first: the user ID is overwritten directly
        // and the inner layout is asked to show the new user.
        m_dwUserID = dwUserID;

        m_AVUnit_Buttons_Layer.setVisibility(View.VISIBLE);
        m_AVUnit_Name_Layer.setVisibility(View.VISIBLE);

        m_Center_MIC_Layer.setVisibility(View.INVISIBLE);
        m_Content_Video_Layer.setVisibility(View.VISIBLE);
        m_Center_ID_Layer.setVisibility(View.INVISIBLE);

        m_SingleVideoLayout.showUserVideo(dwUserID);
        m_SingleVideoLayout.setVideoUserName("");

        UserMgr.UserMediaState audio_state = UserMgr.getInstance().getAudioState(dwUserID);

        boolean isMicOn = false;
        // Only STATE_ENABLED and STATE_SOUNDING count as mic on. For example, STATE_SOUNDING hides
        // both buttons, while any other state shows just the mic button. The camera button is
        // never shown in video mode.
        if (audio_state == UserMgr.UserMediaState.STATE_ENABLED || audio_state == UserMgr.UserMediaState.STATE_SOUNDING) {
            isMicOn = true;
        } else {
            isMicOn = false;
        }

        if (isMicOn) {
            m_Button_Camera.setVisibility(View.INVISIBLE);
            m_Button_Mic.setVisibility(View.INVISIBLE);
        } else {
            m_Button_Camera.setVisibility(View.INVISIBLE);
            m_Button_Mic.setVisibility(View.VISIBLE);
        }
    }

    public void attachAudio(int dwUserID) {
        // Detaching first closes any video this tile had open before the mic view replaces it.
        detach();

        m_dwUserID = dwUserID;

        m_AVUnit_Buttons_Layer.setVisibility(View.VISIBLE);
        m_AVUnit_Name_Layer.setVisibility(View.VISIBLE);

        m_Center_MIC_Layer.setVisibility(View.VISIBLE);
        m_Content_Video_Layer.setVisibility(View.INVISIBLE);
        m_Center_ID_Layer.setVisibility(View.INVISIBLE);

        // In audio mode the camera button is shown and the mic button hidden, the reverse of a
        // video tile whose mic is off.
        m_Button_Camera.setVisibility(View.VISIBLE);
        m_Button_Mic.setVisibility(View.INVISIBLE);
    }

    private void onCloseBtnClicked() {
        if (m_IAVUnitCallBack == null) {
            return;
        }
        m_IAVUnitCallBack.onCloseBtnClicked(this);
    }

    private void onCameraBtnClicked() {
        if (m_IAVUnitCallBack == null) {
            return;
        }
        m_IAVUnitCallBack.onCameraBtnClicked(this);
    }

    private void onMicBtnClicked() {
        if (m_IAVUnitCallBack == null) {
            return;
        }
        m_IAVUnitCallBack.onMicBtnClicked(this);
    }

}
