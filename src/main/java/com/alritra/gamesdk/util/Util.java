/*
 * Returns the SIM operator code from the TelephonyManager of SDKWrapper's activity.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 *  手机信息
 */
public class Util {
	/**
	 * SIM卡运营商, 无SIM卡时为""
	 */
	public static String getPhoneType() {
		TelephonyManager tm = (TelephonyManager) SDKWrapper.getInstance().getAct()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than ready, such as absent or locked, gives "" instead of the operator.
		if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return "";
		}
		return tm.getSimOperator();
	}
}
