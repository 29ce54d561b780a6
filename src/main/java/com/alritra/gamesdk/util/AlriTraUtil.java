/*
 * Gathers app and device details for the SDK and wraps a native byte encoder with Base64 so values
 * can travel as strings. Device identifiers are delegated to CMacAddr2 and Http. Several lookups
 * read the activity held by the SDKWrapper singleton at call time, so that activity must be set
 * before they run. Package details come from PackageManager, and lookup failures become fallback
 * values instead of exceptions. Every method is static and the class keeps no state.
 */
package com.alritra.gamesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.Arrays;
import java.util.List;

/**
 *  SDK工具类
 */
public class AlriTraUtil {
	
	public native static byte[] desEncode(String data);
	public native static String desDecode(byte[] data);
	
	public static String desEncodeString(String data) {
		// Null and empty input come back unchanged without reaching native code; any other text is
		// run through the native encoder and its bytes are Base64-encoded, the form
		// desDecodeString expects.
		if (data == null || data.equals("")) {
			return data;
		} else {
			return  Base64.encode(desEncode(data));
		}
	}
	
	public static String desDecodeString(String data) {
		// Starts as the input, so null, empty or undecodable text is returned as given rather than
		// as null.
		String outPut = data;
		
		SDKLog.i("data:" + data);
		if (!TextUtils.isEmpty(data))
		{
			byte[] desData = Base64.decode(data);
			
			// A null result from Base64.decode counts as failure, and the native decoder is then
			// skipped.
			if (desData == null) {
				SDKLog.e("Base64 decode failed");
			}
			else
			{
				SDKLog.i("desDecodeString-base64:" + Arrays.toString(desData));
				outPut = desDecode(desData);
				SDKLog.i("desDecodeString-desDecode:" + outPut);
			}
		}
		
		return outPut;
	}
	
	/**
	 * 获取设备ID,若为Android:则获取MAC
	 */
	public static String getDeviceId() {
		// Passes a null context straight through to CMacAddr2.
		return getDeviceId(null);
	}
	/**
	 * 获取设备id
	 * @return 如果是Android则为Mac地址
	 */
	public static String getDeviceId(Context act) {
		return CMacAddr2.getins().getMacAddress(act);
	}

	/**
	 * 获取CPUID,默认为空
	 */
	public static String getCpuId() {
		return "";
	}

	/**
	 * 获取加密MAC地址
	 */
	public static String getEncryptMac() {
		return CMacAddr2.getins().getEncryptMac();
	}

	/**
	 * 获取手机型号
	 */
	public static String getPhoneType() {
		return Util.getPhoneType();
	}

	/**
	 * 获取设备名称
	 */
	public static String getDeviceName() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取UUID
	 */
	public static String getUUID() {
		return CMacAddr2.getins().GetUUID();
	}

	/**
	 * 获取手机号，默认为空
	 */
	public static String getPhoneNum() {
		return "";
	}

	/**
	 * 获取IMEI
	 */
	public static String getIMEI() {
		// This and the three lookups below fetch the activity from SDKWrapper each time they are
		// called.
		return Http.getEncryptDeviceId(SDKWrapper
				.getInstance().getAct());
	}

	/**
	 * 获取IMSI
	 */
	public static String getIMSI() {
		return Http.getEncryptIMSI(SDKWrapper
				.getInstance().getAct());
	}

	/**
	 * 获取sim卡序列号
	 */
	public static String getICCID() {
		return Http.getEncryptICCID(SDKWrapper
				.getInstance().getAct());
	}

	/**
	 * 获取Android id
	 */
	public static String getAndroidId() {
		return Http.getEncryptAndroidId(SDKWrapper
				.getInstance().getAct());
	}

	/**
	 * 获取SDKVer
	 */
	public static String getSDKVer() {
		return "2";
	}
	
	/**
	 * 是否已有SIM卡
	 */
	public static boolean isValidSIM() {
		// Only tests that getPhoneType returns a non-empty string; no SIM state is queried here.
		return !TextUtils.isEmpty(getPhoneType());

	}

	/**
	 * 获取key值
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// A null context or key gives null, and so do a missing package, an absent metadata
		// bundle, or a missing key. Bundle.getString also returns null when the value is not a
		// string.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return apiKey;
	}

	/**
	 * 判断service是否已启动.
	 */
	public static boolean isServiceStarted(Context context,String className){
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean isInList = false;
		// Only the first 50 running services are scanned, so a match beyond that count reports
		// false.
		List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(50);
		for(int i = 0; i < mServiceList.size(); i++){
			if(className.equals(mServiceList.get(i).service.getClassName())){
				isInList = true;
				break;
			}
		}
		return isInList;
	}

	/**
	 * 获取版本名
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		// "0" is returned only when the lookup throws; a null versionName is passed back as null.
		String version = "0";

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}
	/**
	 * 获取包名
	 */
	public static String getPackageName() {
		// The empty string is returned when the package lookup fails.
		String packageName = "";

		try {
			PackageManager manager = SDKWrapper
					.getInstance().getAct()
					.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(SDKWrapper
					.getInstance().getAct()
					.getPackageName(), 0);

			packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageName;
	}
	/**
	 * 获取packageVersionCode
	 */
	public static int getPackageVersionCode() {
		// 0 is returned when the package lookup fails, matching the fallback style of getVersion.
		int versionCode = 0;

		try {
			PackageManager manager = SDKWrapper
					.getInstance().getAct()
					.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(SDKWrapper
					.getInstance().getAct()
					.getPackageName(), 0);

			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}
}
