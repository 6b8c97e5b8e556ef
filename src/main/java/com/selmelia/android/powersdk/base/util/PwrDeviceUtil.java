/*
 * Produces a lasting device id and keeps copies of it in three places: the preference key
 * sp.device.id, a private file under the app's external files directory, and, when storage
 * permission is held, a public file under the shared Documents directory. getDeviceId checks the
 * preference first. It then reads the files through readDeviceID and fills in missing copies
 * through saveDeviceID. New ids come from createDeviceId, which hashes a random UUID with getMD5
 * and bytesToHex. getDevicesFile creates the directory and an empty file as a side effect, so a
 * missing or unreadable file reads as an empty string.
 */
package com.selmelia.android.powersdk.base.util;

import android.content.Context;
import android.os.Environment;

import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.permission.PWRPermissionUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备工具类
 */
public class PwrDeviceUtil {

	public static final String TAG = "PwrDeviceUtil";

	/**
	 * Relative path that getDevicesFile appends to either the public Documents directory or the
	 * private external files directory, so both copies sit at the same subpath.
	 */
	private static final String CACHE_DEVICE_DIR = "array/cache/devices";
	private static final String DEVICES_FILE_NAME = ".DEVICES";

    private static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

	public static String getDeviceId(Context context)
	{
		if (context == null)
		{
			return null;
		}
		// 优先从preference读取指定设备id，保证跟设备绑定
        String deviceId = PwrPreferenceModel.instance(context.getApplicationContext()).getString("sp.device.id","");

		// A cached id returns at once, so the files are read only when the preference holds
		// nothing.
		if(!isEmpty(deviceId)){
			return deviceId;
		}

		boolean hasStoragePermission = false;
		 // A permission check that throws counts as no permission, so only private storage is
		 // used.
		 try {
			 hasStoragePermission = PWRPermissionUtil.hasStoragePermission(context);
		}catch (Exception e){
			 e.printStackTrace();
		}

		// With permission the public file is read first; without it only the private file is read.
		deviceId = readDeviceID(context, hasStoragePermission);//有权限先读公有
		if(!isEmpty(deviceId)) {
			//读取成功
			if(hasStoragePermission) {
				// If the private copy is empty it is written from the public one, so a later run
				// without permission still finds the same id.
				String deviceIdP = readDeviceID(context, false);
				if(isEmpty(deviceIdP)){
					//私有备份
					saveDeviceID(context, false, deviceId, false);
				}
			}
			PwrPreferenceModel.instance(context.getApplicationContext()).putString("sp.device.id", deviceId);//保存到preference
		} else{
			//首次读取失败
			if(hasStoragePermission) {
				// The public file was empty, so a private copy is promoted to the public file and
				// the preference; a fresh id is made and written to both files only when both
				// files are empty.
				String deviceIdP = readDeviceID(context, false);
				//  把私有数据更新到公有
				if(!isEmpty(deviceIdP)){
					deviceId = deviceIdP;
					saveDeviceID(context, true, deviceId, true);//保存到preference
				}else {
					deviceId = createDeviceId();
					//  创建新的deviceId，
					// 公有保存，不要保存到preference
					saveDeviceID(context, true, deviceId, false);
					//私有备份、保存到preference
					saveDeviceID(context, false, deviceId, true);
				}
			}else{
				//创建新的deviceId,私有备份、保存到preference
				deviceId = createDeviceId();
				// No permission and no private copy: the new id goes to the private file and the
				// preference, and the public file is not touched.
				saveDeviceID(context, false, deviceId, true);
			}
		}
		return deviceId;
	}

	private static String createDeviceId() {
		// A UUID without dashes is 32 hex characters; getMD5 with isUpper false turns it into
		// another 32 lowercase hex characters.
		String deviceId = UUID.randomUUID().toString().replace("-", "");
		deviceId = getMD5(deviceId, false);
		return deviceId;
	}

