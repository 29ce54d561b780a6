/*
 * Reads the IMEI, IMSI, SIM serial and Android ID from the given activity's TelephonyManager and
 * secure settings, and returns each one passed through AlriTraUtil.desEncodeString.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 *  加密的手机标识
 */
public class Http {
	public static String getEncryptDeviceId(Activity act) {
		return AlriTraUtil.desEncodeString(telephony(act).getDeviceId());
	}

	public static String getEncryptIMSI(Activity act) {
		return AlriTraUtil.desEncodeString(telephony(act).getSubscriberId());
	}

	public static String getEncryptICCID(Activity act) {
		return AlriTraUtil.desEncodeString(telephony(act).getSimSerialNumber());
	}

	public static String getEncryptAndroidId(Activity act) {
		return AlriTraUtil.desEncodeString(
				Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static TelephonyManager telephony(Activity act) {
		return (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
