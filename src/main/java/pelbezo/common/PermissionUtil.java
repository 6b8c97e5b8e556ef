/*
 * Requests Android runtime permissions for storage, camera and microphone, and probes camera and
 * microphone access by actually opening the devices. The request methods put the wanted
 * permissions into the shared mListPermissions. requestOnePermission also first slides an
 * explanation panel over the activity content. All of them route through the private list-based
 * requestPermissions. It asks the system only for the permissions still denied, keeping the
 * callback in sPermissionCallBack for later delivery. If none are denied, it closes the panel and
 * calls the callback at once. The camera, microphone and storage checks cache their results in
 * static fields, and resetPermissionsCheckData clears most of that state.
 */
package pelbezo.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class PermissionUtil {

	// 直播、回放点播；权限检查和提示配置
	// 权限定义
	public static final String		PERMISSIONS_STORAGE_READ		= "android.permission.READ_EXTERNAL_STORAGE";
	public static final String		PERMISSIONS_STORAGE_WRITE		= "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String		PERMISSIONS_CAMERA				= Manifest.permission.CAMERA;
	public static final String		PERMISSIONS_AUDIO				= Manifest.permission.RECORD_AUDIO;

	// 自定义的单项权限
	public static final String		ONE_PERMISSION_STORAGE			= "VP.permission.STORAGE";
	/**
	 * These custom names are not system permissions; requestOnePermission translates each one,
	 * with storage becoming both read and write.
	 */
	public static final String		ONE_PERMISSION_CAMERA			= "VP.permission.CAMERA";
	public static final String		ONE_PERMISSION_AUDIO			= "VP.permission.AUDIO";

	// 文件访问权限申请的请求码
	public static final int			MANAGE_EXTERNAL_STORAGE_CODE	= 2000;

	 //权限执行结果，0-通过，其它-不通过
	public static final int			PERMISSION_GRANTED	= PackageManager.PERMISSION_GRANTED;
	public static final int			PERMISSION_DENIED	= PackageManager.PERMISSION_DENIED;

	public static final String		PERMISSION_STORAGE_TIP		= "请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。";
	public static final String		PERMISSION_STORAGE_TIP2		= "请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便保存图片。";
	public static final String		PERMISSION_CAMERA_TIP		= "请在手机或Pad的应用权限管理中打开APP的摄像头权限。";
	public static final String		PERMISSION_AUDIO_TIP		= "请在手机或Pad的应用权限管理中打开APP的麦克风权限。";
	public static final String		PERMISSION_AV_TIP			= "请在手机或Pad的应用权限管理中打开APP的麦克风和摄像头权限。";

	/**
	 * Holds only the most recently added panel, so closeTipView removes that one; an earlier panel
	 * still on screen goes away only when tapped.
	 */
	public static ViewGroup		sTipsLayout = null;	 //Android权限提示框
	/**
	 * Set only when a system request is actually issued or the all-files settings screen is
	 * launched, so a result handler can reach the caller's callback.
	 */
	public static PermissionCallBack sPermissionCallBack = null;  //Android权限检查结果回调
	public interface PermissionCallBack {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);  //系统回调中调用此函数
	}

	// 用于判断Android版本
	public static boolean isAndroidMOrLater() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}

	public static boolean isAndroidROrLater() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
	}

	/**
	 * Keeps the input order and returns a new list, empty for empty input;
	 * Activity.checkSelfPermission exists only from Android M, so callers check the version first.
	 */
	public static List<String> findDeniedPermissions(Activity activity, List<String> permissions) {
		List<String> needRequestPermissionList = new ArrayList<>();
		for (String perm : permissions) {
			if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermissionList.add(perm);
			}
		}
		return needRequestPermissionList;
	}

	private static List<String> mListPermissions;
	/**
	 * An unrecognised permission leaves the list empty and the title blank, but the panel still
	 * pops up. requestPermissions then finds nothing denied and, on M or later, closes the panel
	 * and calls the callback straight away. Below M the panel is shown, false is returned and the
	 * callback is not run.
	 */
	public static boolean requestOnePermission(Activity activity, int requestCode, String permission, String msg, PermissionCallBack callBack) {
		VPLog.logI("%s", permission);
		if (activity == null)
			return false;
		mListPermissions = new ArrayList<>();
		String title = "";
		String tip = "";
		if (permission.equals(ONE_PERMISSION_STORAGE)) {
			mListPermissions.add(PERMISSIONS_STORAGE_READ);
			mListPermissions.add(PERMISSIONS_STORAGE_WRITE);
			tip = "用于直播上课时上传课件、保存交流区图片";
			title = "权限使用说明：";
		} else if (permission.equals(ONE_PERMISSION_AUDIO)) {
			mListPermissions.add(PERMISSIONS_AUDIO);
			tip = "用于直播课堂视频互动";
			title = "权限使用说明：";
		} else if (permission.equals(ONE_PERMISSION_CAMERA)) {
			mListPermissions.add(PERMISSIONS_CAMERA);
			tip = "用于直播课堂视频互动、扫描二维码、拍照上传图片和课件";
			title = "权限使用说明：";
		}
		// A non-empty caller message replaces the default explanation; the title stays as chosen
		// above.
		if(msg != null && !msg.isEmpty()) {
			tip = msg;
		}
		popupTipView(activity, title, tip);
		// True only when the system permission dialog was actually requested; the result then
		// arrives asynchronously.
		return requestPermissions(activity, mListPermissions, requestCode, callBack);
	}

	// 申请权限，isOneClass为false时按模式加入麦克风和摄像头权限
	private static boolean requestPermissions(Activity activity, boolean isOneClass, int requestCode, PermissionCallBack callBack) {
		// 权限相关
		if (activity == null)
			return false;
		mListPermissions = new ArrayList<>();
		// Storage permissions are needed only when files go to external storage rather than
		// internal storage.
		if (!VPUtils.bPreferUseInternal) { // 存储卡路径才需要申请存储器权限
			mListPermissions.add(PERMISSIONS_STORAGE_READ);
			mListPermissions.add(PERMISSIONS_STORAGE_WRITE);
		}
		// Player mode asks for neither microphone nor camera; meeting mode asks for both;
		// assistant mode asks for microphone only.
		if( !isOneClass && !iMeetingApp.getInstance().isWrfPlayerMode()) {
			if( iMeetingApp.getInstance().isIMeetingMode() ) {
				mListPermissions.add(PERMISSIONS_AUDIO);
				mListPermissions.add(PERMISSIONS_CAMERA);
			} else if( iMeetingApp.getInstance().isAssistantMode() ) {
				mListPermissions.add(PERMISSIONS_AUDIO);
			}
		}
		return requestPermissions(activity, mListPermissions, requestCode, callBack);
	}

	private static void popupTipView(Activity activity, String title, String tip) {
		VPLog.logI("Start %s", tip);
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent, so it is detached until added to the content view below.
		ViewGroup tipsLayout = (ViewGroup) inflater.inflate(R.layout.permission_tips, null);
		if(tipsLayout == null)
			return;
		final ViewGroup tipsPanel = tipsLayout.findViewById(R.id.PermissionTipsPanel);
		// 点击关弹窗
		tipsPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除父布局
				ViewGroup contentLayout = (ViewGroup) tipsPanel.getParent();
				if (contentLayout == null)
					return;
				ViewGroup screenLayout = (ViewGroup) contentLayout.getParent();
				if (screenLayout == null)
					return;
				screenLayout.removeView(contentLayout);
				sTipsLayout = null;
			}
		});
		// 适配PAD与横屏样式
		if (VPUtils.isPadDevice() ) {
			// Pads get a 538dp panel in any orientation; phones get that width plus a 28dp top
			// margin only in landscape.
			tipsPanel.getLayoutParams().width = (int)VPUtils.dip2px(538);
		} else {
			Configuration mConfiguration = activity.getResources().getConfiguration(); // 获取设置的配置信息
			if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// This cast assumes the panel sits inside a RelativeLayout in the permission_tips
				// layout.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsPanel.getLayoutParams();
				layoutParams.topMargin = (int)VPUtils.dip2px(28);
				tipsPanel.getLayoutParams().width = (int)VPUtils.dip2px(538);
			}
		}
		TextView tipsText = (TextView) tipsLayout.findViewById(R.id.PermissionTipsText);
		TextView titleText = (TextView) tipsLayout.findViewById(R.id.PermissionTipsTitle);
		tipsText.setText(tip);
		titleText.setText(title);
		//加载到根布局之上
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		if(decorView == null)
			return;
		ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
		if (contentView == null)
			return;
		// Recorded only once a content view exists, so an early return leaves the previous
		// sTipsLayout in place.
		sTipsLayout = tipsLayout;
		contentView.addView(tipsLayout);
		// 滑动弹窗
		TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1.5f,
				Animation.RELATIVE_TO_SELF, 0f);
		slideAnimation.setDuration(800);
		slideAnimation.setFillAfter(false);
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
		});
		tipsPanel.startAnimation(slideAnimation);
		VPLog.logI("Done %s", tip);
	}

	//关闭权限提示框
	public static void closeTipView( ) {
		VPLog.logI("Start");
		if(sTipsLayout == null) {
			VPLog.logI("sTipsLayout");
			return;
		}
		// If the panel was already detached, for example by a tap, the reference is just dropped.
		ViewGroup contentView = (ViewGroup) sTipsLayout.getParent();
		if(contentView == null) {
			sTipsLayout = null;
			VPLog.logI("contentView");
			return;
		}
		contentView.removeView(sTipsLayout);
		sTipsLayout = null;
		VPLog.logI("Done");
	}

	//申请访问存储器权限
	public static boolean requestRealSDStoragePermissions(Activity activity, int requestCode, PermissionCallBack callBack) {
		if (activity == null) {
			return false;
		}
		// Unlike requestOnePermission, this shows no panel and ignores bPreferUseInternal, always
		// asking for both storage permissions.
		mListPermissions = new ArrayList<>();
		mListPermissions.add(PERMISSIONS_STORAGE_READ);
		mListPermissions.add(PERMISSIONS_STORAGE_WRITE);
		return requestPermissions(activity, mListPermissions, requestCode, callBack);
	}

	//android 6.0运行时动态申请权限
	private static boolean requestPermissions(Activity activity, List<String> permissions, int requestcode, PermissionCallBack callBack) {
		// 6.0以下的版本默认全部给权限
		if (activity == null) {
			return false;
		}
		if( !isAndroidMOrLater() ) {
			return false;
		}
		List<String> lstGrant = new ArrayList<>();//申请的权限
		lstGrant.addAll(permissions); // 防止在后续流程中原参数被修改
		mListPermissions = new ArrayList<>();
		mListPermissions.addAll(lstGrant);
		// Only permissions still denied are kept, so already granted ones are never re-requested.
		mListPermissions = findDeniedPermissions(activity, mListPermissions);
		if (mListPermissions != null && mListPermissions.size() > 0) {
			sPermissionCallBack = callBack;
			// The request is asynchronous; true tells the caller to wait for the system result
			// instead of the callback firing now.
			activity.requestPermissions(mListPermissions.toArray(new String[mListPermissions.size()]), requestcode);
			return true;
		}
		else {
			// This branch runs only when no permission is denied, so the list is empty and the
			// callback receives zero-length arrays, not the granted permissions.
			int[] grantresults = new int[mListPermissions.size()];
			String[] perms = new String[mListPermissions.size()];
			for (int idx = 0; idx < mListPermissions.size(); idx++) {
				perms[idx] = mListPermissions.get(idx);
				grantresults[idx] = PackageManager.PERMISSION_GRANTED;
			}
			// 如果申请的权限已经够用的情况下，则手动的直接回调.
			closeTipView();
			callBack.onRequestPermissionsResult(requestcode, perms, grantresults);
		}
		// False means no system prompt was shown; either the callback already ran or the device is
		// below M.
		return false;
	}

	//返回true-该权限已被授予
	public static boolean checkOnePermission(Activity activity, String permission) {
		// Starts true, so if either check throws, the catch blocks leave the result as granted.
		boolean granted = true;
		try {
			int checkCallbackOne = ActivityCompat.checkSelfPermission(activity, permission);
			int checkCallbackTwo  = PermissionChecker.checkSelfPermission(activity, permission);
			// Both checks must agree; PermissionChecker also takes app-ops into account, so a
			// permission revoked that way reads as denied.
			if (checkCallbackOne == PackageManager.PERMISSION_GRANTED && checkCallbackTwo == PackageManager.PERMISSION_GRANTED ) {
				granted = true;
			} else {
				granted = false;
			}
		} catch (NoSuchMethodError nsme) {
			nsme.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return granted;
	}

	//检查存储权限
	public static boolean checkSDStoragePermission() {
		// 内部存储直接返回TRUE
		if (VPUtils.bPreferUseInternal) {
			return true;
		} else {
			return checkRealSDStoragePermission();
		}
	}

	// 检查实际的存储写权限
	public static boolean checkRealSDStoragePermission() {
		// Prefers the current activity and falls back to the first activity; with neither
		// available the check reports denied.
		Activity context = null;
		if (iMeetingApp.getInstance().m_pCurrentActivity != null)
			context = iMeetingApp.getInstance().m_pCurrentActivity;
		else if (BaseActivity.s_pFirstActivity != null)
			context = BaseActivity.s_pFirstActivity;
		if (context != null) {
			return checkOnePermission(context, PERMISSIONS_STORAGE_WRITE);
		}
		return false;
	}

	//申请android 11存储器权限 返回是否需要申请权限
	public static boolean requestManageExternalStoragePermission(final Activity activity, String tipText, final PermissionCallBack callBack) {
		if (activity == null)
			return false;
		if(!isAndroidROrLater()) {
			return false;
		}
		// With all-files access already held, read and write are reported as granted under request
		// code 2000. true is returned even though no request was made.
		if (Environment.isExternalStorageManager()) {
			int[] grantResults = new int[2];
			grantResults[0] = PackageManager.PERMISSION_GRANTED;
			grantResults[1] = PackageManager.PERMISSION_GRANTED;
			String[] permissions = new String[2];
			permissions[0] = PermissionUtil.PERMISSIONS_STORAGE_READ;
			permissions[1] = PermissionUtil.PERMISSIONS_STORAGE_WRITE;
			// The callback is null-checked here but not on the settings path below, where it is
			// only stored.
			if (callBack != null)
				callBack.onRequestPermissionsResult(2000, permissions, grantResults);
			return true;
		}
		String tip = "用于直播课堂查看课件内容";
		String title = "权限使用说明：";
		if (tipText != null && !tipText.isEmpty())
			tip = tipText;
		popupTipView(activity, title, tip);
		// The positive button stores the callback and opens the system all-files access screen for
		// this package. The outcome comes back as an activity result for code 2000, not as a
		// permission result.
		iMeetingApp.getInstance().dialogBox("请允许开通文件访问权限，以便查看课件内容", "开通文件访问权限", "去授权", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { // 去授权
						PermissionUtil.closeTipView();
						PermissionUtil.sPermissionCallBack = callBack;
						Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
						intent.setData(Uri.parse("package:" + activity.getPackageName()));
						activity.startActivityForResult(intent, 2000);
					}
				},
				"暂不", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {// 取消
						// Choosing not now closes the panel and dismisses the dialog without
						// calling the callback.
						PermissionUtil.closeTipView();
						dialog.cancel();
					}
				}, null, null);
		// True for both the dialog and the already-granted path; false only for a null activity or
		// Android below R.
		return true;
	}

	//检查android 11存储器权限
	public static boolean checkManageExternalStoragePermission() {
		if(!isAndroidROrLater()) {
			return false;
		}
		// Always false below Android R, even though all-files access does not apply there.
		if (Environment.isExternalStorageManager()) {
			return true;
		}
		return false;
	}

	private static boolean m_nLastSDStoragePermission = true;
	private static long m_nLastCheckSDStoragePermissionTime = 0;

	// 两秒内复用上次的存储权限检查结果
	public static boolean checkSDStoragePermission2() {
		// For example, a check at time 10000 caches the result. Calls up to 12000 return it
		// unchanged, and the first call after 12000 checks again. Since the stored time starts at
		// 0, the first call normally checks.
		if (VPUtils.timeGetTime64() - m_nLastCheckSDStoragePermissionTime > 2000) {
			m_nLastCheckSDStoragePermissionTime = VPUtils.timeGetTime64();
			m_nLastSDStoragePermission = checkSDStoragePermission();
		}
		return m_nLastSDStoragePermission;
	}

	//--------------------------------------------------------------------
	public static void setNotNeedCheckCameraPermission() {	//将检查权限设置为true
		// Marking the camera as checked and granted makes checkCameraPermission return without
		// opening the camera.
		m_bCameraPermissionChecked = true;
		m_bCameraPermissionResult = true;
		//检查麦克风权限仍然继续进行
	}

	public static void setNotAllowCheckCameraAndMicPermission_And_DisableThem() {
		// Records both camera and microphone as denied and stops microphone probing. It also arms
		// checkCameraPermission2 to run one real camera probe later.
		m_bTakePhotoNeedCheckCamera = true; //拍照后选图前进行一次摄像头权限判断
		//禁止摄像头检查
		m_bCameraPermissionChecked = true;
		m_bCameraPermissionResult = false;
		//禁止麦克风检查
		m_bAllowCheckMicPermission = false;
		m_bMicPermissionResult = false;
	}

	private static boolean m_bTakePhotoNeedCheckCamera = false; // 拍照后选图片前，进行权限检测

	/**
	 * The armed flag is consumed here, so only the first call after disabling forces a new probe;
	 * later calls use the cached result.
	 */
	public static void checkCameraPermission2() {
		if (m_bTakePhotoNeedCheckCamera) {
			m_bCameraPermissionChecked = false;
			m_bTakePhotoNeedCheckCamera = false;
		}
		checkCameraPermission();
	}

	// 摄像头检测属于打开摄像头重度操作 每次直播不要重复检测
	private static boolean m_bCameraPermissionChecked = false;
	private static boolean m_bCameraPermissionResult = false;
	/**
	 * Opening the camera is expensive, so the probe runs once until the checked flag is cleared.
	 * Camera.open() returns null when there is no back-facing camera; the null dereference is
	 * caught and camera 0 is tried next. Success means a camera opened and accepted its own
	 * parameters. Any camera obtained is released before the result is stored.
	 */
	public static void checkCameraPermission() {
		if (m_bCameraPermissionChecked)
			return;
		Camera cam = null;
  		boolean bResult = false;
		try {
			cam = Camera.open();
			cam.setParameters(cam.getParameters());
			bResult = true;
		}  catch (Exception e) {
		}

		if (bResult == false) {
			if (cam != null) {
				cam.release();
				cam = null;
			}
			try {
				cam = Camera.open(0);
				cam.setParameters(cam.getParameters());
				bResult = true;
			} catch (Exception e) {
				bResult = false;
			}
		}
		if (cam != null) {
			cam.release();
			cam = null;
		}

		m_bCameraPermissionResult = bResult;
		m_bCameraPermissionChecked = true;
	}

	public static boolean getCameraPermissionResult() {
		return m_bCameraPermissionResult;
	}

	/**
	 * The cached camera and microphone results themselves are not cleared, so the getters keep
	 * returning the last values until a new probe runs.
	 */
	public static void resetPermissionsCheckData() {
		m_bTakePhotoNeedCheckCamera = false;
		m_bAllowCheckMicPermission = true;
		m_bCameraPermissionChecked = false;
		// 麦克风权限
		m_ullLastCheckMicPermissionTime = 0;
		m_ullLastConfirmMicPermissionCost = 0;
		// 存储权限
		m_nLastCheckSDStoragePermissionTime = 0;
		m_nLastSDStoragePermission = true;
	}

	public static boolean isCameraPermissionChecked() {
		return m_bCameraPermissionChecked;
	}

	//------------------------------------------------------------------------
	private static boolean m_bAllowCheckMicPermission = true;
	private static long m_ullLastCheckMicPermissionTime = 0;
	private static long m_ullLastConfirmMicPermissionCost = 0;
	private static boolean m_bMicPermissionResult = true;

	/***
	检查麦克风权限：尝试开启录音，根据是否进入录音状态判断是否有权限。
	***/
	public static void checkMicPermission(boolean bForceChecked) {
		// While disabled, every call forces the result to denied.
		if (!m_bAllowCheckMicPermission) { //不允许检查时直接视为无权限
			m_bMicPermissionResult = false;
			return;
		}
		// A forced check is skipped once access has been confirmed, since a granted result is not
		// re-probed.
		if (bForceChecked && m_bMicPermissionResult) {
			//之前成功过则不再重试
			return;
		}
		// Unforced checks run at most every 3000 ms; a forced check ignores that interval.
		if (VPUtils.timeGetTime64() - m_ullLastCheckMicPermissionTime >= 3000 || bForceChecked) {
			AudioRecord iRecv = null;
			try {
				// If starting or releasing the recorder last took over 1500 ms, probing stops and
				// the previous result stands until resetPermissionsCheckData zeroes the cost. For
				// example, an 1800 ms start disables further checks.
				if (m_ullLastConfirmMicPermissionCost > 1500) {
					//上次检查耗时过长，不再检查
					return;
				}
				// Opens a 22050 Hz mono 16-bit recorder with the minimum buffer size the platform
				// reports for that format.
				iRecv = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(22050,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT));
				//记录开启录音的耗时
				long ullCurTime = VPUtils.timeGetTime64();
				iRecv.startRecording();
				m_ullLastConfirmMicPermissionCost = VPUtils.timeGetTime64() - ullCurTime;
				// Reaching the recording state is taken as proof of microphone access; any other
				// state counts as denied.
				if (iRecv.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					m_bMicPermissionResult = true;
					try {
						iRecv.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					m_bMicPermissionResult = false;
				}
				ullCurTime = VPUtils.timeGetTime64();
				iRecv.release();
				// The stored cost is the larger of the start time and the release time.
				m_ullLastConfirmMicPermissionCost = Math.max(m_ullLastConfirmMicPermissionCost, VPUtils.timeGetTime64() - ullCurTime);
				m_ullLastCheckMicPermissionTime = VPUtils.timeGetTime64();
			} catch (Exception e) {
				// Any failure counts as denied and still updates the timestamp, so the next
				// unforced probe waits another 3000 ms.
				m_bMicPermissionResult = false;
				if (iRecv != null)
					iRecv.release();
				m_ullLastCheckMicPermissionTime = VPUtils.timeGetTime64();
			}
		}
	}

	public static boolean getMicPermissionResult() {
		return m_bMicPermissionResult;
	}

}