	private static String readDeviceID(Context context, boolean isPublic)
	{
		String deviceId = "";
		File devicesFile = getDevicesFile(context, isPublic);
		StringBuilder sb = new StringBuilder();
		try {
			// Reads character by character until end of file, and nothing is trimmed, so the whole
			// file content becomes the id.
			FileInputStream inputStream = new FileInputStream(devicesFile);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			int c;
			while ((c = bufferedReader.read()) > -1) {
				sb.append((char) c);
			}
			bufferedReader.close();
			deviceId = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PWRLogUtil.info(TAG, "读取唯一设备id路径：" + (devicesFile != null ? devicesFile.getAbsolutePath() : "") +"，设备id值：" + deviceId);
		return deviceId;

	}
	private static void saveDeviceID(Context context, boolean isPublic, String deviceId, boolean saveToPreference)
	{
		// The preference is written before the file, so it is updated even when the file write
		// then fails.
		if (context == null) {
			return;
		}
		//保存到preference
		if(saveToPreference){
			PwrPreferenceModel.instance(context.getApplicationContext()).putString("sp.device.id", deviceId);
		}

		File devicesFile =  getDevicesFile(context,isPublic);
		try {
			// FileOutputStream truncates existing content, so the file holds exactly the new id.
			FileOutputStream fOut = new FileOutputStream(devicesFile);
			OutputStreamWriter osw = new OutputStreamWriter(fOut, "UTF-8");
			osw.write(deviceId);
			osw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * MD5加密算法，返回16进制加密字符串
	 * @return
	 */
	public static  String getMD5(String str, boolean isUpper){
		String resultString = "";
		try {
			// A null str or an unavailable algorithm is caught and yields an empty string;
			// str.getBytes uses the platform default charset.
			byte[] mdBytes = MessageDigest.getInstance("MD5").digest(
					str.getBytes());
			resultString = bytesToHex(mdBytes, isUpper);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}


	/**
	 * 将byte字节转换成16进制字符窜
	 * @return
	 */
	public static  String bytesToHex(byte[] data, boolean isUpper){
		StringBuilder sb = new StringBuilder();
		int value = 0;
		for (int i = 0; i < data.length; i++) {
			// Java bytes are signed, so negatives are moved into 0..255: byte -16 plus 256 gives
			// 240, written as f0.
			value = data[i];
			if (value < 0)
				value += 256;
			// Values below 16 get a leading zero so every byte gives exactly two characters, for
			// example 10 becomes 0a, not a.
			if (value < 16)
				sb.append("0");
			sb.append(Integer.toHexString(value));
		}
		if(isUpper){
			return sb.toString().toUpperCase();
		}
		return sb.toString().toLowerCase();
	}

	/**
	 *  私有：
	 * 	 /storage/emulated/0/Android/data/apk包名/files/Download
	 * 	 /storage/emulated/0/Android/data/apk包名/files/Documents
	 * 	 /storage/emulated/0/Android/media/apk包名/图片、视频、音频
	 *
	 * 共有：
	 * 	/storage/emulated/0/Download/xxx
	 * 	/storage/emulated/0/Documents/xxx
	 * 	/storage/emulated/0/Music/xxx
	 * 	/storage/emulated/0/Movies/xxx
	 * 	/storage/emulated/0/Pictures/xxx
	 * 	需要WRITE_EXTERNAL_STORAGE权限才可访问
	 */
	private static File getDevicesFile(Context context, boolean isPublic){

		// isPublic selects the shared Documents directory; otherwise the app's own external files
		// directory is used.
		File baseDir = isPublic? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS):context.getExternalFilesDir(null);
		File devicesDir = new File(baseDir, CACHE_DEVICE_DIR);
		// The results of mkdirs and createNewFile are ignored; a failure shows up later as an
		// exception that the read or write caller catches.
		if (!devicesDir.exists()) {
			devicesDir.mkdirs();
		}
		File devicesFile = new File((devicesDir + File.separator + DEVICES_FILE_NAME));
		if(!devicesFile.exists()){
			try {
				devicesFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return devicesFile;
	}
}
