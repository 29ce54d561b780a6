/*
 * open, js and error drive MyBrowserViewZfb and are shared with MyBrowserViewZfbTest; each open
 * replaces the static game, controller, web and closeButton, so later calls act on the newest
 * view. run() first registers apps for URL schemes and fixed phone ids, then replays each step,
 * idling the main looper and printing loads, started intents and whether the view closed. Finally
 * it jumps ten minutes ahead so the timeout fires.
 */
package com.alritra.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alritra.gamesdk.util.AlriTraUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the host's part. Starts the game's activity, opens MyBrowserViewZfb from it with the
 * extras given as -Durl, -Dtag, -Dpaytype, -DjsonString, plays the browser (-Dsteps, split on '|': a URL for the
 * WebViewClient, text:PAGE for android.getContent, onMyClose, close, back, pause, error:CODE, suberror:CODE for
 * an image on the page), lets the clock pass the timeout, then prints AlriTraUtil's results (-Dstrings, split on
 * '|', encoded and decoded).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The game's activity as the host sees it: keeps what it hands to startActivityIfNeeded. */
	public static class Game extends GameActivity {
		/**
		 * Kept in call order; run() clears it after each step, and tests read it by index.
		 */
		public final List<Intent> ifNeeded = new ArrayList<>();

		@Override
		public boolean startActivityIfNeeded(Intent intent, int requestCode) {
			ifNeeded.add(intent);
			// Still passes the call on, so the game behaves as it would without the record.
			return super.startActivityIfNeeded(intent, requestCode);
		}
	}

	public static Game game;
	/**
	 * Kept so that callers can drive the view's lifecycle, for example with pause().
	 */
	public static ActivityController<MyBrowserViewZfb> controller;
	/** The view's page and close button, kept as the view's finish() takes them off the window. */
	public static WebView web;
	public static View closeButton;

	public static MyBrowserViewZfb open(String url, String tag, String paytype, String json) {
		// A fresh, resumed game each time, so intents and state from an earlier view do not leak
		// into this one.
		game = Robolectric.buildActivity(Game.class).setup().get();
		game.startActivity(new Intent(game, MyBrowserViewZfb.class).putExtra("url", url).putExtra("tag", tag)
				.putExtra("paytype", paytype).putExtra("jsonString", json));
		// Starting the view from the game and taking the recorded intent back gives the view
		// exactly the intent the game sent, extras included.
		controller = Robolectric.buildActivity(MyBrowserViewZfb.class, shadowOf(game).getNextStartedActivity());
		// setup() takes the view through create, start, resume and visible, so its page is loaded
		// before open returns.
		MyBrowserViewZfb view = controller.setup().get();
		web = view.findViewById(R.id.webView);
		closeButton = view.findViewById(R.id.closeButton);
		return view;
	}

	public static void js(String method, Object... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		// Bridge methods take either no argument or one String, so the signature follows the
		// argument count: js("getContent", "text") finds getContent(String).
		Method m = bridge.getClass().getMethod(method, args.length == 0 ? new Class[0] : new Class[] {String.class});
		// Lets the reflective call through even if the bridge class is not public.
		m.setAccessible(true);
		// as on a device, the page calls the bridge on a thread of the WebView's own
		Throwable[] failed = new Throwable[1];
		Thread page = new Thread(() -> {
			try {
				m.invoke(bridge, args);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so the caller sees the bridge's own exception.
				failed[0] = e.getCause();
			} catch (Throwable e) {
				failed[0] = e;
			}
		});
		page.start();
		// join() waits for the call to end, so anything it posted to the main looper is queued
		// before the caller idles it.
		page.join();
		if (failed[0] != null) {
			throw new Exception(failed[0]);
		}
	}

	public static void error(int code, String description, String url, boolean mainFrame) {
		// The proxy answers getUrl with the URL and every other method with mainFrame, which
		// covers isForMainFrame, so the client sees a main-frame or sub-resource failure as asked.
		WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(Start.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
		// WebResourceError is abstract; this subclass supplies the code and text that the client
		// reports.
		shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
			public int getErrorCode() { return code; }
			public CharSequence getDescription() { return description; }
		});
	}

	private static String shown(View v) {
		return v.getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the device: these apps take their URLs, other app URLs find no app
		shadowOf(app).checkActivities(true);
		// -Dapps lists schemes split on '|', default alipays|weixin; each gets an app whose VIEW
		// filter holds that scheme and CATEGORY_DEFAULT, which implicit activity starts require.
		for (String scheme : System.getProperty("apps", "alipays|weixin").split("\\|")) {
			ComponentName c = new ComponentName("app." + scheme, "app." + scheme + ".Main");
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataScheme(scheme);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
		}
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Fixed ids for the AlriTraUtil getters printed at the end.
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setSimSerialNumber("89860000000000000001");
		shadowOf(tm).setSimOperator("46000");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The MAC goes on the application's WifiManager, the one CMacAddr2 reads through
		// getApplicationContext().
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("3c:a0:67:12:34:56");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		MyBrowserViewZfb view = open(System.getProperty("url", "https://pay.example.com/order"), System.getProperty("tag", "1"),
				System.getProperty("paytype", "alipay"), System.getProperty("jsonString",
						"{\"showtype\":0,\"timeout\":20,\"containStrList\":[\"alipays://\"],\"startStrList\":[\"http\"]}"));
		// Prints the view's state right after open, before any step.
		System.out.println("view: tip \"" + ((TextView) view.findViewById(R.id.tv21)).getText() + "\" " + shown(view.findViewById(R.id.tv21))
				+ ", Alipay image " + shown(view.findViewById(R.id.imgZfb)) + ", WeChat image " + shown(view.findViewById(R.id.imgWx))
				+ ", title bar " + shown(view.findViewById(R.id.titleLayout)) + ", page " + (web.getAlpha() > 0 ? "shown" : "hidden")
				+ ", loaded " + shadowOf(web).getLastLoadedUrl());
		// An unset -Dsteps is "", which splits into one empty step that is skipped; "text:x|close"
		// gives two steps.
		for (String step : System.getProperty("steps", "").split("\\|")) {
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("step " + step);
			String loaded = shadowOf(web).getLastLoadedUrl();
			// "text:" is 5 characters, "error:" 6 and "suberror:" 9, so each substring keeps only
			// what follows the prefix.
			if (step.startsWith("text:")) {
				js("getContent", step.substring(5));
			} else if (step.startsWith("error:")) {
				// Both kinds of error point at the page loaded before this step; suberror adds
				// /icon.png and sets mainFrame false.
				error(Integer.parseInt(step.substring(6)), "net::ERR_FAILED", loaded, true);
			} else if (step.startsWith("suberror:")) {
				error(Integer.parseInt(step.substring(9)), "net::ERR_FAILED", loaded + "/icon.png", false);
			} else if (step.equals("onMyClose")) {
				js("onMyClose");
			} else if (step.equals("close")) {
				closeButton.performClick();
			} else if (step.equals("back")) {
				System.out.println("  Back handled by the view: " + view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			} else if (step.equals("pause")) {
				controller.pause();
			} else {
				shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, step);
			}
			// Runs whatever the step posted to the main looper before the results are read.
			shadowOf(Looper.getMainLooper()).idle();
			// String.valueOf turns a null URL into "null" so the comparison cannot throw; a
			// difference means the step loaded a new page.
			if (!String.valueOf(loaded).equals(shadowOf(web).getLastLoadedUrl())) {
				System.out.println("  loaded in the view: " + shadowOf(web).getLastLoadedUrl());
			}
			// getNextStartedActivity removes each intent it returns, so this loop drains the
			// game's starts and the next step prints only new ones.
			for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
				System.out.println("  the game started " + i);
			}
			for (Intent i : game.ifNeeded) {
				System.out.println("  the game started (if needed) " + i);
			}
			// Cleared for the same reason the queue above is drained.
			game.ifNeeded.clear();
			System.out.println("  view " + (view.isFinishing() ? "closed" : "open"));
		}
		// Ten minutes of looper time fire any pending timeout that the JSON could set in this
		// flow, including the 20 seconds given for 0; a dialog, if one appeared, is printed next.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog on the game: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		System.out.println("after the timeout the view is " + (view.isFinishing() ? "closed" : "open"));

		// Limit -1 keeps trailing empty strings: the default "hello|" gives "hello" and "", so the
		// empty case is printed too.
		for (String s : System.getProperty("strings", "hello|").split("\\|", -1)) {
			String encoded = AlriTraUtil.desEncodeString(s);
			System.out.println("desEncodeString \"" + s + "\" encoded \"" + encoded + "\" decoded \"" + AlriTraUtil.desDecodeString(encoded) + "\"");
		}
		System.out.println("getDeviceId " + AlriTraUtil.getDeviceId() + ", getDeviceId(ctx) " + AlriTraUtil.getDeviceId(game)
				+ ", getEncryptMac " + AlriTraUtil.getEncryptMac() + ", getUUID " + AlriTraUtil.getUUID() + " and again " + AlriTraUtil.getUUID()
				+ ", getCpuId \"" + AlriTraUtil.getCpuId() + "\", getPhoneNum \"" + AlriTraUtil.getPhoneNum() + "\"");
		System.out.println("getIMEI " + AlriTraUtil.getIMEI() + ", getIMSI " + AlriTraUtil.getIMSI() + ", getICCID " + AlriTraUtil.getICCID()
				+ ", getAndroidId " + AlriTraUtil.getAndroidId());
		System.out.println("getPhoneType " + AlriTraUtil.getPhoneType() + ", isValidSIM " + AlriTraUtil.isValidSIM()
				+ ", getDeviceName " + AlriTraUtil.getDeviceName() + ", getSDKVer " + AlriTraUtil.getSDKVer());
		System.out.println("getMetaValue ALRITRA_CHANNEL " + AlriTraUtil.getMetaValue(game, "ALRITRA_CHANNEL"));
		System.out.println("isServiceStarted " + AlriTraUtil.isServiceStarted(game, "com.alritra.PayService"));
		System.out.println("getVersion " + AlriTraUtil.getVersion(game) + ", getPackageName " + AlriTraUtil.getPackageName()
				+ ", getPackageVersionCode " + AlriTraUtil.getPackageVersionCode());
	}
}
