/*
 * Reads device identifiers through the activity held by SDKWrapper: the Wi-Fi MAC, raw or passed
 * through AlriTraUtil.desEncodeString, and a random UUID kept in the private preferences file
 * "alritra_sdk" so that later calls return the same one.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.UUID;

/**
 *  MAC地址与UUID
 */
public class CMacAddr2 {
	private static CMacAddr2 ins = new CMacAddr2();

	public static CMacAddr2 getins() {
		return ins;
	}

	/**
	 * 获取Wi-Fi MAC, context为空时用SDKWrapper的activity
	 */
	public String getMacAddress(Context context) {
		// A null context falls back to SDKWrapper's activity, so GameActivity.onCreate must have
		// run before getEncryptMac or GetUUID is called.
		if (context == null) {
			context = SDKWrapper.getInstance().getAct();
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public String getEncryptMac() {
		return AlriTraUtil.desEncodeString(getMacAddress(null));
	}

	/**
	 * 首次生成后保存, 之后不变
	 */
	public String GetUUID() {
		SharedPreferences sp = SDKWrapper.getInstance().getAct()
				.getSharedPreferences("alritra_sdk", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit() writes synchronously, so the id is stored before it is returned.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
