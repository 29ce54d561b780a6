package com.alritra.stubs;

import com.alritra.nativeIO.NativeOut;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native library (its C++ side): receives NativeOut's native call, prints
 * what the game received and keeps it for a test to read.
 */
@Implements(NativeOut.class)
public class ShadowNativeOut {
	public static final List<String> received = new ArrayList<>();

	@Implementation
	protected static void returnFailedInfor(String info, NativeOut.nativeOutProtocol protocol) {
		System.out.println("game native received " + protocol + ": " + info);
		received.add(info);
	}
}
