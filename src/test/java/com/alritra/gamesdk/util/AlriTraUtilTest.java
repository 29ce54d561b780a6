/*
 * Robolectric tests of AlriTraUtil's static helpers: DES strings that round-trip through Base64,
 * device and SIM ids fed in through shadowed system services, manifest meta-data, running services
 * and build info. Each test starts from a GameActivity whose onCreate hands itself to SDKWrapper,
 * which is where CMacAddr2 and Util find their activity when no context is given.
 */
package com.alritra.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alritra.main.BuildConfig;
import com.alritra.main.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AlriTraUtilTest {
	private Activity game;
	private TelephonyManager tm;

	@Before
	public void startTheGame() {
		// setup() runs create, start and resume, so onCreate has stored the activity before any
		// test calls a helper.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The shadowed TelephonyManager that the phone tests feed ids and SIM state into.
		tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void desStringsAreBase64AndDecodeBack() {
		String encoded = AlriTraUtil.desEncodeString("订单 order-42");
		assertNotEquals("订单 order-42", encoded);
		// Expects 16 bytes once Base64 is undone: the text's 15 UTF-8 bytes (3 + 3 for the two
		// characters, 1 for the space, 8 for order-42) padded to two 8-byte DES blocks.
		assertEquals(16, android.util.Base64.decode(encoded, 0).length);
		assertEquals("订单 order-42", AlriTraUtil.desDecodeString(encoded));
	}

	@Test
	public void nullEmptyAndNonBase64TextPassThrough() {
		// Null and "" pass through unchanged in both directions, and text that is not Base64 comes
		// back as it is instead of failing.
		assertNull(AlriTraUtil.desEncodeString(null));
		assertEquals("", AlriTraUtil.desEncodeString(""));
		assertNull(AlriTraUtil.desDecodeString(null));
		assertEquals("", AlriTraUtil.desDecodeString(""));
		assertEquals("hello", AlriTraUtil.desDecodeString("hello"));
	}

	@Test
	public void deviceIdsComeFromTheWifiMacAndTheUuidStays() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The MAC is set on the WifiManager of the application context, the one
		// CMacAddr2.getMacAddress reads through getApplicationContext().
		shadowOf(wifi).setMacAddress("3c:a0:67:12:34:56");
		shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("3c:a0:67:12:34:56", AlriTraUtil.getDeviceId());
		assertEquals("3c:a0:67:12:34:56", AlriTraUtil.getDeviceId(game));
		assertEquals("3c:a0:67:12:34:56", AlriTraUtil.desDecodeString(AlriTraUtil.getEncryptMac()));
		String uuid = AlriTraUtil.getUUID();
		// Parsing and printing back proves the id is a canonical UUID string; the second call must
		// return the same id.
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertEquals(uuid, AlriTraUtil.getUUID());
		// Expects both the CPU id and the phone number to be "".
		assertEquals("", AlriTraUtil.getCpuId());
		assertEquals("", AlriTraUtil.getPhoneNum());
	}

	@Test
	public void phoneIdsAreEncrypted() {
		// Raw ids go in through the shadows; each getter must return text that desDecodeString
		// turns back into that raw id.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("860000000000001", AlriTraUtil.desDecodeString(AlriTraUtil.getIMEI()));
		assertEquals("460001234567890", AlriTraUtil.desDecodeString(AlriTraUtil.getIMSI()));
		assertEquals("89860000000000000001", AlriTraUtil.desDecodeString(AlriTraUtil.getICCID()));
		assertEquals("9774d56d682e549c", AlriTraUtil.desDecodeString(AlriTraUtil.getAndroidId()));
	}

	@Test
	public void phoneInfoAndSimPresence() {
		// With the SIM ready the operator code comes back and the SIM counts as valid; switching
		// the same shadow to absent flips both, matching Util.getPhoneType's ready check.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46000");
		assertEquals("46000", AlriTraUtil.getPhoneType());
		assertTrue(AlriTraUtil.isValidSIM());
		assertEquals(Build.MODEL, AlriTraUtil.getDeviceName());
		assertEquals("2", AlriTraUtil.getSDKVer());

		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("", AlriTraUtil.getPhoneType());
		assertFalse(AlriTraUtil.isValidSIM());
	}

	@Test
	public void metaValueFromTheManifestElseNull() {
		// The value comes from the manifest's meta-data; a missing key, a null context or a null
		// key must each give null rather than throwing.
		assertEquals("c24305", AlriTraUtil.getMetaValue(game, "ALRITRA_CHANNEL"));
		assertNull(AlriTraUtil.getMetaValue(game, "NO_SUCH_KEY"));
		assertNull(AlriTraUtil.getMetaValue(null, "ALRITRA_CHANNEL"));
		assertNull(AlriTraUtil.getMetaValue(game, null));
	}

	@Test
	public void serviceStartedFoundAndNotFound() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		// Only this class name is registered as running, so a different name on the same shadow
		// must come back false.
		info.service = new ComponentName(game, "com.alritra.PayService");
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		assertTrue(AlriTraUtil.isServiceStarted(game, "com.alritra.PayService"));
		assertFalse(AlriTraUtil.isServiceStarted(game, "com.alritra.OtherService"));
	}

	@Test
	public void appInfoIsBuildConfigs() {
		// Version name, package name and version code must match what the build wrote into
		// BuildConfig.
		assertEquals(BuildConfig.VERSION_NAME, AlriTraUtil.getVersion(game));
		assertEquals(BuildConfig.APPLICATION_ID, AlriTraUtil.getPackageName());
		assertEquals(BuildConfig.VERSION_CODE, AlriTraUtil.getPackageVersionCode());
	}
}
