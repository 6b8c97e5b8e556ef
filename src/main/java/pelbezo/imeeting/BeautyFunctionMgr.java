/*
 * Singleton that holds the camera beauty settings (dermabrasion level, brightness scale, selected
 * type), saves them per web user in SharedPreferences and pushes them to the AV engine. loadConfig
 * reads the stored values and applies them; setCurValue applies a change at once but writes
 * nothing, so saveBeautyFunctionConfig must be called to keep values, while setBeautySelected
 * saves the type immediately. All preference access needs the main activity and quietly does
 * nothing, or returns defaults, without one. Engine calls happen only when isSupport passes.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.content.SharedPreferences;

import tv.cjump.jni.DeviceUtils;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.viewcontroller.BeautyFunctionController;

public class BeautyFunctionMgr {
	private static BeautyFunctionMgr _instance = new BeautyFunctionMgr();
	public static BeautyFunctionMgr getInstance() {
		return _instance;
	}

	/**
	 * Type codes accepted by the per-type getters and setters; any other code falls to their
	 * default branch.
	 */
	public static final int CAMERA_BEAUTY_NONE = 0;
	public static final int CAMERA_BEAUTY_DERMABRASION = 1;
	public static final int CAMERA_BEAUTY_BRIGHTNESS = 2;
	
	/**
	 * Allowed ranges: dermabrasion 0 to 10, brightness -10 to 10; the DET values are the neutral
	 * defaults that isDefaultValue and isUsingBeautyFunction compare against.
	 */
	public static final int DERMABRASION_MAX = 10;
	public static final int DERMABRASION_MIN = 0;
	public static final int DERMABRASION_DET = 0;
	public static final int BRIGHTNESS_MAX = 10;
	public static final int BRIGHTNESS_MIN = -10;
	public static final int BRIGHTNESS_DET = 0;

	private final String BFKey = "BeautyFunction";
	private final String BFDermabrasionKey = "Dermabrasion";
	private final String BFBrightnessKey = "Brightness";
	private final String BFTypeSelected = "TypeSelected";
	
	private int m_dermabrasionCurValue = 0;
    private int m_brightnessCurValue = 0;
	private int m_selectedType = CAMERA_BEAUTY_NONE;

	private boolean m_bCanLoadConfig = false;

	public BeautyFunctionMgr() {
	}

	// set selected
	public void setBeautySelected(int selectType) {
		m_selectedType = selectType;
		saveTypeSelected();
	}
	
	public int getSelectedType() {
		return m_selectedType;
	}
	
	/**
	 * Unknown types return 0 through the initial CAMERA_BEAUTY_NONE value.
	 */
	public int getCulValue(int type) {
		int value = CAMERA_BEAUTY_NONE;
		switch (type) {
		case CAMERA_BEAUTY_DERMABRASION:
			value = m_dermabrasionCurValue;
			break;
		case CAMERA_BEAUTY_BRIGHTNESS:
			value = m_brightnessCurValue;
			break;
		default:
			break;
		}
		
		return value;
	}
	
	// set saved value
	public void setCurValue(int type, int subValue) {
		switch (type) {
		case CAMERA_BEAUTY_DERMABRASION:
			m_dermabrasionCurValue = subValue;
			break;
		case CAMERA_BEAUTY_BRIGHTNESS:
			m_brightnessCurValue = subValue;
			break;
		default:
			break;
		}
        
        setBeautyFunction();
	}
	
	/**
	 * Calls the engine twice, once per setCurValue; nothing is saved to preferences.
	 */
	public void setCurValueAsDefaultAll() {
		setCurValue(CAMERA_BEAUTY_DERMABRASION, 0);
		setCurValue(CAMERA_BEAUTY_BRIGHTNESS, 0);
	}
	
	public boolean isDefaultValue(int type) {
		boolean result = false;
		switch (type) {
		case CAMERA_BEAUTY_DERMABRASION:
			if (m_dermabrasionCurValue == DERMABRASION_DET) {
				result = true;
			}
			break;
		case CAMERA_BEAUTY_BRIGHTNESS:
			if (m_brightnessCurValue == BRIGHTNESS_DET) {
				result = true;
			}
			break;
		default:
			break;
		}
		
		
		return result;
	}

	// save saved value
	public void saveBeautyFunctionConfig() {
		Activity ctx = iMeetingApp.getInstance().getMainActivity();
		if (ctx == null) {
			return;
		}
		// Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously on the calling thread.
		SharedPreferences.Editor editor = ctx.getSharedPreferences(getBeautyFunctionKey(), 0).edit();
		
		editor.putInt(BFDermabrasionKey, m_dermabrasionCurValue);
		editor.putInt(BFBrightnessKey, m_brightnessCurValue);

		editor.commit();
	}
	
	public void saveTypeSelected() {
		Activity ctx = iMeetingApp.getInstance().getMainActivity();
		if (ctx == null) {
			return;
		}
		SharedPreferences.Editor editor = ctx.getSharedPreferences(getBeautyFunctionKey(), 0).edit();

		editor.putInt(BFTypeSelected, m_selectedType);

		editor.commit();
	}

	// query saved value
	public int queryDermabrasionValue() {
		// With no main activity, or no stored entry, the neutral value 0 comes back.
		Activity ctx = iMeetingApp.getInstance().getMainActivity();	
		if (ctx == null) {
			return 0;
		}
		SharedPreferences pref = ctx.getSharedPreferences(getBeautyFunctionKey(), 0);
		int value = pref.getInt(BFDermabrasionKey, 0);
		
		return value;
	}
	public int queryBrightnessValue() {
		Activity ctx = iMeetingApp.getInstance().getMainActivity();	
		if (ctx == null) {
			return 0;
		}
		SharedPreferences pref = ctx.getSharedPreferences(getBeautyFunctionKey(), 0);
		int value = pref.getInt(BFBrightnessKey, 0);
		
		return value;
	}

	public int queryFunctionSelected() {
		Activity ctx = iMeetingApp.getInstance().getMainActivity();
		if (ctx == null) {
			return CAMERA_BEAUTY_NONE;
		}

		SharedPreferences pref = ctx.getSharedPreferences(getBeautyFunctionKey(), 0);
		int value = pref.getInt(BFTypeSelected, CAMERA_BEAUTY_NONE);

		return value;
	}

	/**
	 * Must run after the web user id is known, since getBeautyFunctionKey picks the preferences
	 * file from it.
	 */
	public void loadConfig() {
		m_dermabrasionCurValue = queryDermabrasionValue();
		m_brightnessCurValue = queryBrightnessValue();

		m_selectedType = queryFunctionSelected();
		
		setBeautyFunction();
	}

	// 美颜功能
	public void setBeautyFunction() {
		if (!isSupport())
			return;
		
		MeetingMgr.getInstance().m_avEngine.SetBrightnessScale(m_brightnessCurValue);

		MeetingMgr.getInstance().m_avEngine.SetDermabrasionLevel(m_dermabrasionCurValue);
	}
	public boolean isUsingBeautyFunction() {
		if (m_dermabrasionCurValue != DERMABRASION_DET || m_brightnessCurValue != BRIGHTNESS_DET) {
			return true;
		}
		return false;
	}
	
	private BeautyFunctionController m_bc = null;
	public void setViewController(BeautyFunctionController bc) {
		this.m_bc = bc;
	}
	public boolean isInVirtualBackgroundActivity() {
		// True whenever a controller has been set and not replaced with null.
		if (m_bc != null)
			return true;
		else
			return false;
	}


	/**
	 * The OpenGL ES 2 test is skipped without a main activity, so the answer then rests on the ABI
	 * check alone.
	 */
	public static boolean isSupport() {
		// OpenGL ES 2 is only checked when the main activity exists
		if (iMeetingApp.getInstance().getMainActivity() != null) {
			if (!VPUtils.supportsOpenGLES2(iMeetingApp.getInstance().getMainActivity().getApplicationContext())) {
                return false;
            }
		}
		// Only 32-bit or 64-bit ARM ABIs count as supported; x86-only devices return false.
		if (DeviceUtils.supportABI("armeabi-v7a") || DeviceUtils.supportABI("arm64-v8a")) {
        	return true;
        }

		return false;
	}

	// per-user preferences key
	public String getBeautyFunctionKey() {
		// Example: web user id 123 gives the preferences name "BeautyFunction123", keeping one
		// stored set per user on a shared device.
		return BFKey + String.format("%d", MeetingMgr.myWebUserID());
	}
	
	/**
	 * Unknown types get 0 from both range getters, so a range of 0 to 0.
	 */
	public int getMaxValue(int type) {
		switch (type) {
		case CAMERA_BEAUTY_DERMABRASION:
			return DERMABRASION_MAX;
		case CAMERA_BEAUTY_BRIGHTNESS:
			return BRIGHTNESS_MAX;
		default:
			break;
		}
		
		return 0;
	}

	public int getMinValue(int type) {
		switch (type) {
		case CAMERA_BEAUTY_DERMABRASION:
			return DERMABRASION_MIN;
		case CAMERA_BEAUTY_BRIGHTNESS:
			return BRIGHTNESS_MIN;
		default:
			break;
		}
		
		return 0;
	}
}
