/*
 * Drives MyBrowserViewZfb through Start's helpers and checks what each WebView event leads to:
 * which views show, whether a URL is loaded in the view, handed to the game as an intent or closes
 * the view, and which JSON failure report reaches the game's native side. Reports are read from
 * ShadowNativeOut.received, and timeouts are driven by advancing the main looper's clock.
 */
package com.alritra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alritra.stubs.ShadowNativeOut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyBrowserViewZfbTest {
	private static final String URL = "https://pay.example.com/order";
	private static final String PAY = "{\"showtype\":0,\"timeout\":5,\"containStrList\":[\"alipays://\"],\"startStrList\":[\"http\"]}";

	@Before
	public void clear() {
		// received is static and outlives a test, so without clearing, reports from earlier tests
		// would be counted.
		ShadowNativeOut.received.clear();
	}

	private static MyBrowserViewZfb open(String paytype, String json) {
		// Each call builds a fresh game and view with tag "7"; Start's static fields then point at
		// the newest pair.
		return Start.open(URL, "7", paytype, json);
	}

	private static void override(String url) {
		// The client must claim (return true for) every URL tried here, whatever the view then
		// does with it.
		assertTrue(shadowOf(Start.web).getWebViewClient().shouldOverrideUrlLoading(Start.web, url));
	}

	private static void pass(int seconds) {
		// Advances the main looper's clock, running delayed tasks such as the view's timeout as
		// they fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static int visibility(MyBrowserViewZfb view, int id) {
		return view.findViewById(id).getVisibility();
	}

	@Test
	public void payModeShowsTheChosenAppOverTheHiddenPage() {
		MyBrowserViewZfb view = open("alipay", PAY);
		// paytype "alipay" picks the first tip and image, and the page is loaded but kept at alpha
		// 0.
		assertEquals("正在打开支付宝,请耐心等候10～20秒", ((TextView) view.findViewById(R.id.tv21)).getText().toString());
		assertEquals(View.VISIBLE, visibility(view, R.id.imgZfb));
		assertEquals(View.INVISIBLE, visibility(view, R.id.imgWx));
		assertEquals(View.INVISIBLE, visibility(view, R.id.titleLayout));
		assertEquals(0f, Start.web.getAlpha(), 0f);
		assertEquals(URL, shadowOf(Start.web).getLastLoadedUrl());

		// A null paytype gives the other tip and image.
		view = open(null, PAY);
		assertEquals("正在打开微信,请耐心等候10～20秒", ((TextView) view.findViewById(R.id.tv21)).getText().toString());
		assertEquals(View.INVISIBLE, visibility(view, R.id.imgZfb));
		assertEquals(View.VISIBLE, visibility(view, R.id.imgWx));
	}

	@Test
	public void appUrlClosesTheViewAndTheGameOpensIt() {
		MyBrowserViewZfb view = open("alipay", PAY);
		override("alipays://platformapi/startapp?appId=20000067");
		assertTrue(view.isFinishing());
		Intent intent = shadowOf(Start.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("alipays://platformapi/startapp?appId=20000067", intent.getDataString());
		assertTrue(ShadowNativeOut.received.isEmpty());
	}

	@Test
	public void urlOutsideStartStrListIsStartedAsBrowsableIntent() {
		MyBrowserViewZfb view = open("wx", PAY);
		override("intent://pay?id=1#Intent;scheme=weixin;component=com.tencent.mm/.Pay;end");
		assertTrue(view.isFinishing());
		Intent intent = Start.game.ifNeeded.get(0);
		assertEquals("weixin://pay?id=1", intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertNull(intent.getComponent());
		assertEquals(URL, shadowOf(Start.web).getLastLoadedUrl());
	}

	@Test
	public void plainUrlLoadsInTheView() {
		MyBrowserViewZfb view = open("alipay", PAY);
		// An http URL that matches no hand-off list is loaded in the view itself and starts
		// nothing.
		override("https://pay.example.com/step2");
		assertEquals("https://pay.example.com/step2", shadowOf(Start.web).getLastLoadedUrl());
		assertFalse(view.isFinishing());
		assertNull(shadowOf(Start.game).getNextStartedActivity());
		assertTrue(Start.game.ifNeeded.isEmpty());
	}

	@Test
	public void webModeShowsThePageWithTitleBarAndZoom() {
		// showtype 1 is the web mode: the page shows at full alpha with the title bar and zoom,
		// and the five pay-mode views in the loop are hidden.
		MyBrowserViewZfb view = open("alipay", "{\"showtype\":1,\"containStrList\":[],\"startStrList\":[\"http\"]}");
		assertEquals(View.VISIBLE, visibility(view, R.id.titleLayout));
		for (int id : new int[] {R.id.tv21, R.id.imgZfb, R.id.imgWx, R.id.progressBar, R.id.descBG}) {
			assertEquals(View.INVISIBLE, visibility(view, id));
		}
		assertEquals(1f, Start.web.getAlpha(), 0f);
		assertTrue(Start.web.getSettings().supportZoom());
	}

	@Test
	public void timeoutReportsToTheGamesNativeCode() {
		MyBrowserViewZfb view = open("alipay", PAY);
		// A failed sub-resource (mainFrame false) must not end the wait: after 4 of the 5 seconds
		// nothing is reported, and at 5 the timeout report with code -1008613 arrives and the view
		// closes.
		Start.error(-2, "net::ERR_NAME_NOT_RESOLVED", "https://cdn.example.com/logo.png", false);
		pass(4);
		assertTrue(ShadowNativeOut.received.isEmpty());
		pass(1);
		assertEquals(Collections.singletonList("{\"code\":-1008613,\"info\":{\"error_code\":-1008613,"
				+ "\"description\":\"open pay url timeout\",\"url\":\"" + URL + "\"}}"), ShadowNativeOut.received);
		assertTrue(view.isFinishing());
	}

	@Test
	public void timeoutOfZeroIsTwentySeconds() {
		// The only 5 in PAY is its timeout, so this sets timeout 0, which the view treats as 20
		// seconds: silent at 19, reported at 20.
		open("alipay", PAY.replace("5", "0"));
		pass(19);
		assertTrue(ShadowNativeOut.received.isEmpty());
		pass(1);
		assertTrue(ShadowNativeOut.received.get(0).startsWith("{\"code\":-1008613,"));
	}

	@Test
	public void closeButtonReportsTheCancel() {
		MyBrowserViewZfb view = open("alipay", PAY);
		// Closing sends exactly one cancel report, -1008614; letting 60 seconds pass afterwards
		// must add no timeout report.
		Start.closeButton.performClick();
		assertTrue(view.isFinishing());
		pass(60);
		assertEquals(Collections.singletonList("{\"code\":-1008614,\"info\":{\"error_code\":-1008614,"
				+ "\"description\":\"user cancel recharge\",\"url\":\"" + URL + "\"}}"), ShadowNativeOut.received);
	}

	@Test
	public void pageErrorReportsItsCodeAndNothingMoreAfter() {
		open("alipay", PAY);
		// A main-frame error reports its own code and description; the later close and the elapsed
		// timeout must add nothing, so the view sends a single report.
		Start.error(-6, "net::ERR_CONNECTION_REFUSED", URL, true);
		Start.closeButton.performClick();
		pass(60);
		assertEquals(Collections.singletonList("{\"code\":-6,\"info\":{\"error_code\":-6,"
				+ "\"description\":\"net::ERR_CONNECTION_REFUSED\",\"url\":\"" + URL + "\"}}"), ShadowNativeOut.received);
	}

	@Test
	public void failedHandOffsReportTheirCodes() {
		// checkActivities(true) makes Robolectric throw when no activity matches the intent. No
		// app is registered here, so the alipays hand-off fails with -1008611, and an intent URI
		// that cannot be parsed gives -1008612.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		open("alipay", PAY);
		override("alipays://platformapi/startapp");
		open("alipay", PAY);
		override("intent:#Intent;bad");
		assertEquals(Arrays.asList(-1008611, -1008612), Arrays.asList(
				code(ShadowNativeOut.received.get(0)), code(ShadowNativeOut.received.get(1))));
	}

	private static int code(String info) {
		// Reads the code between {"code": (8 characters) and the first comma: for
		// {"code":-1008611,... that is -1008611.
		return Integer.parseInt(info.substring(8, info.indexOf(',')));
	}

	@Test
	public void maintenanceTextClosesTheViewWithADialogOnTheGame() throws Exception {
		MyBrowserViewZfb view = open("alipay", PAY);
		// The bridge is called off the main thread, and idle() then runs whatever it posted there;
		// ordinary page text leaves the view open and shows no dialog.
		Start.js("getContent", "支付订单");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The maintenance text closes the view and shows the same text under the title 提示 in a
		// dialog built on the game's activity rather than on the closing view.
		Start.js("getContent", "服务器维护中,请稍后");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("服务器维护中,请稍后", shadowOf(dialog).getMessage().toString());
		assertEquals(Start.game, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void bridgeCloseBackAndPause() throws Exception {
		MyBrowserViewZfb view = open("alipay", PAY);
		// Back is consumed (true) but does not close the view, while the page's onMyClose bridge
		// call does.
		assertTrue(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(view.isFinishing());
		Start.js("onMyClose");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isFinishing());

		view = open("alipay", PAY);
		// Pausing the view finishes it.
		Start.controller.pause();
		assertTrue(view.isFinishing());
	}
}
