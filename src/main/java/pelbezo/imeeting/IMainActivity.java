/*
 * Declares the contract a main meeting screen implements so other code can reach it without
 * knowing its class. It exposes the Activity, getters for each view controller and pager view,
 * panel show and close calls keyed by int codes, and hooks for vote, quick-exam, test and
 * desktop-share buttons. It also covers layout recalculation, video/document display mode,
 * notifications and a key-value store of Object data. The nested ITabViewCallBack interface pairs
 * a set call with a clear call for each of three tab indicators.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import pelbezo.common.CustomViewPager;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * Main Activity interface
 */

public interface IMainActivity {

    //以下是控制View出现的节点
    int V_CHATVIEW = 1;                 //聊天View
    /**
     * Interface fields are implicitly public static final. These view codes run 1 to 4, and the
     * TYPE_ codes below reuse 1 to 3, so a bare number only has meaning together with the method
     * that receives it.
     */
    int V_QEXAMVIEW = 2;                //抢答Controller
    int V_VOTEVIEW = 3;                 //投票Controller
    int V_TESTVIEW = 4;     			//小测验Controller

    int TYPE_SHOWNOITFY_SHOW = 1;       //显示提示
    int TYPE_SHOWNOITFY_HIDE = 2;       //隐藏提示
    int TYPE_SHOW_PRAISE = 3;           //显示点赞
    /**
     * Literal tab identifiers that are neither contiguous nor declared in numeric order, so they
     * are meant to be compared one by one, not treated as a range or offset.
     */
    int ID_TAB_WEBPAGE = 32869;
    int ID_TAB_QUICKSTART = 32873;
    int ID_TAB_SYSTEMCHECK = 32874;
    int ID_TAB_NETDISK = 32877;
    int ID_TAB_REMOTEDOC = 32872;
    int ID_TAB_APPSHARE = 32880;
    int ID_TAB_SCREEN_MONITOR = 32878;
    int ID_TAB_VOTE = 32879;
    int ID_TAB_PRIV_SETUP = 32881;
    int ID_TAB_VIDEOMODE = 32887;

    /**
     * The two layouts accepted by setVideoDocShowMode and reported back by
     * getCurrentVideoDocShowType.
     */
    enum VideoDocShowType {
        VideoOnly,
        VideoCorner
    }


    /**
     * Gives callers the platform Activity behind this interface, for work that needs a real
     * context or window.
     */
    Activity getActivity();

    VideoViewController getVideoViewController();
    WrfVideoViewController getWrfVideoViewController();
    DocViewController getDocViewController();
    DocQuickViewController getDocQuickViewController();
    DSViewController getDSViewController();
    ChatViewController getChatViewController();
    DownToolViewController getDownToolViewController();
    QUnderstandTeacherViewController getUnderstandTeacherViewController();
    TanmuViewController getTanmuViewController();
    MTabViewController getMTabViewController();
    MTabTeacherViewController getMTabTeacherViewController();
    View getChatViewPager();
    CustomViewPager getChatCustomViewPager();
    View getUserListViewPager();
    View getAskViewPager();
    View getHandsUpViewPager();
    View getDocQuickViewPager();
    View getVideoModeViewPager();
    View getClassTestViewPager();
    void checkUserListViewVisible();


    void switchShowController(int nType);
    void showQExamController();
    void closeQExamController();
    void closeShowController(int nType);
    /**
     * Returns an int code of the same kind that switchShowController and closeShowController take.
     */
    int getCurrentShowControllerType();
    void kickout(int sID);
    int getLastVoteTickcount();
    int getLastQExamTickcount();
    int getLastTestTickcount();


    void closeShowOpenDocMenuController(View v);
    void showOpenDocFileActivity();
    void startMarkCustom();
    void endMarkCustom();

    /**
     * Pairs with finishVoteEdit, which ends the edit with an int button id and a result string.
     */
    void showVoteEditPage(int nVoteID, String strVoteName);
    void finishVoteEdit(int nBtnID, String strResultToReturn);
    void onImageViewOpen(String strImagePath, ArrayList<String> strImagesPath);

    /**
     * Values are stored as Object under a String key, so whoever reads them back with
     * getNeedClearDataVal must cast to the type that was stored.
     */
    void setNeedClearData(String strKey, Object obtValue);
    Object getNeedClearDataVal(String strKey);
    void showAppTips(String tips);
    void checkToolViews();
    void alertWarning(String strWarning);
    void onExit();

    void onSAttendeeButtonClicked();
    void onVoteButtonClicked();
    void onQExamButtonClicked();
    void onCTestButtonClicked();
    void onDesktopShareStartStop(boolean isDesktopShare);
    void onDesktopShareCheckPaused();

    void onLocalVideoSizeChanged();
    void onRemoteVideoSizeChanged();
    Handler getLoginResultHandler();

    void onButtonViewClicked();
    void onButtonViewDoubleClicked();

    void setVideoMode(boolean isVideoMode);

    /**
     * Two overloads: this one takes a force flag, and the no-argument form below leaves it to the
     * implementation.
     */
    void recalcLayoutPost(boolean forceRecal);
    void recalcLayoutPost();
    boolean isUIInVideoMode();
    void onTimer(int timerID);

    boolean isFullScreenMode();
    /**
     * The info argument is typed Object, so its real type depends on the type code passed
     * alongside it.
     */
    void showNotify(int type, Object info);

    void setVideoDocShowMode(VideoDocShowType videoDocShowType);
    VideoDocShowType getCurrentVideoDocShowType();
    boolean isDesktopShareViewShow();

    void resetVideoViewSizeIfCornor();
    void hideSoftInput();

    /**
     * tab的更新小红点回调接口
     */
    interface ITabViewCallBack {
        void setChatTip();
        void clearChatTip();
        void setAskTip();
        void clearAskTip();
        void setHandsUpTip();
        void clearHandsUpTip();
    }


}
