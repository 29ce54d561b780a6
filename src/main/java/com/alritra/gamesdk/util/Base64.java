package com.alritra.gamesdk.util;

/**
 *  Base64编解码
 */
public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * @return null when the text is not Base64
	 */
	public static byte[] decode(String data) {
		try {
			return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
