/*
 * Static checks for whether the device has a display cutout and whether it is foldable. They
 * combine the platform DisplayCutout API with vendor classes and system properties reached by
 * reflection. Each probe catches its failures and reports false, 0 or the given default, so a
 * missing class or property reads as "no". hasNotchScreen ORs every notch probe. isFoldDev tries
 * the fold probes in turn and caches the answer once BaseActivity.s_pFirstActivity is available.
 */
package pelbezo.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ScreenUtils {

	/**
	 * -1 means not yet determined, 1 foldable, 0 not foldable.
	 */
	private static int s_nFoldDev = -1;
	public static boolean hasNotchScreen(Activity pActivity) {
		// All five probes run on every call, because each result is stored before the OR.
		boolean bHasNotchScreen = false;
		boolean bHasNotchAtXiaoMi = isNotchAtXiaoMi(pActivity);
		boolean bHasNotchAtHuawei = hasNotchAtHuawei(pActivity);
		boolean bHasNotchAtOPPO = hasNotchAtOPPO(pActivity);
		boolean bHasNotchAtVivo = hasNotchAtVivo(pActivity);
		boolean bHasNotchAtAndroidP = isNotchAtAndroidP(pActivity, false);
		bHasNotchScreen = bHasNotchAtXiaoMi || bHasNotchAtHuawei || bHasNotchAtOPPO || bHasNotchAtVivo || bHasNotchAtAndroidP;
		return bHasNotchScreen;
	}

    public static boolean isNotchAtAndroidP(Activity activity, boolean isFromRom) {
        View decorView = activity.getWindow().getDecorView();
        // Uses reflection to reach WindowInsets.getDisplayCutout and
        // DisplayCutout.getBoundingRects on API 28 and later. Root insets are null before the
        // decor view is attached, which yields false. With isFromRom true, a cutout counts only
        // when Rom reports none of the listed ROMs.
        if (Build.VERSION.SDK_INT >= 28 && decorView != null) {
            try {
                ClassLoader cl = activity.getClassLoader();
                Class DisplayCutout = cl.loadClass("android.view.DisplayCutout");
				Class<?> WindowInsets = cl.loadClass("android.view.WindowInsets");
                Method getDisplayCutout = WindowInsets.getMethod("getDisplayCutout");
				Method getRootWindowInsets = decorView.getClass().getMethod("getRootWindowInsets");
                Object windowInsetsObject = getRootWindowInsets.invoke(decorView);
                if (windowInsetsObject == null)
                    return false;
                Object invoke = getDisplayCutout.invoke(windowInsetsObject);
                if (invoke != null) {
                    Method getBoundingRects = DisplayCutout.getMethod("getBoundingRects");
                    List<Rect> result = (List<Rect>) getBoundingRects.invoke(invoke);
                    if (result != null && result.size() > 0) {
						if (isFromRom) {
							return !(Rom.isEmui() || Rom.isMiui() || Rom.isOppo() || Rom.isOnePlus() || Rom.isVivo());
						} else {
							return true;
						}
                    }
                }
            } catch (ClassNotFoundException | NoSuchMethodException ex) {
                //ignore
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

	public static boolean isNotchAtXiaoMi(Activity activity) {
		int result = getInt("ro.miui.notch", activity);
		return result == 1;
	}

	public static int getInt(String key, Context context) {
		// Reads an integer system property through the hidden SystemProperties.getInt with default
		// 0. The value stays 0 when Rom.isMiui() is false or the reflection fails.
		int result = 0;
		if (Rom.isMiui()) {
			try {
				Class<?> mClassType = context.getClassLoader().loadClass("android.os.SystemProperties");
				Method mGetMethod = mClassType.getMethod("getInt", String.class, int.class);
				Object value = mGetMethod.invoke(mClassType, new String(key), new Integer(0));
				result = (Integer) value;
			} catch (ClassNotFoundException | NoSuchMethodException ex) {
				//ignore
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

    public static String getProperty(String key, String def) {
        // Returns def when the lookup throws; a null value becomes an empty string. The return
        // inside finally also ends any exception raised in the catch block.
        String result = def;
		try {
			final Class<?> mClassType = Class.forName("android.os.SystemProperties");
			final Method mGetMethod = mClassType.getMethod("get", String.class, String.class);
			final Object value = mGetMethod.invoke(mClassType, key, def);
			result = (null == value) ? "" : (String) value;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return result;
		}
    }

	public static boolean hasNotchAtHuawei(Context context) {
		boolean bHasNotch = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// The static vendor method is invoked with the class object as receiver, which
			// reflection ignores for static methods.
			return (Boolean) hasNotchInScreen.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException | NoSuchMethodException ex) {
			//ignore
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		//其他情况，说明无刘海屏
		return bHasNotch;
	}

	/**
	 * 获取刘海尺寸：
	 * 返回的数组中，第一个数为刘海宽度，第二个数为刘海高度，获取失败时均为0
	 *
	 * @param context
	 * @return int[0]值为刘海宽度 int[1]值为刘海高度
	 */
	public static int[] getNotchSizeAtHuawei(Context context) {
		int[] ret = new int[]{0, 0};
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// The vendor array is returned as is; {0, 0} comes back only when the lookup fails.
			return (int[]) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException | NoSuchMethodException ex) {
			//ignore
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * @param context
	 * @return 默认为0， 如果不是0就是开启了刘海屏
	 */
	public static int isNotchSwitchOpenAtHuawei(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(),
				"display_notch_status", 0);
	}

	public static boolean hasNotchAtVivo(Context context) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport", int.class);
			// Asks the vendor feature check with the VIVO_NOTCH flag; false when the class or
			// method is absent.
			return (Boolean) isFeatureSupport.invoke(FtFeature, VIVO_NOTCH);
		} catch (ClassNotFoundException | NoSuchMethodException ex) {
			//ignore
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public static final int VIVO_NOTCH = 0x00000020;//是否有刘海屏
	public static final int VIVO_FILLET = 0x00000008;//是否有圆角屏

	public static boolean hasNotchAtOPPO(Context context) {
		return false;
	}

	public static boolean isFoldDev(){
		if (-1 == s_nFoldDev){
			// Without a first activity nothing is cached, so a later call tries the probes again.
			if (null == BaseActivity.s_pFirstActivity)
				return false;

			if (isFoldDisplay(BaseActivity.s_pFirstActivity)){
				s_nFoldDev = 1;
			}
			else if (isFoldAtOPPO(BaseActivity.s_pFirstActivity)){
				s_nFoldDev = 1;
			}
			else if (isFoldAtVivo()){
				s_nFoldDev = 1;
			}
			else if (isFoldAtXiaoMi(BaseActivity.s_pFirstActivity)){
				s_nFoldDev = 1;
			}
			else if (isFoldAtHuawei()){
				s_nFoldDev = 1;
			}
			else{
				s_nFoldDev = 0;
			}
		}

		return 1 == s_nFoldDev;
	}

	private static boolean isFoldDisplay(Context pContext) {
		// Looks up a framework bool resource by name; an id of 0 means the resource does not
		// exist.
		int nId = pContext.getResources().getIdentifier("config_lidControlsDisplayFold", "bool", "android");
		if (nId > 0){
			return pContext.getResources().getBoolean(nId);
		}
		else{
			return false;
		}
	}

	/**
	 * 判断是否是 vivo折叠屏
     */
	private static boolean isFoldAtVivo(){
		boolean isFold = false;
		try {
			Class<?> ftDeviceinfoClass = Class.forName("android.util.FtDeviceInfo");
			Method method = ftDeviceinfoClass.getMethod("getDeviceType");

			Object deviceType = method.invoke(ftDeviceinfoClass);
			// equals on the string literal gives false when the reported type is null or not a
			// String.
			isFold = "foldable".equals(deviceType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isFold;
	}

	/**
	 * 判断是否是 miui折叠屏
     */
	private static boolean isFoldAtXiaoMi(Context context){
		// Uses getInt, so the result is always 0 unless Rom.isMiui() holds.
		int result = getInt("persist.sys.muiltdisplay_type", context);
		return result == 2;
	}

	private static boolean isFoldAtHuawei(){
		// getProperty returns the empty default when a property is missing or unreadable, so only
		// a present, non-empty property counts.
		String strFoldProp = getProperty("ro.config.hw_fold_disp", "");
		String strFoldDispSize = getProperty("persist.sys.fold.disp.size", "");

		if (!strFoldProp.isEmpty() || !strFoldDispSize.isEmpty()){
			//这种属性只有折叠屏手机上才会有，所以通过属性是否存在判断
			return true;
		}

		return false;
	}

	private static boolean isFoldAtOPPO(Context context) {
		return false;
	}
}
