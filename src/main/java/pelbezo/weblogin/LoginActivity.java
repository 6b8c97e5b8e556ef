/*
 * Runs the app's login screen: a launch splash, a form for site URL, user name and password with
 * an agreement checkbox, and a loading animation. Credentials go to VPWebLoginMgr, which logs in
 * and reports back to this activity as its receiver. onCreate inflates a phone or pad form and,
 * once the agreement check passes, runs doPermissionCheck, whose continuation afterPermissionCheck
 * calls loadIntent before initalLoginUI. loadIntent stores launch parameters in the
 * "LoginActivity" preferences and, for login launches, calls startVP, which reads them back to
 * choose a third-party, QR-code, reader or form login. m_bLoginProcessing and the body/loading
 * view switch gate repeated attempts.
 */
package pelbezo.weblogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import pelbezo.common.BaseActivity;
import pelbezo.common.CrashHandler;
import pelbezo.common.KeyGen;
import pelbezo.common.LoginAnimView;
import pelbezo.common.MD5;
import pelbezo.common.PermissionUtil;
import pelbezo.common.SoftKeyBoardListener;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AssistantActivity;
import pelbezo.imeeting.ClassSwitchMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MainActivityTVScreen;
import pelbezo.imeeting.MainActivityTeacher;
import pelbezo.imeeting.MainActivityTeacherHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VPMP4PlayerMainActivity;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.CustomActionbar;
import pelbezo.imeeting.viewcontroller.PolicyActivity;
import pelbezo.imeeting.viewcontroller.PolicyActivityHD;
import pelbezo.und.VPUndDataMgr;
import pelbezo.und.VPUndMainActivity;
import pelbezo.vpagent.VPAgentMeetingMgr;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;
import pelbezo.wrfplayer.WrfPlayerMainActivity;
import pelbezo.wrfplayer.WrfPlayerMainActivityHD;

/**
 * Extends BaseActivity, from which it inherits m_activityReturnState; onResume and
 * gotoListActivity use that state to tell whether the user has already moved past this screen.
 */
public class LoginActivity extends BaseActivity {
    protected int m_HTTPResult;
    private CustomActionbar m_actionbar;
    /**
     * Encoding name sent with the password to VPWebLoginMgr.setLoginParam. Any edit of the
     * password field and every clickLoginBtn reset it to "Plain", while startVP sets it from the
     * launching intent before calling doLogin.
     */
    private String m_strPasswordEncodeType = "";
    /**
     * True from loginStarted until loginFinished or initalLoginUI resets it. doLogin,
     * doLoginByThirdParty, doLoginWithQRCodeByThirdParty and doDirectJoinMeeting return at once
     * while it is set, so a second tap cannot start a parallel login.
     */
    protected boolean m_bLoginProcessing = false;
    /**
     * The login form, inflated in onCreate without being attached (attachToRoot false) so that
     * initalLoginUI can add it to body_layout later. Field lookups go through this view, so they
     * already work before it is attached, which startVP relies on when loadIntent runs first.
     */
    private View m_BodyView = null;
    private LoginAnimView m_loginanim = null;
    private RelativeLayout m_LoginLayout = null;
    private RelativeLayout m_LaunchLayout = null;
    /**
     * Whether loadParams starts a login straight away. It is read from the saved AutoLogin flag
     * and forced false when auto join is not allowed or a third-party call is active. While true,
     * afterPermissionCheck does not schedule hiding the launch view.
     */
    private boolean m_bAutoLogin = false;
    /**
     * Underline colour of a phone form field while it is unfocused; checkInput switches to
     * m_NormalLineColor on focus and back to this colour on blur.
     */
    private final int m_PromotLineColor = Color.rgb(224,225,227);
    private final int m_NormalLineColor = Color.rgb(39, 149, 252);
    /**
     * Timer value taken in initalLoginUI. gotoListActivity compares VPUtils.timeGetTime against
     * it, so the class list waits when the launch view has been up for less than 1000 timer units.
     */
    private int m_LauncherTickcount = 0;
    /**
     * Set outside this class's flow before returning here; onResume then focuses the password
     * field, opens the keyboard and clears the flag so this happens once.
     */
    public boolean m_bNeedFocusPassword = false;
    /**
     * True while the password field holds a password loaded from storage rather than typed. The
     * first edit of such a password wipes the whole field (see setbtnLoginEnable), and any clear
     * button resets the flag.
     */
    public boolean m_bUseSavedPassword = false;

    // for 双击事件过滤
    private static long lastClickTime;

    /**
     * Values for setViewPagerPostion: L_BODYVIEW shows the form and hides the loading animation,
     * L_LOADVIEW does the reverse.
     */
    public static final int L_BODYVIEW = 0;
    public static final int L_LOADVIEW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strLocalDir = VPUtils.getVPLocalDir("");
        VPLog.logI(" Start");
        VPLog.logI("isPadDevice=%b isTVDevice=%b", VPUtils.isPadDevice(), VPUtils.isTVDevice());
        VPLog.logI("VPLocalDir=%s", strLocalDir);
        VPLog.logI("isApkDebugable=%s", VPUtils.isApkDebugable(this));
        VPLog.logI("当前无限宝版本%s(%s) isWxbAppEdition=%b SDK_INT=%d", VPUtils.getAppVersionName(this),
                VPUtils.getAppVersionCode(this), VPUtils.isWxbAppEdition(), Build.VERSION.SDK_INT);
        // One layout holds the action bar container, body_layout for the form, load_layout for the
        // animation and the launch and login layouts that onShowLaunchView toggles.
        setContentView(R.layout.login);
        // Enables the legacy menu key, whose menu holds the debug, cache and version entries built
        // in onPrepareOptionsMenu.
        setNeedsMenuKey2();
        // The site list must be loaded before loadParams, which looks up saved user names and
        // passwords in iMeetingApp.m_SiteMap.
        iMeetingApp.getInstance().loadSiteList(this);
        MeetingMgr.getInstance();

        if (VPUtils.isTVDevice()) {
            // On TV devices the decor view requests focus from touch at start-up, so a view holds
            // focus for D-pad navigation.
            getWindow().peekDecorView().requestFocusFromTouch();
        }

        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout actionBarLayout = (RelativeLayout)findViewById(R.id.actionBarContainer);

        //在下面添加View
        RelativeLayout lo = (RelativeLayout)findViewById(R.id.body_layout);
        // Pads use the wide form without the custom action bar and move the logo, button row and
        // agreement row when the soft keyboard appears, so the form can fit above it; other
        // devices use the plain form.
        if(VPUtils.isPadDevice()){
            m_BodyView = inflater.inflate(R.layout.login_style_hd,
                    lo, false);
            actionBarLayout.setVisibility(View.GONE);
            final RelativeLayout loginlogolayout= (RelativeLayout) m_BodyView.findViewById(R.id.login_logo);
            final RelativeLayout btnlayout=(RelativeLayout) m_BodyView.findViewById(R.id.buttonLayout);
            final RelativeLayout agreementconfirmlayout = (RelativeLayout) m_BodyView.findViewById(R.id.agreement_confirm_layout);
            final LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) loginlogolayout.getLayoutParams();
            final LinearLayout.LayoutParams lparamsBtn= (LinearLayout.LayoutParams) btnlayout.getLayoutParams();
            final LinearLayout.LayoutParams lparamsagreementconfirmlayout = (LinearLayout.LayoutParams) agreementconfirmlayout.getLayoutParams();

