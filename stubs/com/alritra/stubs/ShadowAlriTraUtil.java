/*
 * Both calls share one helper running DES/ECB/PKCS5Padding with a fixed key over UTF-8 bytes;
 * crypto failures become IllegalStateException.
 */
package com.alritra.stubs;

import com.alritra.gamesdk.util.AlriTraUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native library behind AlriTraUtil.desEncode and desDecode: real DES
 * (javax.crypto) under a stand-in key, so that decoding reverses encoding.
 */
@Implements(AlriTraUtil.class)
public class ShadowAlriTraUtil {
	private static final byte[] KEY = "standin8".getBytes(StandardCharsets.US_ASCII);

	@Implementation
	protected static byte[] desEncode(String data) {
		return des(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8));
	}

	@Implementation
	protected static String desDecode(byte[] data) {
		return new String(des(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
	}

	private static byte[] des(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "DES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
