/*
 * Declares the native call through which Java reports a failure string to the game.
 */
package com.alritra.nativeIO;

/**
 *  Java到游戏native层的调用
 */
public class NativeOut {
	public enum nativeOutProtocol {
		faile_open_pay_webview
	}

	public static native void returnFailedInfor(String info, nativeOutProtocol protocol);
}