            // The three LayoutParams objects are captured once and changed in place; each callback
            // has to call setLayoutParams again for a new margin to take effect.
            SoftKeyBoardListener.setListener(LoginActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    //获取屏幕的高度
                    View decorView = getWindow().getDecorView();
                    Rect rect = new Rect();
                    //获取当前View可视高度
                    decorView.getWindowVisibleDisplayFrame(rect);
                    int screenHeight = rect.height();

                    lparams.topMargin =(int)VPUtils.dip2px(6);
                    lparams.bottomMargin = (int)VPUtils.dip2px(18);

                    float loginlogolayoutHeight = VPUtils.dip2px(101);
                    float agreementconfirmlayoutHeight = VPUtils.dip2px(18);
                    // Space left above the form: visible height minus the logo block, the
                    // agreement row, 3 px and fixed dp heights of the other rows. If that is under
                    // 6 dp, the logo's top margin takes the value, even a negative one, pulling
                    // the logo up. Example at 2 px per dp: 202+36+3+300+98+28+100 = 767 px, so a
                    // 700 px visible frame gives −67 px.
                    float locationY = screenHeight - loginlogolayoutHeight - agreementconfirmlayoutHeight - 3
                            - VPUtils.dip2px(50)*3 - VPUtils.dip2px(49) - VPUtils.dip2px(14) - VPUtils.dip2px(50);
                    if (locationY < VPUtils.dip2px(6)) {
                        lparams.topMargin = (int) locationY;
                    }
                    loginlogolayout.setLayoutParams(lparams);
                    lparamsBtn.topMargin = (int)VPUtils.dip2px(14);
                    btnlayout.setLayoutParams(lparamsBtn);
                    lparamsagreementconfirmlayout.topMargin = (int)VPUtils.dip2px(10);
                    agreementconfirmlayout.setLayoutParams(lparamsagreementconfirmlayout);
                }
                @Override
                public void keyBoardHide(int height) {
                    // Puts back the larger margins for the keyboard-hidden state; every margin
                    // keyBoardShow changes is overwritten here, so the two callbacks have to be
                    // edited together.
                    lparams.topMargin = (int)VPUtils.dip2px(85);
                    lparams.bottomMargin = (int)VPUtils.dip2px(70);
                    loginlogolayout.setLayoutParams(lparams);
                    lparamsBtn.topMargin = (int)VPUtils.dip2px(22);
                    btnlayout.setLayoutParams(lparamsBtn);
                    lparamsagreementconfirmlayout.topMargin = (int)VPUtils.dip2px(25);
                    agreementconfirmlayout.setLayoutParams(lparamsagreementconfirmlayout);
                }
            });
        }else{
            m_BodyView = inflater.inflate(R.layout.login_stytle, lo, false);
        }

        // Builds the agreement row now and again in every onResume, which also applies a checkbox
        // reset requested through iMeetingApp.
        setAgreementLayout();
        // Tapping body_layout hides the keyboard. Returning true consumes every touch that reaches
        // the layout itself; touches handled by child fields and buttons never get here.
        lo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                        break;
                }
                return true;
            }
        });
        // Listeners are looked up through m_BodyView, so these calls depend on the inflation
        // above; all four buttons share the id switch in setClickListen.
        setClickListen(R.id.buttonLogin);
        setClickListen(R.id.url_clear);
        setClickListen(R.id.username_clear);
        setClickListen(R.id.password_clear);
        setImageViewClickListen(R.id.imageview_loginurl);

        // UNSPECIFIED keeps the measured width and height as they are when cropping the splash
        // image.
        setLaunchBackground(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            VPLog.logI("landscape");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            VPLog.logI("portrait");
        }

        // When the agreement screen has to be shown first, permission and intent handling are
        // skipped here and onResume runs doPermissionCheck later through
        // iMeetingApp.m_bLoginNeedDoPermissionCheck. When no agreement screen is needed, that flag
        // is cleared so onResume does not run the check a second time.
        if(checkShowAgreementActivity()){
            LogDeviceInfo();
            if(iMeetingApp.getInstance().m_bLoginNeedDoPermissionCheck) {
                iMeetingApp.getInstance().m_bLoginNeedDoPermissionCheck = false;
            }
            // true marks a check started by this creation rather than by onResume; it lengthens
            // the delay of the storage tip and lets a pending permission request show the launch
            // view.
            doPermissionCheck(true);
        }
        VPLog.logI("Done");
    }

    /**
     * Rebuilds the agreement row on each call. Layouts without the row are left alone, TV devices
     * hide it, and the checkbox state lives only in which of two image views is visible.
     */
    private void setAgreementLayout(){
        View view = m_BodyView.findViewById(R.id.agreement_confirm_layout);
        if(view==null){
            return;
        }
        // The app-wide flag is consumed here and returns the checkbox to unchecked.
        if (iMeetingApp.getInstance().m_bLoginNeedResetAgreementCheck){
            iMeetingApp.getInstance().m_bLoginNeedResetAgreementCheck = false;
            ImageView nocheckView = (ImageView)view.findViewById(R.id.agreement_confirm_img_nocheck);
            ImageView checkView = (ImageView)view.findViewById(R.id.agreement_confirm_img_checked);
            checkView.setVisibility(View.INVISIBLE);
            nocheckView.setVisibility(View.VISIBLE);
        }

        RelativeLayout layout = (RelativeLayout)view;
        // TV devices hide the row; clickLoginBtnByUserUIAction skips the agreement check on TV to
        // match.
        if (VPUtils.isTVDevice()){
            layout.setVisibility(View.INVISIBLE);
            return;
        }

        // Builds grey lead-in text, a blue link, a grey joining character and a second blue link.
        // Each span starts at the length minus the number of characters just appended (7, 6, 1,
        // 4), so changing a literal needs the matching count changed too.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int colorBlackString = Color.rgb(102, 102, 102);
        String strBlack = "您已阅读并同意";
        stringBuilder.append(strBlack);
        stringBuilder.setSpan(new ForegroundColorSpan(colorBlackString), stringBuilder.length()-7, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String strLink = "用户服务协议";
        stringBuilder.append(strLink);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vp_color_text_00afef)), stringBuilder.length()-6, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link gets its own span instance whose strTag is the link text;
        // textClickableSpan.onClick compares that text to choose which policy page to open.
        textClickableSpan spanLink = new textClickableSpan();
        spanLink.strTag = strLink;
        stringBuilder.setSpan(spanLink, stringBuilder.length()-6, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append("和");
        stringBuilder.setSpan(new ForegroundColorSpan(colorBlackString), stringBuilder.length()-1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        strLink = "隐私政策";
        stringBuilder.append(strLink);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vp_color_text_00afef)), stringBuilder.length()-4, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanLink = new textClickableSpan();
        spanLink.strTag = strLink;
        stringBuilder.setSpan(spanLink, stringBuilder.length()-4, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView mTextView = (TextView)layout.findViewById(R.id.agreement_confirm_text_with_link);
        mTextView.setText(stringBuilder);
        // Without LinkMovementMethod the TextView does not forward taps to ClickableSpan.onClick.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        if(VPUtils.isTVDevice()){
            // TV devices get a visible pale highlight for the focused link; elsewhere the tap
            // highlight is transparent.
            mTextView.setHighlightColor(Color.rgb(232, 247, 254));
        }else {
            mTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
        if(VPUtils.isPadDevice()){
            ImageView imageView = (ImageView)layout.findViewById(R.id.agreement_confirm_img_checked);
            imageView.setImageResource(R.drawable.icon_check_sel_pad);
        }
        FrameLayout frameLayout = (FrameLayout)layout.findViewById(R.id.agreement_confirm_button);
        // Tapping the frame flips which of the two images is visible; clickLoginBtnByUserUIAction
        // treats a visible "nocheck" image as consent not given.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView noCheckImageView = (ImageView)frameLayout.findViewById(R.id.agreement_confirm_img_nocheck);
                ImageView checkedImageView = (ImageView)frameLayout.findViewById(R.id.agreement_confirm_img_checked);
                if(noCheckImageView.getVisibility() == View.VISIBLE){
                   checkedImageView.setVisibility(View.VISIBLE);
                   noCheckImageView.setVisibility(View.INVISIBLE);
                }else{
                    checkedImageView.setVisibility(View.INVISIBLE);
                    noCheckImageView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Settles storage access before start-up continues. Each path reaches afterPermissionCheck
     * either directly or, on Android M and later, through the callback handed to PermissionUtil.
     */
    void doPermissionCheck(boolean bUserIntent){
        // When VPUtils.bPreferUseInternal is set, no storage permission is asked for at all.
        if (VPUtils.bPreferUseInternal){
            afterPermissionCheck(0,null,null);
        } else {
            if(PermissionUtil.checkSDStoragePermission() == false) {
                // 距上次记录的时间已超过48小时，则只提示用户自行开启权限，不再申请
                Long lNow = System.currentTimeMillis();
                SharedPreferences prefer = getSharedPreferences("requestPermisson", Context.MODE_PRIVATE);
                String siLastTime= prefer.getString("LoginActivity_Storage", "");
                Long lLastTimeStored = 0L;
                try{
                    // A missing or non-numeric stored value leaves 0, which is treated as no
                    // earlier record.
                    lLastTimeStored = Long.valueOf(siLastTime);
                } catch (NumberFormatException e) {
                }
                if((lLastTimeStored!=0L) && ((lNow-lLastTimeStored)>(1000L*3600*24*2))) {
                    SharedPreferences.Editor editor = prefer.edit();
                    editor.putString("LoginActivity_Storage",String.format("%d",lNow));
                    editor.commit();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
                        }
                    }, bUserIntent ? 2500 : 500);
                    afterPermissionCheck(0,null,null);
                    return;
                }
                // Only the first denial writes a time; later denials inside the window keep it, so
                // the 48 hours count from that record or from the last tip.
                if(lLastTimeStored==0L) {
                    SharedPreferences.Editor editor = prefer.edit();
                    editor.putString("LoginActivity_Storage",String.format("%d",lNow));
                    editor.commit();
                }
            }
            if (PermissionUtil.isAndroidMOrLater()){
                // The callback forwards the request result to afterPermissionCheck. When the
                // request call returns true for a start-up check, the launch view is shown
                // meanwhile; both layouts are fetched here because initalLoginUI has not run yet.
                if (PermissionUtil.requestOnePermission(this,123,"VP.permission.STORAGE","",new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        afterPermissionCheck(requestCode, permissions, grantResults);
                    }
                }) && bUserIntent){
                    m_LoginLayout = (RelativeLayout) findViewById(R.id.loginlayout);
                    m_LaunchLayout = (RelativeLayout) findViewById(R.id.launchlayout);
                    onShowLaunchView(true);
                }
            } else {
                afterPermissionCheck(0,null,null);
            }
        }
    }

    /**
     * Continues start-up once permissions are settled; permissions and grantResults are non-null
     * only when called from the permission callback.
     */
    private void afterPermissionCheck(int requestCode,String[] permissions, int[] grantResults){
        // The arrays are read in step, entry i of each; a granted read or write storage permission
        // restarts logging through VPLog.reset.
        if(null!=permissions && grantResults!=null) {
            boolean bNeedReLog = false;
            for(int i=0;i<permissions.length;i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if(permission!=null) {
                    if ((permission.compareToIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE") == 0 ||
                            permission.compareToIgnoreCase("android.permission.READ_EXTERNAL_STORAGE") == 0) && result == PackageManager.PERMISSION_GRANTED)
                        bNeedReLog = true;
                }
            }
            if(bNeedReLog){
                VPLog.reset();
            }
        }
        boolean bLoadIntentWithoutReInitVPLib = false;

        // Intent handling runs before initalLoginUI. ALREADYLOGIN means another activity was
        // already started, so set-up stops; AUTOLOGIN lets loadParams start a saved auto login;
        // NONE, for a handled intent or a return from recent tasks, turns that off.
        int nloadIntentResult = loadIntent(getIntent());
        if(nloadIntentResult==LOADINTENT_ALREADYLOGIN) {
            return;
        }else if(nloadIntentResult==LOADINTENT_AUTOLOGIN) {
            bLoadIntentWithoutReInitVPLib = true;
        }

        initalLoginUI(bLoadIntentWithoutReInitVPLib);

        // Outside the isWxbAppEdition edition the launch view is dropped and the loading view
        // shown at once, after clearing any stale exit reason, back-to-login and launch flags.
        if (!VPUtils.isWxbAppEdition()){
            iMeetingApp.getInstance().m_strLastExitReason = "";
            VPWebLoginMgr.getInstance().m_bBackToLogin = false;
            iMeetingApp.getInstance().m_bLaunchViewShow = false;
            onShowLaunchView(false);
            setViewPagerPostion(L_LOADVIEW);
        }
        // After a permission dialog the launch view is hidden. Otherwise it is shown when the app
        // flag asks for it and, unless an auto login is running, hidden again after 2000 ms; the
        // timer is scheduled only when both layouts were found.
        if(permissions!=null) {
            onShowLaunchView(false);
        } else {
            if(iMeetingApp.getInstance().m_bLaunchViewShow) {
                onShowLaunchView(true);
            }
            if (!m_bAutoLogin && iMeetingApp.getInstance().m_bLaunchViewShow && m_LaunchLayout!=null && m_LoginLayout!=null) {
                new Handler().postDelayed(new Runnable() {
                    public void run()
                    {
                        onShowLaunchView(false);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Turns on the legacy menu key through reflection: up to API 21 by adding the
     * FLAG_NEEDS_MENU_KEY window flag, later by calling the hidden Window.setNeedsMenuKey with
     * NEEDS_MENU_SET_TRUE. Below API 14 nothing is done, and any reflection failure is printed and
     * ignored, leaving the window unchanged.
     */
    private void setNeedsMenuKey2(){
        if (Build.VERSION.SDK_INT < 14)
            return;
        try {
            if (Build.VERSION.SDK_INT <= 21) {
                Field key = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
                int flags = key.getInt(null);
                getWindow().addFlags(flags);
            }else{
                Method method = Window.class.getDeclaredMethod("setNeedsMenuKey", int.class);
                method.setAccessible(true);
                Field key = WindowManager.LayoutParams.class.getField("NEEDS_MENU_SET_TRUE");
                int value = key.getInt(null);
                method.invoke(getWindow(), value);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one boolean into the "LoginActivity" preferences; commit writes synchronously, so a
     * read right after sees the value.
     */
    public void setpre(String key, boolean value)
    {
        SharedPreferences prefer = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Writes one string into the same preferences. Passing null removes the key, which is how
     * loadIntent clears earlier launch parameters so getprestring returns null for them.
     */
    public void setpre(String key, String value)
    {
        SharedPreferences prefer = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing boolean key reads as false.
     */
    private boolean getpreboolean(String key)
    {
        SharedPreferences prefer = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
        return prefer.getBoolean(key, false);
    }

    /**
     * Returns null for a missing key, so callers either null-check it or, as startVP does with the
     * encode type, treat null as a case of its own.
     */
    private String getprestring(String key)
    {
        SharedPreferences prefer = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
        return prefer.getString(key, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VPLog.logI(" Resume");
        // Rebuilt on each resume so a checkbox reset requested by another screen takes effect when
        // the user comes back here.
        setAgreementLayout();
        // In this edition the permission and intent flow deferred by the agreement screen starts
        // 500 ms after resuming; the flag is cleared first so it runs once.
        if (VPUtils.isWxbAppEdition()){
            if(iMeetingApp.getInstance().m_bLoginNeedDoPermissionCheck) {
                iMeetingApp.getInstance().m_bLoginNeedDoPermissionCheck = false;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        doPermissionCheck(false);
                    }
                }, 500);
            }
        }

        // Pads are locked to sensor landscape and other devices to portrait; the request is
        // skipped when that orientation is already set.
        if (VPUtils.isPadDevice()){
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 横屏
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
            }
        }

        // An exit reason left by an earlier screen is shown once in a dialog after 500 ms; it is
        // cleared before the dialog opens, so a second resume does not repeat it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(!iMeetingApp.getInstance().m_strLastExitReason.isEmpty()){
                    String strLastExitReason = iMeetingApp.getInstance().m_strLastExitReason;
                    iMeetingApp.getInstance().m_strLastExitReason = "";
                    iMeetingApp.getInstance().dialogBox(strLastExitReason);
                }
            }
        }, 500);

        // Returning during a classroom switch consumes the app flag; a non-zero big-classroom
        // meeting id opens the class list again, and the loading view is kept below.
        boolean bSwitchingClassroom = false;
        if (iMeetingApp.getInstance().m_bSwitchingClassroom){
            iMeetingApp.getInstance().m_bSwitchingClassroom = false;
            bSwitchingClassroom = true;
            int nBigClassMeetingID = ClassSwitchMgr.getInstance().getBigClassroomMeetingID();
            if (nBigClassMeetingID != 0){
                VPLog.logI(" ClassSwitch BigMeetingID=%d.",nBigClassMeetingID);
                gotoListActivity();
            }
        }

        // Re-registers this instance as VPWebLoginMgr's receiver on every resume, not only in
        // initalLoginUI.
        VPWebLoginMgr.getInstance().setReceiver(this);
        if (VPWebLoginMgr.getInstance() == null)
            return;

        // After gotoListActivity has set m_bBackToLogin, coming back shows the form instead of the
        // loading view; clearing the flag keeps later resumes on whichever view is current.
        if (bSwitchingClassroom){
            setViewPagerPostion(L_LOADVIEW);
        }else if(VPWebLoginMgr.getInstance().m_bBackToLogin){
            setViewPagerPostion(L_BODYVIEW);
            VPWebLoginMgr.getInstance().m_bBackToLogin = false;
        }
        if(m_bNeedFocusPassword){
            View passwordEditTextView = findViewById(R.id.editTextPassword);
            if(passwordEditTextView!=null){
                passwordEditTextView.requestFocus();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Flag 2 of showSoftInput is InputMethodManager.SHOW_FORCED; the 100 ms
                        // delay lets requestFocus take effect before the keyboard is asked for.
                        InputMethodManager imm = (InputMethodManager)passwordEditTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(passwordEditTextView, 2);
                    }}, 100);
            }
            m_bNeedFocusPassword = false;
        }

        // When a third-party caller's login already led to the next screen, returning here
        // finishes this activity or, if VPWebLoginMgr marked the call invalid, shows an exit alert
        // over the loading view. Setting Leaved first stops a later resume from repeating this.
        if (m_activityReturnState==ActivityReturnState.HasGoToNext && VPWebLoginMgr.getInstance().m_b3rdAppCall && !bSwitchingClassroom) {
            VPLog.logI("m_b3rdAppCall and HasGoToNext so finish");
            m_activityReturnState = ActivityReturnState.Leaved;
            if(VPWebLoginMgr.getInstance().m_bInvalid3rdAppCall){
                setViewPagerPostion(L_LOADVIEW);
                VPWebLoginMgr.getInstance().m_bInvalid3rdAppCall = false;
                final LoginActivity loginActivity = this;
                Handler alertHandler = new Handler();
                alertHandler.postDelayed(new Runnable() {
                    public void run() {
                        iMeetingApp.getInstance().alertWithExit("抱歉，无法进入当前课堂！",loginActivity);
                    }
                }, 100);
            }else{
                finish();
            }
        }
    }

    /**
     * These lifecycle callbacks only log before and after delegating to BaseActivity.
     */
    @Override
    protected void onPause() {
        VPLog.logI("Start");
        super.onPause();
        VPLog.logI("Done");
    }

    @Override
    protected void onStart()
    {
        VPLog.logI("Start");
        super.onStart();
        VPLog.logI("Done");
    }

    @Override
    protected void onRestart()
    {
        VPLog.logI("Start");
        super.onRestart();
        VPLog.logI("Done");
    }

    @Override
    protected void onStop() {
        VPLog.logI("Start");
        super.onStop();
        VPLog.logI("Done");
    }

    @Override
    protected void onDestroy()
    {
        VPLog.logI("Start");
        super.onDestroy();
        VPLog.logI("Done");
    }

    /**
     * Left empty without calling super, so no view or activity state is kept across recreation;
     * loadParams refills the fields from preferences instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * 设置登录按钮是否可用
     */
    private void setbtnLoginEnable() {
        // Enables the login button while at least one of the three fields has text. The first
        // state comes from the current contents, then one watcher per field keeps it up to date;
        // an empty field disables the button only when the other two are empty too. Example: URL
        // "a" with the rest empty is enabled; deleting that "a" disables it.
        final Button btnlogin = (Button) m_BodyView.findViewById(R.id.buttonLogin);
        final EditText URLEdit = (EditText) m_BodyView.findViewById(R.id.editTextURL);
        final EditText UserNameEdit = (EditText) m_BodyView.findViewById(R.id.editTextUserName);
        final EditText PwdEdit = (EditText) m_BodyView.findViewById(R.id.editTextPassword);
        if(URLEdit.getText().toString().length()==0 && UserNameEdit.getText().toString().length()==0 && PwdEdit.getText().toString().length()==0){
            btnlogin.setEnabled(false);
        }else{
            btnlogin.setEnabled(true);
        }
        URLEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(charSequence.length()==0){
                    if (UserNameEdit.getText().toString().isEmpty() && PwdEdit.getText().toString().isEmpty()){
                        btnlogin.setEnabled(false);
                    }
                } else{
                    btnlogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        UserNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(charSequence.length()==0){
                    if (URLEdit.getText().toString().isEmpty() && PwdEdit.getText().toString().isEmpty()){
                        btnlogin.setEnabled(false);
                    }
                } else{
                    btnlogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        PwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A saved password cannot be edited piecemeal: the first change clears the flag
                // and the whole field, and that setText("") re-enters this watcher with empty text
                // and no flag, which then runs the emptiness check. Example: saved "abc" plus a
                // typed "d" leaves an empty field, not "abcd".
                if(m_bUseSavedPassword){
                    m_bUseSavedPassword = false;
                    final EditText passwordEditText = (EditText) m_BodyView.findViewById(R.id.editTextPassword);
                    passwordEditText.setText("");
                } else if(charSequence.length()==0){
                    if (URLEdit.getText().toString().isEmpty() && UserNameEdit.getText().toString().isEmpty()){
                        btnlogin.setEnabled(false);
                    }
                } else{
                    btnlogin.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 输入框内是否有内容
     * @param etEdittext
     * @param delbtn
     */
    private void showDelbtn(final EditText etEdittext, final Button delbtn) {
        // Shows the clear button after each change that leaves text and hides it when the field
        // becomes empty; checkInput separately hides it whenever the field loses focus.
        etEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length()==0){
                    delbtn.setVisibility(View.INVISIBLE);
                } else{
                    delbtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Crops the splash image to the frame's size and sets it as the launch image's background. The
     * work is posted so it runs after layout, when the measured sizes are valid.
     */
    private void setLaunchBackground(int Orieniation) {
        final FrameLayout mainView = (FrameLayout) findViewById((R.id.frame_login));
        mainView.post(new Runnable() {
            @Override
            public void run() {
                // Get background and parameter
                ImageView imageview = (ImageView)LoginActivity.this.findViewById(R.id.img_launch);
                int iHeight = mainView.getMeasuredHeight();
                int iWidth = mainView.getMeasuredWidth();
                int imageId = R.drawable.vp_welcome_new;
                Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), imageId);
                Bitmap dest = null;
                // 请求的方向与当前测量的宽高方向不一致时交换宽高
                if (Orieniation!=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && (
                    ((Orieniation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                      Orieniation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) && iWidth>iHeight) ||
                    ((Orieniation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                      Orieniation==ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                      Orieniation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) && iWidth<iHeight))
                ) {
                    // Example of the swap: a portrait request while the frame still measures
                    // 1920×1080 crops to 1080×1920.
                    dest = VPUtils.cutBitmap(srcBitmap, iHeight, iWidth);
                } else {
                    dest = VPUtils.cutBitmap(srcBitmap, iWidth, iHeight);
                }

                // clear old background
                Bitmap src = (Bitmap)imageview.getTag();
                // The previous cropped bitmap lives in the view's tag; it is recycled unless it is
                // the same object as the new one, so repeated orientation changes do not keep old
                // bitmaps alive.
                if(src!=null && src!=dest) {
                    if (!src.isRecycled()) {
                        src.recycle();
                    }
                }

                // If cutBitmap yields null the plain resource is used, and the tag then holds
                // null, so the next call has nothing to recycle.
                if (dest==null) {
                    imageview.setBackgroundResource(imageId);
                } else {
                    imageview.setBackgroundDrawable(new BitmapDrawable(dest));
                }
                imageview.setTag(dest);
            }
        });
    }


    /**
     * 设置显示删除按钮
     */
    private void setbtnDelVisible() {

        // Pairs each field with its clear button through showDelbtn; each call adds new watchers
        // rather than replacing earlier ones.
        final EditText etEdittext_url = (EditText) m_BodyView.findViewById(R.id.editTextURL);
        final EditText etEdittext_username = (EditText) m_BodyView.findViewById(R.id.editTextUserName);
        final EditText etEdittext_password = (EditText) m_BodyView.findViewById(R.id.editTextPassword);

        final Button delbtn_url = (Button) m_BodyView.findViewById(R.id.url_clear);
        final Button delbtn_username = (Button) m_BodyView.findViewById(R.id.username_clear);
        final Button delbtn_password = (Button) m_BodyView.findViewById(R.id.password_clear);

        showDelbtn(etEdittext_url, delbtn_url);
        showDelbtn(etEdittext_username, delbtn_username);
        showDelbtn(etEdittext_password, delbtn_password);
    }

    /**
     * 检测当前输入框的状态
     * @param etEdittext
     * @param delbtn
     * @param line
     */
    private void checkInput(final EditText etEdittext,final Button delbtn, final ImageView line){
        // Installs the focus handler that drives the clear button, the underline colour on phones
        // and the masking of the password field; setOnFocusChangeListener replaces any earlier
        // handler on the same field.
        final EditText PwdEdit = (EditText) m_BodyView.findViewById(R.id.editTextPassword);
        etEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if (etEdittext.getText().toString().isEmpty()) {
                        delbtn.setVisibility(View.INVISIBLE);
                    } else {
                        delbtn.setVisibility(View.VISIBLE);
                    }
                    if (!VPUtils.isPadDevice()) {
                        line.setBackgroundColor(m_NormalLineColor);
                    }
                    // The password field becomes masked on focus, while the user-name watcher and
                    // initalLoginUI switch it to plain text input when they empty it. On pads the
                    // switch waits 300 ms and is skipped if focus has moved on.
                    if(etEdittext==PwdEdit){
                        if (VPUtils.isPadDevice()) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (PwdEdit.isFocused()) {
                                        etEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    }
                                }
                            }, 300);
                        } else {
                            etEdittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                }else{
                    delbtn.setVisibility(View.INVISIBLE);
                    if (!VPUtils.isPadDevice()) {
                        line.setBackgroundColor(m_PromotLineColor);
                    }
                }
            }
        });
    }

    // 点击删除按钮，清除  文本框内容
    private void clickDelBtn(int editTextId,int delbtnId){
        // Clearing any field ends saved-password mode first, so the password watcher handles the
        // emptied field as an ordinary edit; setText("") then fires the watchers that hide the
        // clear button and may disable login.
        if(m_bUseSavedPassword){
            m_bUseSavedPassword = false;
        }
        EditText etTextView = (EditText)findViewById(editTextId);
        Button delbtn = (Button)findViewById(delbtnId);
        etTextView.setText("");
    }

    /**
     * 输入框绑定监听事件
     * @param bCanAutoJoin
     */
    private void initalLoginUI(boolean bCanAutoJoin) {
        // Prepares the form once the intent is handled: binds both managers to the UI thread,
        // registers this activity as receiver, fills the fields, builds the action bar once,
        // starts the loading animation and attaches m_BodyView. The parameter only decides whether
        // loadParams may auto login.
        VPLog.logI("initalLoginUI bCanAutoJoin=%b",bCanAutoJoin);
        VPWebLoginMgr.getInstance().setUIThread();
        VPUpgradeMgr.getInstance().setUIThread();
        VPWebLoginMgr.getInstance().setReceiver(this);
        m_bLoginProcessing = false;
        m_LauncherTickcount = VPUtils.timeGetTime();

        // The fields are filled before any watcher below is added, so on the first call the
        // restored password is neither wiped by the user-name watcher nor marked as a plain edit.
        loadParams(null, bCanAutoJoin);

        if(m_actionbar == null) {
            m_actionbar = new CustomActionbar(this, null, R.id.actionBarContainer, 1, "用户登录");
            m_actionbar.setActionbar(1);
        }
        m_LoginLayout = (RelativeLayout)findViewById(R.id.loginlayout);
        m_LaunchLayout = (RelativeLayout)findViewById(R.id.launchlayout);

        // A new LoginAnimView is created on each call and animates from here on; it becomes
        // visible only when setViewPagerPostion selects L_LOADVIEW.
        m_loginanim = new LoginAnimView(this,R.id.load_layout);
        m_loginanim.initFlater();
        m_loginanim.addViewtoContainer();
        m_loginanim.setText("正在登录，请稍候...");
        m_loginanim.startAnim();

        //在下面添加View
        RelativeLayout lo = (RelativeLayout)findViewById(R.id.body_layout);
        try {
            // A view can have only one parent, so m_BodyView is detached before being added; any
            // failure here is printed and ignored.
            if (m_BodyView.getParent() != null) {
                ((ViewGroup) m_BodyView.getParent()).removeView(m_BodyView);
            }
            lo.addView(m_BodyView);
        }catch (Exception e){
            e.printStackTrace();
        }

        final EditText UserNameEdit = (EditText) m_BodyView.findViewById(R.id.editTextUserName);
        // Changing the user name empties the password and shows the field as plain text, so a
        // password never carries over to a different user.
        UserNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                final EditText PwdEdit= (EditText) m_BodyView.findViewById(R.id.editTextPassword);
                PwdEdit.setText("");
                PwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        setbtnLoginEnable();
        setbtnDelVisible();
        Button URL_delBtn = (Button) m_BodyView.findViewById(R.id.url_clear);
        Button NAME_delBtn = (Button) m_BodyView.findViewById(R.id.username_clear);
        ImageView line_URL = (ImageView) m_BodyView.findViewById(R.id.linedraw_url);
        ImageView line_name = (ImageView) m_BodyView.findViewById(R.id.linedraw_username);
        checkInput(UserNameEdit,NAME_delBtn,line_name);
        final EditText PwdEdit = (EditText) m_BodyView.findViewById(R.id.editTextPassword);
        // Any password edit, including the clearing done by other watchers, marks the password as
        // plain for the next login.
        PwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                m_strPasswordEncodeType = "Plain";
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Button btnPassword_delBtn = (Button) m_BodyView.findViewById(R.id.password_clear);
        ImageView line_password = (ImageView) m_BodyView.findViewById(R.id.linedraw_password);
        checkInput(PwdEdit,btnPassword_delBtn,line_password);
        // The keyboard's Done key on the password field hides the keyboard and follows the same
        // agreement check as the login button, though without the fast-click filter.
        PwdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    clickLoginBtnByUserUIAction();
                    return true;
                }
                return false;
            }

        });
        final EditText URLEdit = (EditText) m_BodyView.findViewById(R.id.editTextURL);
        checkInput(URLEdit,URL_delBtn,line_URL);
        // An empty password field starts as plain text input; checkInput masks it on focus.
        if(PwdEdit.getText().toString().isEmpty()){
            PwdEdit.setText("");
            PwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Next on the URL field moves to the user name and Next there moves to the password;
        // returning true stops the IME from moving focus as well.
        URLEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_NEXT) {
                    UserNameEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });
        UserNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_NEXT) {
                    PwdEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Switches body_layout and load_layout between visible and gone. Other positions are ignored,
     * and nothing happens if either view is not found.
     */
    public void setViewPagerPostion(int position){
        final RelativeLayout bodyView = (RelativeLayout)findViewById(R.id.body_layout);
        final RelativeLayout loadviewView = (RelativeLayout)findViewById(R.id.load_layout);
        if(bodyView==null || loadviewView==null){
            return;
        }
        if(position == L_BODYVIEW){
            bodyView.setVisibility(View.VISIBLE);
            loadviewView.setVisibility(View.GONE);
        }else if(position == L_LOADVIEW){
            loadviewView.setVisibility(View.VISIBLE);
            bodyView.setVisibility(View.GONE);
        }
    }

    /**
     * 双击时间绝缘
     * @return
     */
    public static  boolean isFastClick() {
        // Shared by all instances through a static timestamp: a click within 1000 ticks of
        // timeGetTime64 after the last accepted one is rejected, and rejected clicks do not move
        // the timestamp. Example: accepted at 5000, then 5400 is rejected and 6000 accepted, since
        // 6000 − 5000 is not below 1000.
        long time = VPUtils.timeGetTime64();
        if ( time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Attaches one shared handler that dispatches on the clicked view's id: the login button
     * passes the fast-click filter and the agreement check, the clear buttons empty their field.
     * Does nothing before m_BodyView exists.
     */
    public void setClickListen(int id){
        if(m_BodyView==null)
            return;
        Button btn =(Button)m_BodyView.findViewById(id);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.buttonLogin:
                        if(isFastClick()){
                            return ;
                        }
                        clickLoginBtnByUserUIAction();
                        break;
                    case R.id.url_clear:
                        clickDelBtn(R.id.editTextURL,R.id.url_clear);
                        break;
                    case R.id.username_clear:
                        clickDelBtn(R.id.editTextUserName,R.id.username_clear);
                        break;
                    case R.id.password_clear:
                        clickDelBtn(R.id.editTextPassword,R.id.password_clear);
                        break;
                }
            }
        });
    }

    /**
     * Tapping the URL image opens the options menu built in onPrepareOptionsMenu.
     */
    public void setImageViewClickListen(int id){
        if(m_BodyView==null)
            return;
        ImageView btn =(ImageView) m_BodyView.findViewById(id);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageview_loginurl:
                        clickCheatBtn();
                        break;
                }
            }
        });
    }

    private void clickCheatBtn(){
        openOptionsMenu();
    }

    /**
     * Skips the web login and opens the meeting screen directly with LoginMode "Login.txt", after
     * onOptionsItemSelected has loaded login info from the SD file. Pads choose the teacher screen
     * for role 4; phones in assistant mode ask whether to open the assistant or presenter screen.
     */
    protected void clickDebugLoginBtn() {
        iMeetingApp.getInstance().hideSoftInput();
        if(VPUtils.isPadDevice()){
            if(MeetingMgr.myRole()==4){
                Intent intent = new Intent();
                intent.putExtra("LoginMode", "Login.txt");
                intent.setClass(getApplicationContext(), MainActivityTeacherHD.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.putExtra("LoginMode", "Login.txt");
                intent.setClass(getApplicationContext(), MainActivityHD.class);
                startActivity(intent);
            }
        }else {
            if(iMeetingApp.getInstance().isAssistantMode()){
                Intent intent = new Intent();
                intent.putExtra("LoginMode", "Login.txt");
                // The prepared intent is kept in m_Intent because the dialog buttons run later;
                // loadAssist and loadPresent both read it.
                setSelfIntent(intent);
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("模式选择")
                        .setMessage("授课助手 | 主讲")
                        .setPositiveButton("授课助手", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadAssist();
                            }
                        })
                        .setNegativeButton("主讲", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadPresent();
                            }
                        }).create();
                alertDialog.show();
            }else {
                Intent intent = new Intent();
                intent.putExtra("LoginMode", "Login.txt");
                intent.setClass(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Intent stored by setSelfIntent for loadAssist and loadPresent; both expect it to be set
     * before they run.
     */
    private Intent m_Intent;
    private void setSelfIntent(Intent intent){
        m_Intent = intent;
    }
    void loadAssist(){
        m_Intent.setClass(getApplicationContext(), AssistantActivity.class);
        startActivity(m_Intent);
    }

    /**
     * Presenter mode: the work mode and role 4 are set before the teacher screen starts, and
     * getInstance makes sure MeetingMgr exists before its static role is set.
     */
    void loadPresent(){
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_IMEETING);
        MeetingMgr.getInstance();
        MeetingMgr.setMyRole((short) 4);
        m_Intent.setClass(getApplicationContext(), MainActivityTeacher.class);
        startActivity(m_Intent);
    }

    /**
     * Lists the saved site keys; the array is filled from the same key set it was sized from, so
     * item indexes match. Picking one calls loadParams with that key and auto login off, which
     * fills the site URL and its first stored user.
     */
    protected void clickHistoryURLBtn() {
        Set<String> keySet = iMeetingApp.getInstance().m_SiteMap.keySet();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择站点");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        final String[] siteNames = new String[iMeetingApp.getInstance().m_SiteMap.size()];
        keySet.toArray(siteNames);
        builder.setItems(siteNames, new DialogInterface.OnClickListener() {//添加列表
            public void onClick(DialogInterface dialog, int which) {
                loadParams(siteNames[which],false);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", null).show();//显示对话框
    }

    /**
     * Gate for user-started logins: outside TV devices the agreement box must be checked,
     * otherwise a tip is shown. Automatic logins call clickLoginBtn directly and skip this check.
     */
    protected void clickLoginBtnByUserUIAction() {
        if(!VPUtils.isTVDevice()
                &&m_BodyView.findViewById(R.id.agreement_confirm_img_nocheck).getVisibility()==View.VISIBLE){
            iMeetingApp.getInstance().hideSoftInput();
            iMeetingApp.getInstance().showAppTips("请先阅读并勾选下方登录相关服务选项");
            return;
        }
        clickLoginBtn();
    }

    /**
     * Resets the manager to an interactive login (plain password, no third-party call, goto action
     * 1, no meeting id) and then validates and submits the form through doLogin(false).
     */
    protected void clickLoginBtn() {
        m_strPasswordEncodeType = "Plain";
        iMeetingApp.getInstance().m_bReturnToLoginView = false;
        VPWebLoginMgr.getInstance().m_b3rdAppCall = false;
        VPLog.logI("");
        VPWebLoginMgr.getInstance().m_nGoToAction = 1;
        VPWebLoginMgr.getInstance().setMeetingID(0);
        final Button btnlogin = (Button) m_BodyView.findViewById(R.id.buttonLogin);
        doLogin(false);
    }

    /**
     * Current URL field text, or an empty string while the form is not available.
     */
    public String getLoginURL(){
        if(m_BodyView == null){
            return "";
        }
        EditText etUrl = (EditText) m_BodyView.findViewById(R.id.editTextURL);
        if(etUrl==null){
            return "";
        }
        return etUrl.getText().toString();
    }

    /**
     * Reads the three fields; empty ones are rejected with a tip only for interactive logins,
     * since startVP submits whatever a launch intent supplied.
     */
    protected void doLogin(boolean bLoginByThirdParty)
    {
        VPLog.logI(" doLogin bLoginByThirdParty=%b",bLoginByThirdParty);
        if(m_bLoginProcessing )
            return;

        String strURL = "";

        EditText URLEdit = (EditText) m_BodyView.findViewById(R.id.editTextURL);
        strURL = URLEdit.getText().toString();

        String strUserName = "";
        EditText UserNameEdit = (EditText) m_BodyView.findViewById(R.id.editTextUserName);
        strUserName = UserNameEdit.getText().toString();

        String strPassword = "";
        EditText PasswordEdit = (EditText) m_BodyView.findViewById(R.id.editTextPassword);
        strPassword = PasswordEdit.getText().toString();

        final Button btnlogin = (Button) m_BodyView.findViewById(R.id.buttonLogin);

        if(strURL.isEmpty() && bLoginByThirdParty==false) {
            iMeetingApp.getInstance().showAppTips("登录网址不能为空");
            return;
        }
        if(strUserName.isEmpty() && bLoginByThirdParty==false) {
            iMeetingApp.getInstance().showAppTips("用户名不能为空");
            return;
        }
        if(strPassword.isEmpty() && bLoginByThirdParty==false) {
            iMeetingApp.getInstance().showAppTips("密码不能为空");
            return;
        }
        // The form is copied to the manager before the view switches, and loginStarted sets
        // m_bLoginProcessing so further calls return early until loginFinished.
        saveParamsToMgr();
        iMeetingApp.getInstance().hideSoftInput();

        String strLoginCompelete = "正在获取课堂列表，请稍候";

        loginStarted(strLoginCompelete);

        String strThirdAppFinishScheme = "";
        String strThirdAppFrom = "";
        String strThirdAppChargeToken = "";
        // For a third-party start the finish URL, source and charge token come from the stored
        // launch parameters; a missing key is passed on as null.
        if(bLoginByThirdParty) {    /* uri scheme for 3rd app */
            strThirdAppFinishScheme = getprestring("Pelbezo.Run.FinishURL");
            strThirdAppFrom = getprestring("Pelbezo.Run.From");
            strThirdAppChargeToken = getprestring("Pelbezo.Charge.Token");
        }

        // Order matters: parameters are set, the previous request and INI data are cleared, and
        // only then does startLogin begin the request.
        VPWebLoginMgr.getInstance().setLoginParam(strURL, strUserName, strPassword, m_strPasswordEncodeType, strThirdAppFinishScheme, strThirdAppFrom,strThirdAppChargeToken);
        VPWebLoginMgr.getInstance().resetRequest();
        VPWebLoginMgr.getInstance().cleanINIFileInfos();
        VPWebLoginMgr.getInstance().startLogin();
    }

    /**
     * Starts a login from stored launch parameters instead of the form. A missing encode type
     * counts as "Plain"; type "VP" decodes the URL with KeyGen, a failed decode leaving an empty
     * URL, while any other type passes the URL unchanged. It switches to the loading view but does
     * not call loginStarted.
     */
    protected void doLoginByThirdParty()
    {
        VPLog.logI(" DoLogin");
        if(m_bLoginProcessing )
            return;

        iMeetingApp.getInstance().hideSoftInput();
        String strAppParamURL = getprestring("Pelbezo.Run.URLForRun");
        String strPasswordEncodeType = getprestring("Pelbezo.Run.URLEncodeType");
        String strFinishScheme = getprestring("Pelbezo.Run.FinishURL");
        String strAppParamFrom = getprestring("Pelbezo.Run.From");
        String strChargeToken = getprestring("Pelbezo.Charge.Token");

        if(strPasswordEncodeType == null){
            strPasswordEncodeType = "Plain";
        }
        if(strPasswordEncodeType.compareToIgnoreCase("Plain")!=0){
            if(strPasswordEncodeType.compareToIgnoreCase("VP")==0){
                KeyGen keyGen = new KeyGen("PELBEZO");
                try {
                    strAppParamURL = keyGen.decodeStr(strAppParamURL);
                } catch (Exception e) {
                    strAppParamURL = "";
                }
            }
        }

        VPWebLoginMgr.getInstance().setLoginParam2(strAppParamURL, strPasswordEncodeType,strFinishScheme,strAppParamFrom,strChargeToken);
        VPWebLoginMgr.getInstance().resetRequest();
        VPWebLoginMgr.getInstance().cleanINIFileInfos();
        VPWebLoginMgr.getInstance().startLogin();
        setViewPagerPostion(L_LOADVIEW);

    }

    //vps://url?g={字符串:课堂组别ID}&c={数字:课堂ID}&tick={数字:数字,Unix时间戳（取整数，单位秒）}&verify={字符串:MD5.校验码}
    protected void doLoginWithQRCodeByThirdParty()
    {
        // Reached from startVP when the usage type is "QRCode"; after the same decoding as
        // doLoginByThirdParty, it turns the scanned address into a signed HTTP URL.
        VPLog.logI(" doLoginWithQRCodeByThirdParty");
        if(m_bLoginProcessing )
            return;

        iMeetingApp.getInstance().hideSoftInput();

        String strAppParamURL = getprestring("Pelbezo.Run.URLForRun");
        String strPasswordEncodeType = getprestring("Pelbezo.Run.URLEncodeType");
        String strUseType = getprestring("Pelbezo.Run.URLUsageType");
        String strFinishScheme = getprestring("Pelbezo.Run.FinishURL");
        String strAppParamFrom = getprestring("Pelbezo.Run.From");
        String strChargeToken = getprestring("Pelbezo.Charge.Token");

        if(strPasswordEncodeType == null){
            strPasswordEncodeType = "Plain";
        }
        if(strPasswordEncodeType.compareToIgnoreCase("Plain")!=0){
            if(strPasswordEncodeType.compareToIgnoreCase("VP")==0){
                KeyGen keyGen = new KeyGen("PELBEZO");
                try {
                    strAppParamURL = keyGen.decodeStr(strAppParamURL);
                } catch (Exception e) {
                    strAppParamURL = "";
                }
            }
        }
        if(strAppParamURL.startsWith("vps://") || strAppParamURL.startsWith("vp://")){
            String []array = strAppParamURL.trim().split("\\?");
            if (array.length!=2 ){
                return;
            }
            strAppParamURL = "http"+array[0].substring(2);
            String strParams = array[1];
            String strGroupID = VPUtils.getParamFromParams(strParams,"g");
            String strRoomID = VPUtils.getParamFromParams(strParams,"c");
            // Without both the group and classroom values nothing is started.
            if (strGroupID.isEmpty() || strRoomID.isEmpty()){
                return;
            }
            // The tick is the current Unix time in whole seconds, and verify is the lowercase MD5
            // of the group id, "#", that tick and a fixed suffix; the classroom id is not hashed.
            // Example: g=12 at tick 1000 hashes "12#1000" followed by the suffix.
            String strTimeStamp = Long.valueOf(System.currentTimeMillis()/1000).toString();
            String verigString = strGroupID + "#" + strTimeStamp + "Pelbezo.QRCode";
            String strverig = MD5.stringMD5(verigString).toLowerCase();
            // 格式化成最终的地址  http://{二维码地址}?g={}&c={}&tick=&verify=
            strAppParamURL = strAppParamURL + "?g=";
            strAppParamURL += strGroupID;
            strAppParamURL += "&c=";
            strAppParamURL += strRoomID;
            strAppParamURL += "&tick=";
            strAppParamURL += strTimeStamp;
            strAppParamURL += "&verify=";
            strAppParamURL += strverig;

            VPWebLoginMgr.getInstance().setLoginParam2(strAppParamURL, strPasswordEncodeType,strFinishScheme,strAppParamFrom,strChargeToken);
            VPWebLoginMgr.getInstance().resetRequest();
            // Unlike doLogin, the INI clean-up is called with true, as in doDirectJoinMeeting.
            VPWebLoginMgr.getInstance().cleanINIFileInfos(true);
            VPWebLoginMgr.getInstance().startLogin();
            setViewPagerPostion(L_LOADVIEW);
        }

    }

    /**
     * Opens the reader screen for a file supplied by another app, with no web login and no
     * m_bLoginProcessing check. The stored path is always decoded with KeyGen, whatever encode
     * type came with it, and a failed decode gives an empty path. The finish URL is also set on
     * VPWebLoginMgr.
     */
    protected void doLoginUndByThirdParty()
    {
        VPLog.logI(" DoLogin");
        iMeetingApp.getInstance().hideSoftInput();
        String strUndURL = getprestring("Pelbezo.Und.URLForUnd");
        String strUndFinishURL = getprestring("Pelbezo.Und.FinishURL");
        String strUndFrom = getprestring("Pelbezo.Und.From");
        if(strUndURL == null)
            strUndURL = "";
        if(strUndFinishURL == null)
            strUndFinishURL = "";
        if(strUndFrom == null)
            strUndFrom = "";

        String strFileFullPath = "";
        KeyGen keyGen = new KeyGen("PELBEZO");
        try {
            strFileFullPath = keyGen.decodeStr(strUndURL);
        } catch (Exception e) {
            strFileFullPath = "";
        }
        VPUndDataMgr.getInstance().m_strUndFilePath = strFileFullPath;
        VPUndDataMgr.getInstance().m_strUndFinishURL = strUndFinishURL;
        VPUndDataMgr.getInstance().m_strUndFrom = strUndFrom;

        VPWebLoginMgr.getInstance().setFinishScheme(VPUndDataMgr.getInstance().m_strUndFinishURL);
        iMeetingApp.getInstance().setClientWorkMode(iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_UNDREADER);

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), VPUndMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);
    }

    /**
     * Joins with one combined meeting-id-and-password string through the one-argument
     * setLoginParam, shows the loading view through loginStarted and clears INI data with true
     * before starting.
     */
    protected void doDirectJoinMeeting( String meetingIDAndPassword )
    {
        if(m_bLoginProcessing )
            return;

        String strLoginCompelete = "正在获取课堂信息，请稍候";
        loginStarted(strLoginCompelete);

        VPWebLoginMgr.getInstance().setLoginParam(meetingIDAndPassword );
        VPWebLoginMgr.getInstance().resetRequest();
        VPWebLoginMgr.getInstance().cleanINIFileInfos(true);
        VPWebLoginMgr.getInstance().startLogin();
    }

    /**
     * Copies the form into VPWebLoginMgr's last URL, user name and password, which saveParams
     * later persists; third-party calls leave those values untouched.
     */
    public void saveParamsToMgr(){
        if(VPWebLoginMgr.getInstance().m_b3rdAppCall){
            return;
        }
        EditText URLEditText = (EditText) m_BodyView.findViewById(R.id.editTextURL);
        VPWebLoginMgr.getInstance().m_strLastURL =  URLEditText.getText().toString();

        EditText UserNameEditText = (EditText) m_BodyView.findViewById(R.id.editTextUserName);
        VPWebLoginMgr.getInstance().m_strLastUserName = UserNameEditText.getText().toString();

        EditText PasswordEditText = (EditText) m_BodyView.findViewById(R.id.editTextPassword);
        VPWebLoginMgr.getInstance().m_strLastPassword = PasswordEditText.getText().toString();
    }

    /**
     * Persists the last login. The password goes into the site list through setSiteUserPass, while
     * LoginInfo keeps only URL, user name and AutoLogin, the inverse of bClearPassword;
     * CrashHandler gets the site domain and user id. Example: saveParams(true) stores an empty
     * password and turns auto login off. Third-party calls save nothing.
     */
    public void saveParams(boolean bClearPassword) {
        if(VPWebLoginMgr.getInstance().m_b3rdAppCall){
            return;
        }
        if(bClearPassword)
            VPWebLoginMgr.getInstance().m_strLastPassword = "";
        String strURL = VPWebLoginMgr.getInstance().m_strLastURL;
        String strUserName = VPWebLoginMgr.getInstance().m_strLastUserName;
        String strPassword = VPWebLoginMgr.getInstance().m_strLastPassword;
        CrashHandler.getInstance().m_strWebURL = VPWebLoginMgr.getInstance().dealSiteDomain(strURL);
        CrashHandler.getInstance().m_strUserID = strUserName;
        iMeetingApp.getInstance().setSiteUserPass(strURL, strUserName, strPassword);
        iMeetingApp.getInstance().saveSiteList(this);
        SharedPreferences.Editor preferences = getSharedPreferences("LoginInfo", MODE_PRIVATE).edit();
        preferences.putString("URL",strURL);
        preferences.putString("UserName", strUserName);
        preferences.putBoolean("AutoLogin",!bClearPassword);
        preferences.commit();
    }

    /**
     * Results of loadIntent read by afterPermissionCheck: AUTOLOGIN lets a saved auto login run,
     * NONE means the intent was handled here or the task came back from recent tasks, ALREADYLOGIN
     * means another activity has started and set-up stops.
     */
    public static final int LOADINTENT_AUTOLOGIN = 0;
    public static final int LOADINTENT_NONE = 1;
    public static final int LOADINTENT_ALREADYLOGIN = 2;

    /**
     * Classifies the launching intent by its first category only, storing parameters in
     * preferences and calling startVP for login-style launches. A launch from recent tasks returns
     * NONE without touching anything.
     */
    private int loadIntent(Intent intent) {
        VPLog.logI(" intent=%s", intent.toString());

        Set<String> categories = intent.getCategories();
        String categoryName = "";
        // An intent without categories is treated as category "", which together with ACTION_VIEW
        // and data counts as a URL-scheme launch.
        if (categories != null && categories.size() != 0) {
            categoryName = categories.iterator().next();
        }

        if (categoryName == null) {
            return LOADINTENT_AUTOLOGIN;
        } else {
            if((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0){
                // 从最近任务回到上次显示的界面
                return LOADINTENT_NONE;
            }
            // The custom LOGIN category carries credentials as extras; BROWSABLE or no category
            // with ACTION_VIEW and a data URI carries them as query parameters. The two cannot
            // both hold, and either one leads to the final branch.
            boolean bWithIntentParam = categoryName.equalsIgnoreCase("android.intent.category.PELBEZO.LOGIN");
            boolean bWithURLParam = false;
            VPLog.logI(" bWithIntentParam=%b", bWithIntentParam);
            if ((categoryName.isEmpty() || categoryName.equalsIgnoreCase("android.intent.category.BROWSABLE")) &&
                    Intent.ACTION_VIEW.equals(intent.getAction())) { // 使用URL Scheme唤醒
                Uri data = intent.getData();
                if (data!=null ) {
                    bWithURLParam = true;
                    // Only the URI without its query is logged, so the credentials in the query
                    // stay out of the log.
                    VPLog.logI(" bWithURLParam=%b uri=%s", bWithURLParam, data.buildUpon().clearQuery().build());
                } else {
                    bWithURLParam = false;
                }
            } else {
                bWithURLParam = false;
            }
            VPLog.logI(" bWithURLParam=%b", bWithURLParam);
            if(bWithIntentParam == false && bWithURLParam == false) {
                // RUN category: the extras describe a third-party login. Missing ones become empty
                // strings; they are stored and the login and reader URL keys are removed, so
                // startVP takes the third-party path when the run URL is non-empty.
                if(( categoryName.equalsIgnoreCase("android.intent.category.PELBEZO.RUN") ) ) {
                    String strAppParamURL = "";
                    String strPasswordEncodeType = "";
                    String strFinishScheme = "";
                    String strAppParamFrom = "";
                    String strChargeToken = "";
                    String strUseType = "";
                    strAppParamURL = intent.getStringExtra("Pelbezo.Run.URLForRun");
                    strPasswordEncodeType = intent.getStringExtra("Pelbezo.Run.URLEncodeType");
                    strUseType = intent.getStringExtra("Pelbezo.Run.URLUsageType");
                    strFinishScheme = intent.getStringExtra("Pelbezo.Run.FinishURL");
                    strAppParamFrom = intent.getStringExtra("Pelbezo.Run.From");
                    strChargeToken = intent.getStringExtra("Pelbezo.Charge.Token");

                    if (strAppParamURL == null) {
                        strAppParamURL = "";
                    }
                    if (strPasswordEncodeType == null) {
                        strPasswordEncodeType = "";
                    }
                    if (strFinishScheme == null) {
                        strFinishScheme = "";
                    }
                    if (strAppParamFrom == null) {
                        strAppParamFrom = "";
                    }
                    if (strChargeToken == null) {
                        strChargeToken = "";
                    }
                    if (strUseType == null) {
                        strUseType = "";
                    }
                    VPLog.logI("strAppParamURL = %s,strPasswordEncodeType =%s ,strFinishScheme = %s, strAppParamFrom=%s", strAppParamURL, strPasswordEncodeType, strFinishScheme, strAppParamFrom);
                    setpre("Pelbezo.Run.URLForRun", strAppParamURL);
                    setpre("Pelbezo.Run.URLEncodeType", strPasswordEncodeType);
                    setpre("Pelbezo.Run.URLUsageType", strUseType);
                    setpre("Pelbezo.Run.FinishURL", strFinishScheme);
                    setpre("Pelbezo.Run.From", strAppParamFrom);
                    setpre("Pelbezo.Charge.Token", strChargeToken);
                    //clear url login
                    setpre("Pelbezo.Login.URL", null);
                    setpre("Pelbezo.Login.UserName", null);
                    setpre("Pelbezo.Login.PasswordEncodeType", null);
                    setpre("Pelbezo.Login.Password", null);
                    setpre("Pelbezo.Login.MeetingID", null);
                    //clear und param
                    setpre("Pelbezo.Und.URLForUnd", null);
                    startVP();
                    return LOADINTENT_NONE;
                }else if(( categoryName.equalsIgnoreCase("android.intent.category.PELBEZO.UND")) ){
                    String strUndURL = "";
                    String strUndFrom = "";
                    String strUndFinishURL = "";
                    strUndURL = intent.getStringExtra("Pelbezo.Und.URLForUnd");
                    strUndFinishURL = intent.getStringExtra("Pelbezo.Und.FinishURL");
                    strUndFrom = intent.getStringExtra("Pelbezo.Und.From");
                    if(strUndURL==null)
                        strUndURL = "";
                    if(strUndFinishURL==null)
                        strUndFinishURL = "";
                    if(strUndFrom==null)
                        strUndFrom = "";
                    VPLog.logI("strUndURL = %s,strUndFinishURL =%s ,strUndFrom = %s", strUndURL, strUndFinishURL,strUndFrom);
                    //clear third
                    setpre("Pelbezo.Run.URLForRun", null);
                    setpre("Pelbezo.Run.URLEncodeType", null);
                    setpre("Pelbezo.Run.FinishURL", null);
                    setpre("Pelbezo.Run.From", null);
                    setpre("Pelbezo.Charge.Token", null);
                    //clear url login
                    setpre("Pelbezo.Login.URL", null);
                    setpre("Pelbezo.Login.UserName", null);
                    setpre("Pelbezo.Login.PasswordEncodeType", null);
                    setpre("Pelbezo.Login.Password", null);
                    setpre("Pelbezo.Login.MeetingID", null);
                    //set und id
                    setpre("Pelbezo.Und.URLForUnd", strUndURL);
                    setpre("Pelbezo.Und.FinishURL", strUndFinishURL);
                    setpre("Pelbezo.Und.From", strUndFrom);
                    startVP();
                    return LOADINTENT_NONE;
                }else if(categoryName.equalsIgnoreCase("android.intent.category.LAUNCHER")){
                    VPWebLoginMgr.getInstance().setMeetingID(0);//clear meetingID
                    if (iMeetingApp.getInstance().getIsInMeeting()) {
                        // 如果已经进入课堂则跳回房间
                        if (iMeetingApp.getInstance().getIMainActivity() != null) {

                            if (iMeetingApp.getInstance().isMp4PlayerMode()){
                                Intent newIntent = new Intent();
                                newIntent.setClass(getApplicationContext(), VPMP4PlayerMainActivity.class);
                                startActivity(newIntent);
                            }else if(iMeetingApp.getInstance().isWrfPlayerMode()) {
                                Intent newIntent = new Intent();
                                if (!VPUtils.isPadDevice()) {
                                    newIntent.setClass(getApplicationContext(), WrfPlayerMainActivity.class);
                                } else {
                                    newIntent.setClass(getApplicationContext(), WrfPlayerMainActivityHD.class);
                                }
                                startActivity(newIntent);
                            }else if(iMeetingApp.getInstance().isUndReaderMode()) {
                                Intent newIntent = new Intent();
                                newIntent.setClass(getApplicationContext(), VPUndMainActivity.class);
                                startActivity(newIntent);
                            }else if(VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera()) {
                                Intent newIntent = new Intent();
                                newIntent.setClass(getApplicationContext(), MainActivityTVScreen.class);
                                startActivity(newIntent);
                            }else{
                                if(VPUtils.isPadDevice()){
                                    if(MeetingMgr.myRole()==4){
                                        Intent newIntent = new Intent();
                                        newIntent.setClass(getApplicationContext(), MainActivityTeacherHD.class);
                                        startActivity(newIntent);
                                    }else {
                                        Intent newIntent = new Intent();
                                        newIntent.setClass(getApplicationContext(), MainActivityHD.class);
                                        startActivity(newIntent);
                                    }
                                }else {
                                    if(iMeetingApp.getInstance().isAssistantMode()){
                                        Intent newIntent = new Intent();
                                        newIntent.setClass(getApplicationContext(), AssistantActivity.class);
                                        startActivity(newIntent);
                                    }else {
                                        if(MeetingMgr.myRole()==4) {
                                            Intent newIntent = new Intent();
                                            newIntent.setClass(getApplicationContext(), MainActivityTeacher.class);
                                            startActivity(newIntent);
                                        }else {
                                            Intent newIntent = new Intent();
                                            newIntent.setClass(getApplicationContext(), MainActivity.class);
                                            startActivity(newIntent);
                                        }
                                    }
                                }
                            }
                            return LOADINTENT_NONE;
                        }
                    } else {
                        MeetingMgr.getInstance().loadLoginInfoFromSDFile();
                        WrfPlayerCtrlMgr.getInstance().loadWrfLoginInfoFromSDFile();
                    }
                } else if(categoryName.equalsIgnoreCase("android.intent.category.PELBEZO.VPAGENT") ){
                    VPLog.log("");
                    HashMap<String,String> meetingProp=null;
                    java.io.Serializable serializable = intent.getSerializableExtra("Pelbezo.VPAgent.MeetingProp");
                    meetingProp = (HashMap<String,String>)serializable;
                    Properties props=new Properties();
                    int nHelperID = 0;
                    int nCameraID = 0;
                    long createHelperDeviceWithUserID = 0;
                    for(java.util.Map.Entry<String,String> entry:meetingProp.entrySet()){
                        String strPropName=entry.getKey();
                        String strvalue=entry.getValue();
                        if(strPropName.equalsIgnoreCase("/serverip")){
                            strPropName="ServerIP";
                        }else if (strPropName.equalsIgnoreCase("/directsvrip")){
                            strPropName="DirectSvrIP";
                        } else if (strPropName.equalsIgnoreCase("/svrtype")){
                            strPropName="SvrType";
                            strvalue=strvalue.toLowerCase();
                        } else if (strPropName.equalsIgnoreCase("/port")){
                            strPropName="Port";
                        } else if (strPropName.equalsIgnoreCase("/meetingid")){
                            strPropName="MeetId";
                            // A meeting id of 0 abandons agent start-up and falls back to the
                            // normal login screen with auto login allowed.
                            if (Integer.valueOf(strvalue)==0){
                                return LOADINTENT_AUTOLOGIN;
                            }
                        }else if (strPropName.equalsIgnoreCase("/mttype")){
                            strPropName="MTType";
                        }else if (strPropName.equalsIgnoreCase("/UseMultiServer")){
                            strPropName="UseMultiServer";
                        }else if (strPropName.equalsIgnoreCase("/WebUserID")){
                            createHelperDeviceWithUserID = Long.valueOf(strvalue);
                            strPropName="WebUserID";
                        }else if (strPropName.equalsIgnoreCase("/UserID")){
                            strPropName="UserID";
                        }else if (strPropName.equalsIgnoreCase("/CameraID")){
                            // A camera id also puts HelperID "1" and an explicit helper id puts
                            // HelperIDByUser. Both write the HelperID property, so whichever of
                            // the two entries the HashMap yields last wins.
                            nCameraID = Integer.valueOf(strvalue);
                            props.put("HelperID","1");
                            strPropName="CameraID";
                        }else if (strPropName.equalsIgnoreCase("/UsingVPAgent")) {
                                strPropName = "UsingVPAgent";
                        }else if (strPropName.equalsIgnoreCase("/HelperID")) {
                            nHelperID = Integer.valueOf(strvalue);
                                props.put("HelperIDByUser","1");
                            strPropName = "HelperID";
                        }else if (strPropName.equalsIgnoreCase("/Nickname")){
                            strPropName="NickName";
                            // Escaped text in the nickname is turned back into space, slash and
                            // backslash, everything from the last "_Helper" on is cut and a fixed
                            // suffix is appended. Example: "Room\0x20A_Helper" becomes "Room A"
                            // plus the suffix.
                            strvalue = strvalue.replace("\\0x20", " ");
                            strvalue = strvalue.replace("\\0x20", " ");
                            strvalue = strvalue.replace("\\0x2F", "/");
                            strvalue = strvalue.replace("\\0x5C", "\\");
                            int nIndex = strvalue.lastIndexOf("_Helper");
                            if (nIndex>-1){
                                strvalue = strvalue.substring(0,nIndex);
                            }
                            strvalue +=" 副屏";
                        }
                        else if (strPropName.equalsIgnoreCase("/HWND")){
                            // 保留原属性名
                        }else if (strPropName.equalsIgnoreCase("/ClientType")){
                            strPropName="ClientType";
                        }else if(strPropName.equalsIgnoreCase("/CCStudy")){
                            strPropName="CCStudy";
                        }else if(strPropName.equalsIgnoreCase("/CameraGUID")){
                            strPropName="CameraGUID";
                        }else if(strPropName.equalsIgnoreCase("/Language")) {
                            strPropName = "Language";
                        }else if(strPropName.equalsIgnoreCase("/IPVCamera")){
                            strPropName = "IPVCamera";
                        }else if(strPropName.equalsIgnoreCase("/VideoQualityLevel")){
                            strPropName = "VideoQualityLevel";
                        }else if(strPropName.equalsIgnoreCase("/VideoVerifyInterval")){
                            strPropName = "VideoVerifyInterval";
                        }else if(strPropName.equalsIgnoreCase("/NeedUISync")){
                            strPropName = "NeedUISync";
                        }else if(strPropName.equalsIgnoreCase("/RandomLogin")){
                            strPropName = "RandomLogin";
                        }else if(strPropName.equalsIgnoreCase("/DSMode")){
                            strPropName = "DSMode";
                            }else if(strPropName.equalsIgnoreCase("/MultiVideoChannels")){
                            strPropName = "MultiVideoChannels";
                            // Any non-zero value becomes 2 and zero becomes 1; as with the other
                            // numeric keys, non-numeric text throws NumberFormatException out of
                            // loadIntent.
                            strvalue = String.valueOf((Integer.valueOf(strvalue)!=0)?2:1);       // 0=>1, 非0=>2
                        }else if(strPropName.equalsIgnoreCase("/MeetingSubject")){
                            strPropName = "MeetingSubject";
                        }else {
                            continue;
                        }
                        props.put(strPropName,strvalue);
                    }
                    // The helper id wins over the camera id when non-zero, e.g. helper 0 and
                    // camera 3 give 3; combined with the web user id it yields a user id that is
                    // added only when non-zero.
                    int nHelperOrCameraID = (nHelperID!=0) ? nHelperID : nCameraID;
                    long createHelperWithCameraWebUserID = VPUtils.createHelperWithCameraWebUserID(createHelperDeviceWithUserID,nHelperOrCameraID);
                    if (createHelperWithCameraWebUserID!=0){
                        props.put("userId", String.valueOf(createHelperWithCameraWebUserID));
                    }
                    props.put("timesId", "0");
                    props.put("listenType", "1");
                    VPLog.log("inMeeting=%s",String.valueOf(iMeetingApp.getInstance().getIsInMeeting()));
                    // The properties go to MeetingMgr first; if it cannot load login info from
                    // them they are cleared and the normal login screen takes over. On success the
                    // TV-screen activity starts in "Param" mode and ALREADYLOGIN stops further
                    // set-up.
                    MeetingMgr.getInstance().setMeetingStartParam(props);
                    if (MeetingMgr.getInstance().loadLoginInfoFromProperties() == false){
                        MeetingMgr.getInstance().setMeetingStartParam(null);
                        return LOADINTENT_AUTOLOGIN;
                    }
                    Intent newIntent = new Intent();
                    newIntent.putExtra("LoginMode", "Param");
                    newIntent.setClass(getApplicationContext(), MainActivityTVScreen.class);
                    startActivity(newIntent);
                    return LOADINTENT_ALREADYLOGIN;
                 }else{
                    // Any other category only reads debug login info from SD files and ends in
                    // AUTOLOGIN.
                    MeetingMgr.getInstance().loadLoginInfoFromSDFile();
                    WrfPlayerCtrlMgr.getInstance().loadWrfLoginInfoFromSDFile();
                }
            }
            else {
                String strAppParamURL = "";
                String strPasswordEncodeType = "";
                String strFinishScheme = "";
                String strAppParamFrom = "";
                String strChargeToken = "";
                String strUserName = "";
                String strPassword = "";
                String strMeetingID="";
                // From extras a missing encode type stays null, so its key is removed and startVP
                // treats the login as plain and not third-party; from a URL it becomes an empty
                // string, so startVP treats it as a third-party login with that encode type.
                if (bWithIntentParam) {
                    strAppParamURL = intent.getStringExtra("Pelbezo.Login.URL");
                    strUserName = intent.getStringExtra("Pelbezo.Login.UserName");
                    strPasswordEncodeType = intent.getStringExtra("Pelbezo.Login.PasswordEncodeType");
                    strPassword = intent.getStringExtra("Pelbezo.Login.Password");
                    strMeetingID = intent.getStringExtra("Pelbezo.Login.MeetingID");
                    strAppParamFrom = intent.getStringExtra("Pelbezo.Run.From");
                    strChargeToken = intent.getStringExtra("Pelbezo.Charge.Token");
                    strFinishScheme = intent.getStringExtra("Pelbezo.Run.FinishURL");
                    if(strFinishScheme==null) {
                        strFinishScheme = "";
                    }
                    if(strAppParamFrom==null) {
                        strAppParamFrom = "";
                    }
                    if (strChargeToken == null) {
                        strChargeToken = "";
                    }
                }
                if(bWithURLParam) {
                    Uri data = intent.getData();
                    if (data != null) {
                        strAppParamURL = data.getQueryParameter("URL");
                        strUserName = data.getQueryParameter("UserName");
                        strPasswordEncodeType = data.getQueryParameter("PasswordEncodeType");
                        strPassword = data.getQueryParameter("Password");
                        strMeetingID = data.getQueryParameter("MeetingID");
                        if(strUserName==null)
                            strUserName = "";
                        if(strPasswordEncodeType==null)
                            strPasswordEncodeType = "";
                        if(strPassword==null)
                            strPassword = "";
                        if (strMeetingID == null) {
                            strMeetingID = "";
                        }
                        strFinishScheme = data.getQueryParameter("FinishURL");
                        if(strFinishScheme==null) {
                            strFinishScheme = "";
                        }
                    }
                }
                // Stores the login keys and removes the run URL, its encode type and the reader
                // URL, so startVP takes the form-login path.
                setpre("Pelbezo.Login.URL",strAppParamURL);
                setpre("Pelbezo.Login.UserName",strUserName);
                setpre("Pelbezo.Login.PasswordEncodeType",strPasswordEncodeType);
                setpre("Pelbezo.Login.Password",strPassword);
                setpre("Pelbezo.Login.MeetingID",strMeetingID);
                setpre("Pelbezo.Run.FinishURL",strFinishScheme);
                //clear third 3rd scheme
                setpre("Pelbezo.Run.URLForRun", null);
                setpre("Pelbezo.Run.URLEncodeType", null);
                setpre("Pelbezo.Run.From", strAppParamFrom);
                setpre("Pelbezo.Charge.Token", strChargeToken);
                //clear und param
                setpre("Pelbezo.Und.URLForUnd", null);
                startVP();
                return LOADINTENT_NONE;
            }
        }
        return LOADINTENT_AUTOLOGIN;
    }

    /**
     * Reads back every stored launch parameter and picks one path: a non-empty run URL means a
     * third-party login, QR-code when the usage type is "QRCode"; otherwise a non-empty reader URL
     * opens the reader; otherwise the stored credentials fill the form and doLogin(true) submits
     * them. Each path first calls doExitBeforThirdParty, which clears m_b3rdAppCall, so the flag
     * is set afterwards.
     */
    private void startVP(){
        String strURL = getprestring("Pelbezo.Login.URL");
        String strUserName = getprestring("Pelbezo.Login.UserName");
        String strPasswordEncodeType = getprestring("Pelbezo.Login.PasswordEncodeType");
        String strPassword = getprestring("Pelbezo.Login.Password");
        String strMeetingID = getprestring("Pelbezo.Login.MeetingID");

        String strAppParamURL = getprestring("Pelbezo.Run.URLForRun");
        String strSecretURL = getprestring("Pelbezo.Run.URLEncodeType");
        String strUseType = getprestring("Pelbezo.Run.URLUsageType");
        String strFinishScheme = getprestring("Pelbezo.Run.FinishURL");
        String strAppParamFrom = getprestring("Pelbezo.Run.From");
        String strChargeToken = getprestring("Pelbezo.Charge.Token");

        String strUndURL = getprestring("Pelbezo.Und.URLForUnd");
        String strUndFinishURL = getprestring("Pelbezo.Und.FinishURL");
        String strUndFrom = getprestring("Pelbezo.Und.From");

        if(strURL == null)
            strURL = "";
        if(strUserName == null)
            strUserName = "";
        if(strPassword == null)
            strPassword = "";
        if(strAppParamURL == null)
            strAppParamURL = "";
        if(strUndURL == null)
            strUndURL = "";
        if(strUseType == null )
            strUseType = "";
        if (!strAppParamURL.isEmpty()) {

            doExitBeforThirdParty();
            VPWebLoginMgr.getInstance().m_b3rdAppCall = true;
            VPWebLoginMgr.getInstance().m_nGoToAction = 1;
            if (strUseType != null && strUseType.compareToIgnoreCase("QRCode") == 0) {
                doLoginWithQRCodeByThirdParty();
            } else {
                doLoginByThirdParty();
            }
        } else if (!strUndURL.isEmpty()) {

            doExitBeforThirdParty();
            VPWebLoginMgr.getInstance().m_b3rdAppCall = true;
            VPWebLoginMgr.getInstance().m_nGoToAction = 1;
            doLoginUndByThirdParty();
        }else {
            doExitBeforThirdParty();
            // An unparsable meeting id is printed and left as 0, and gotoListActivity then passes
            // no MeetingID extra.
            int nMeetingID = 0;
            if(strMeetingID!=null) {
                try {
                    nMeetingID = VPUtils.atouid(strMeetingID);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            VPWebLoginMgr.getInstance().setMeetingID(nMeetingID);

            ((EditText)m_BodyView.findViewById(R.id.editTextURL)).setText(strURL);
            ((EditText)m_BodyView.findViewById(R.id.editTextUserName)).setText(strUserName);
            ((EditText)m_BodyView.findViewById(R.id.editTextPassword)).setText(strPassword);
            // A stored password switches on saved-password mode, so typing in the field clears it
            // first.
            if(strPassword!=null && strPassword.length()>0){
                m_bUseSavedPassword = true;
            }
            // The encode type's presence decides the third-party flag: null means a plain form
            // login, while any stored value, even empty, marks a third-party call, which stops
            // saveParamsToMgr and saveParams from recording these credentials and loadParams from
            // auto logging in.
            if (strPasswordEncodeType == null) {
                m_strPasswordEncodeType = "Plain";
                VPWebLoginMgr.getInstance().m_b3rdAppCall = false;
            } else {
                m_strPasswordEncodeType = strPasswordEncodeType;
                VPWebLoginMgr.getInstance().m_b3rdAppCall = true;
            }
            VPWebLoginMgr.getInstance().m_nGoToAction = 1;
            doLogin(true);
        }
    }
    /**
     * Tears down any running session before an externally requested login: clears the replay,
     * invalid-call and third-party flags, marks a return to the login view, stops MeetingMgr and
     * the WRF player, tells the main activity to exit and calls finishAll with this activity.
     */
    private void doExitBeforThirdParty(){
        VPWebLoginMgr.getInstance().m_bUseReplayFileParamMap = false;
        VPWebLoginMgr.getInstance().m_bInvalid3rdAppCall = false;
        iMeetingApp.getInstance().m_bReturnToLoginView = true;
        VPWebLoginMgr.getInstance().m_b3rdAppCall = false;

        MeetingMgr.getInstance().doExit();//为停止去连接重连
        WrfPlayerCtrlMgr.getInstance().doExit();
        if (iMeetingApp.getInstance().getIMainActivity() != null) {
            iMeetingApp.getInstance().getIMainActivity().onExit();
        }
        finishAll(this);
    }

    /**
     * Fills the form from storage. A null URL means the saved LoginInfo URL, user name and
     * AutoLogin flag; a site key from clickHistoryURLBtn means that site's first stored user. The
     * password always comes from the site map entry of the chosen user.
     */
    private void loadParams(String strURL,boolean bCanAutoJoin) {
        VPLog.logI("loadParams bCanAutoJoin=%b",bCanAutoJoin);
        String strTmpURL = "";
        String strUserName = "";
        String strPassword = "";
        if(strURL==null) {
            SharedPreferences tmpPrefer = getSharedPreferences("LoginInfo", MODE_PRIVATE);
            strTmpURL = tmpPrefer.getString("URL", "");
            strUserName = tmpPrefer.getString("UserName", "");
            m_bAutoLogin = tmpPrefer.getBoolean("AutoLogin", false);
            if(!bCanAutoJoin)
                m_bAutoLogin = false;
            if(VPWebLoginMgr.getInstance().m_b3rdAppCall)
                m_bAutoLogin = false;
        } else {
            strTmpURL = strURL;
        }

        // An unknown site clears the user name and leaves the password empty, keeping only the
        // URL; a known site replaces the key with its stored m_SiteURL.
        iMeetingApp.SiteInfo tmpSiteInfo = iMeetingApp.getInstance().m_SiteMap.get(strTmpURL);
        if(tmpSiteInfo==null)
            strUserName = "";

        if(tmpSiteInfo!=null) {
            strTmpURL = tmpSiteInfo.m_SiteURL;

            if(strURL!=null) {
                // The first user is whichever entry the map's values iterator returns first.
                if ( tmpSiteInfo.m_UserNamePasswordMap.size()>=1 )
                    strUserName = tmpSiteInfo.m_UserNamePasswordMap.values().iterator().next().m_UserName;
                else
                    strUserName = "";
            }

            iMeetingApp.SiteInfo.UserInfo tmpUserInfo = tmpSiteInfo.m_UserNamePasswordMap.get(strUserName);
            if(tmpUserInfo!=null)
                strPassword = tmpUserInfo.m_Password;
        }

        ((EditText)m_BodyView.findViewById(R.id.editTextURL)).setText(strTmpURL);
        ((EditText)m_BodyView.findViewById(R.id.editTextUserName)).setText(strUserName);
        ((EditText)m_BodyView.findViewById(R.id.editTextPassword)).setText(strPassword);
        if(strPassword!=null && strPassword.length()>0){
            m_bUseSavedPassword = true;
        }

        // check need autologon
        if (m_bAutoLogin) {
            // Auto login goes through clickLoginBtn and so skips the agreement check. Example:
            // AutoLogin saved as true but bCanAutoJoin false leaves the fields filled and nothing
            // submitted.
            clickLoginBtn();
        }
    }

    /**
     * Public callback that shows a tip and submits the current form contents again through
     * clickLoginBtn.
     */
    public void onLoginInfoExpired() {
        VPLog.logI("Start");
        iMeetingApp.getInstance().showAppTips("自动登录");
        clickLoginBtn();
        VPLog.logI("Done");
    }

    /**
     * Does nothing until both layouts have been looked up by doPermissionCheck or initalLoginUI.
     * Hiding also clears iMeetingApp.m_bLaunchViewShow; showing does not set it.
     */
    public void onShowLaunchView(boolean bShow){
        if ((m_LaunchLayout!=null) &&(m_LoginLayout!=null)){
            if (bShow){
                m_LoginLayout.setVisibility(View.GONE);
                m_LaunchLayout.setVisibility(View.VISIBLE);
            } else {
                m_LoginLayout.setVisibility(View.VISIBLE);
                m_LaunchLayout.setVisibility(View.GONE);
                iMeetingApp.getInstance().m_bLaunchViewShow = false;
            }
        }
    }

    /**
     * Returns true when login set-up may continue. Only the isWxbAppEdition edition checks the
     * stored agreement version, which must equal "1.4" ignoring case; otherwise auto login is
     * switched off both in LoginInfo and in memory, the agreement screen opens and false is
     * returned.
     */
    public boolean checkShowAgreementActivity(){
        if (!VPUtils.isWxbAppEdition()){
            return true;
        }
        SharedPreferences prefer = getSharedPreferences("show_Privacy", Context.MODE_PRIVATE);
        String agreementVersion = prefer.getString("AgreementVersion", "");
        if (agreementVersion.compareToIgnoreCase("1.4") == 0) {
            return true;
        }
        //并且设置自动登录->false;
        SharedPreferences.Editor preferences = getSharedPreferences("LoginInfo", MODE_PRIVATE).edit();
        preferences.putBoolean("AutoLogin",false);
        preferences.commit();
        m_bAutoLogin = false;
        gotoAgreementActivity();
        return false;
    }

    /**
     * Pads fade to AgreementActivityHD; other devices slide in AgreementActivity.
     */
    public void gotoAgreementActivity(){
        Intent intent = new Intent();
        if (VPUtils.isPadDevice()){
            intent.setClass(LoginActivity.this, AgreementActivityHD.class);
            startActivity(intent);
            overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);
        }else {
            intent.setClass(LoginActivity.this, AgreementActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
        }
    }

    /**
     * Opens the class list, delayed by 1000 ms when the launch view is up and less than 1000 timer
     * units have passed since initalLoginUI. Example: started at 5000, called at 5300 gives the
     * delay; called at 6200 gives none.
     */
    public void gotoListActivity(){
        int nShowDelay = 0;
        if((iMeetingApp.getInstance().m_bLaunchViewShow) && ((VPUtils.timeGetTime()-m_LauncherTickcount)<1000)){
            nShowDelay = 1000;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                final Intent intent = new Intent();
                // A non-zero meeting id, as set by startVP from a launch intent, is forwarded as
                // the MeetingID extra.
                if (VPWebLoginMgr.getInstance().getMeetingID() != 0) {
                    intent.putExtra("MeetingID", VPWebLoginMgr.getInstance().getMeetingID());
                }
                if (VPUtils.isPadDevice()){
                    intent.setClass(LoginActivity.this, ClassListActivityHD.class);
                }else{
                    intent.setClass(LoginActivity.this, pelbezo.weblogin.ClassListActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);
                // m_bBackToLogin makes onResume show the form when the user comes back, and
                // HasGoToNext lets onResume finish this activity after a third-party call.
                if (VPWebLoginMgr.getInstance() != null) {
                    VPWebLoginMgr.getInstance().m_bBackToLogin = true;
                }
                m_activityReturnState =  ActivityReturnState.HasGoToNext;

                // One second after the list starts, this edition switches back to the form view
                // behind it, and a visible launch view is hidden.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (VPUtils.isWxbAppEdition()){
                            setViewPagerPostion(LoginActivity.L_BODYVIEW);
                        }
                        if(m_LaunchLayout.getVisibility() == View.VISIBLE){
                            onShowLaunchView(false);
                        }
                    }
                }, 1000);
            }
        }, nShowDelay);
    }
    /**
     * Enters playback of a recorded class from the INI data VPWebLoginMgr loaded; without it a tip
     * is shown and nothing starts. The meeting name comes from the WRFPlay section's Title, empty
     * if absent, and HasGoToNext is set as for the class list.
     */
    public void gotoWRFPlay(){
        if(  VPWebLoginMgr.getInstance().m_IniFile==null ){
            iMeetingApp.getInstance().showAppTips("进入点播失败!");
            return;
        }

        GlobalSetting.getInstance().myInit();
        iMeetingApp.getInstance().setIsInMeeting(true);
        iMeetingApp.getInstance().setClientWorkMode( iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_WREPLAYER );
        String strMeetName = VPWebLoginMgr.getInstance().m_IniFile.getValue("WRFPlay", "Title", "");
        GlobalSetting.getInstance().m_strMeetingName = strMeetName;

        Intent intent = new Intent();
        if (!VPUtils.isPadDevice()){
            intent.setClass(this, WrfPlayerMainActivity.class);
        }else{
            intent.setClass(this, WrfPlayerMainActivityHD.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);

        m_activityReturnState =  ActivityReturnState.HasGoToNext;
    }

    // for test
    public void clickDebugWRFLoginBtn() {
        // Debug playback path: WRF login info comes from the SD file, and its test media file is
        // passed as TestWrfUrl.
        GlobalSetting.getInstance().myInit();
        iMeetingApp.getInstance().setIsInMeeting(true);
        iMeetingApp.getInstance().setClientWorkMode( iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_WREPLAYER );
        WrfPlayerCtrlMgr.getInstance().loadWrfLoginInfoFromSDFile();
        GlobalSetting.getInstance().m_strMeetingName = "测试点播课堂";

        Intent intent = new Intent();
        intent.putExtra("TestWrfUrl", WrfPlayerCtrlMgr.getInstance().m_strTestMediaFile);
        if (!VPUtils.isPadDevice()){
            intent.setClass(getApplicationContext(), WrfPlayerMainActivity.class);
        }else{
            intent.setClass(getApplicationContext(), WrfPlayerMainActivityHD.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);
    }

    // for test
    public void clickDebugUndLoginBtn() {
        // Debug reader path: reader login info comes from the SD file before the reader work mode
        // is set.
        GlobalSetting.getInstance().myInit();
        VPUndDataMgr.getInstance().loadUndLoginInfoFromSDFile();
        iMeetingApp.getInstance().setClientWorkMode( iMeetingApp.ENUM_CLIENT_WORK_MODE.CWM_UNDREADER);

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), VPUndMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.vp_fade_out, R.anim.vp_fade_in);
    }

    /**
     * Marks a login as running and shows the loading view. The action bar is created here as well
     * because startVP can reach doLogin from loadIntent before initalLoginUI has built it.
     */
    public void loginStarted(String text) {
        m_bLoginProcessing = true;
        if(m_actionbar == null) {
            m_actionbar = new CustomActionbar(this, null, R.id.actionBarContainer, 1, "用户登录");
            m_actionbar.setActionbar(1);
        }
        m_actionbar.setText("用户登录");

        setViewPagerPostion(L_LOADVIEW);
    }

    /**
     * Public counterpart of loginStarted: re-enables the login button and allows the next doLogin.
     */
    public void loginFinished() {
        Button btnlogin = (Button) m_BodyView.findViewById(R.id.buttonLogin);
        btnlogin.setEnabled(true);
        m_bLoginProcessing = false;
    }

    /**
     * Item ids shared by onPrepareOptionsMenu and onOptionsItemSelected.
     */
    private static final int MNU_VERSIONINFO = 101;
    private static final int MNU_CLEARTMPFILE = 102;
    private static final int MNU_DEBUGLOGIN = 103;
    private static final int MNU_TEST = 104;
    private static final int MNU_DEBUGLOGINWRF = 106;
    private static final int MNU_DEBUGLOGINUND = 107;

    /**
     * The menu is rebuilt each time it opens. Debug entries appear only when GlobalSetting found
     * the matching login files, while cache clean-up and version info are always present; the
     * third add argument is the display order.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        super.onPrepareOptionsMenu(menu);
        if(GlobalSetting.getInstance().m_bHasLoginDotTXTFile) {
            menu.add(1, MNU_DEBUGLOGIN, 1, "调试登录");
        }
        if(GlobalSetting.getInstance().m_bHasUrlLoginDotTXTFile) {
            menu.add(1, MNU_DEBUGLOGINWRF, 2, "WRF调试");
            menu.add(1, MNU_DEBUGLOGINUND, 1, "Und调试");
        }
        menu.add(1, MNU_CLEARTMPFILE, 3, "清理APP缓存");
        menu.add(1, MNU_VERSIONINFO, 4, "版本信息");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the version dialog returns true directly; the other handled items fall through to
        // super after running.
        switch (item.getItemId()) {
            case MNU_DEBUGLOGIN:
                {
                    MeetingMgr.getInstance().loadLoginInfoFromSDFile();
                    clickDebugLoginBtn();
                }
                break;
            case MNU_DEBUGLOGINWRF:
                {
                    WrfPlayerCtrlMgr.getInstance().loadWrfLoginInfoFromSDFile();
                    clickDebugWRFLoginBtn();
                }
                break;
            case MNU_DEBUGLOGINUND:{
                clickDebugUndLoginBtn();
                break;
            }
            case MNU_CLEARTMPFILE:
                {
                    // The tip reports how many temporary files cleanAllTmpFiles deleted.
                    int nDeleted = iMeetingApp.getInstance().cleanAllTmpFiles();
                    String strTips = String.format("已删除了%d个临时文件",nDeleted);
                    iMeetingApp.getInstance().showAppTips(strTips);
                }
                break;
            case MNU_TEST:{
                clickTestFunc();
                break;
            }
            case MNU_VERSIONINFO:{
                String strTips = String.format("当前无限宝版本%s(%s)",VPUtils.getAppVersionName(this),VPUtils.getAppVersionCode(this));
                AlertDialog.Builder alertInfo = new AlertDialog.Builder(this);
                alertInfo.setTitle("版本信息").setMessage(strTips).setPositiveButton("确定", null).show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts from the package's own launch intent with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void clickTestFunc(){

        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Any D-pad key calls VPUtils.forceSetToTVDevice before normal dispatch, so isTVDevice checks
     * made afterwards, such as the agreement check at login, see that change.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        int keyCode = event.getKeyCode();
        if (keyCode==KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode==KeyEvent.KEYCODE_DPAD_UP
                || keyCode==KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode==KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
            VPUtils.forceSetToTVDevice();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back without a third-party call exits the whole app and returns false without calling super;
     * with one, goto3rdApp runs and the default handling follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!VPWebLoginMgr.getInstance().m_b3rdAppCall) {
                iMeetingApp.getInstance().forceExit();
                return false;
            }
            iMeetingApp.getInstance().goto3rdApp(this);
            VPLog.logI("onKeyDown KEYCODE_BACK m_b3rdAppCall so do default");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new intent for the running activity is parsed again; the result is not used and, since
     * setIntent is not called, getIntent still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        VPLog.logI(" intent=%s", intent.toString());
        loadIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Recrops the splash for the requested orientation, which may not yet match the measured size;
     * setLaunchBackground swaps width and height for that case.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLaunchBackground(getRequestedOrientation());
    }

    //用户点击"用户服务协议","隐私政策"查看
    class textClickableSpan extends ClickableSpan{
        /**
         * Must equal one of the two link texts set in setAgreementLayout; any other text makes
         * onClick do nothing.
         */
        public String strTag;
        /**
         * Per-span timer, so each link has its own 1000-unit double-tap guard; it starts at 0, so
         * the first tap passes.
         */
        private int m_lastClickTickcount = 0;
        /**
         * Opens the policy screen with type 1 for the service agreement and 2 for the privacy
         * policy; pads use the HD screen without the slide animation.
         */
        public void onClick(View v){
            if (strTag.compareToIgnoreCase("用户服务协议") == 0) {
                if ((VPUtils.timeGetTime() - m_lastClickTickcount) >= 1000) {
                    m_lastClickTickcount = VPUtils.timeGetTime();
                    Intent intent = new Intent();
                    if (VPUtils.isPadDevice()) {
                        intent.setClass(LoginActivity.this, PolicyActivityHD.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        intent.setClass(LoginActivity.this, PolicyActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
                    }
                }
            }else if (strTag.compareToIgnoreCase("隐私政策")==0){
                if ((VPUtils.timeGetTime() - m_lastClickTickcount) >= 1000) {
                    m_lastClickTickcount = VPUtils.timeGetTime();
                    Intent intent = new Intent();
                    if (VPUtils.isPadDevice()){
                        intent.setClass(LoginActivity.this, PolicyActivityHD.class);
                        intent.putExtra("type",2);
                        startActivity(intent);
                    }else {
                        intent.setClass(LoginActivity.this, PolicyActivity.class);
                        intent.putExtra("type",2);
                        startActivity(intent);
                        overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
                    }
                }
            }
        }
        /**
         * Not calling super keeps ClickableSpan from applying the link colour and underline, so
         * the blue ForegroundColorSpan from setAgreementLayout shows without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Logs every field of android.os.Build through reflection, sorted by name in a TreeMap. Arrays
     * become "Array [ a ; b ; ]"; a field that cannot be read, or whose value is null, is logged
     * as a warning and skipped.
     */
    public void LogDeviceInfo(){
        Map<String, String> infos = new TreeMap<>();
        Field[] fields = Build.class.getDeclaredFields();
        // 遍历字段并记录属性名称及其相应值
        for (Field field : fields) {
            try {
                field.setAccessible(true); // 设置可访问对象，允许访问私有字段
                Object value = field.get(null);
                // 检查字段是否是数组类型
                if (value.getClass().isArray()) {
                    Object[] objectArray = (Object[]) value;
                    String str = new String("Array [ ");
                    for (Object obj : objectArray) {
                        str += (obj.toString());
                        str += " ; ";
                    }
                    str += "]";
                    infos.put(field.getName(), str);
                } else {
                    infos.put(field.getName(), value.toString());
                }
            } catch (Exception e) {
                VPLog.logW("an error occured when collect crash info %s", e);
            }
        }

        // 使用StringBuffer将键值对连接成一个字符串
        StringBuffer sb = new StringBuffer();
        int nLineChars = 0;
        // Entries are joined with "; " and every fifth is followed by a line break instead.
        // Example: 12 fields give lines of 5, 5 and 2 entries.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            ++nLineChars;
            if (nLineChars%5 == 0) {
                sb.append(key+"="+value+"\n");
            }
            else {
                sb.append(key+"="+value+"; ");
            }
        }
        VPLog.logI("%s",sb.toString());
    }
}
