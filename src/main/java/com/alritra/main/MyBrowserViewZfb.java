/*
 * Shows a payment page passed in the launching intent, either displayed or kept invisible behind a
 * waiting screen while its redirects run. onCreate parses the JSON extra into JsonBean, loads the
 * first URL and posts a timeout on m_Handler; the WebViewClient then decides, per navigation,
 * whether to hand the URL to another app through the game activity or keep loading it here. Launch
 * failures, main-frame load errors, the timeout and a user cancel all go through dealWithError,
 * which cancels the timeout and reports a JSON payload through NativeOut.
 */
package com.alritra.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.nativeIO.NativeOut;

import java.util.List;

public class MyBrowserViewZfb extends Activity {
	/**
	 * Set in onCreate after the first load has been requested; nothing in this class resets it.
	 */
	public static Context context;
	/**
	 * Last URL handed to the WebView, either the initial one or one accepted by
	 * shouldOverrideUrlLoading; the cancel and timeout reports send it as their url.
	 */
	private String _loadingUrlStr;
	/**
	 * Cleared just before the first load and set by dealWithError, so the close button reports a
	 * cancel only when no other failure has been reported yet.
	 */
	private boolean _isReceiveError;
	private Handler m_Handler = new Handler();
	/**
	 * Read by the static finishRunnable, which therefore finishes whichever activity most recently
	 * ran onCreate.
	 */
	private static Activity instance = null;
    /**
     * Posted once in onCreate and set to null by cancelTimeoutRunnable, so it can be removed at
     * most once.
     */
    private Runnable timeoutRunnable;
	/**
	 * Closes with a fade instead of the default transition; it runs on m_Handler, so delayFinish
	 * can be called from the JavaScript bridge's thread.
	 */
	private static Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			instance.finish();
			instance.overridePendingTransition(
					android.R.anim.fade_in, 
					android.R.anim.fade_out);
		}
	};
	/**
	 * Filled by Gson from the jsonString extra; url and tag are then overwritten from their own
	 * extras, and the two lists drive the URL routing in shouldOverrideUrlLoading.
	 */
	public class JsonBean {
		private int showtype;
		private String url;
		private String tag;
		private List<String> containStrList;
		private List<String> startStrList;
		/**
		 * Seconds, not milliseconds: it is multiplied by 1000 before posting, so 15 gives a 15000
		 * ms delay.
		 */
		public int timeout;

		public String getUrl() {
			return this.url;
		}

		public String getStrTag() {
			return this.tag;
		}

		public List<String> getContainStrList() {
			return this.containStrList;
		}

		public List<String> getStartStrList() {
			return this.startStrList;
		}

		/**
		 * Any other showtype, including 0 when the JSON omits the field, selects the hidden mode.
		 */
		public boolean isShowWeb(){
			return showtype == 1;
		}
	}

	private ImageView imgZFB;
	private ImageView imgWX;
	private ImageView descBG;
	private TextView textTip;
	private TextView actTip;
	private WebView webView;
	private ProgressBar m_progress;
	private String OpenAppName;
	
	/**
	 * Expects extras carrying url, tag and jsonString; the steps run in order: build config, bind
	 * views, pick visible or hidden mode, install the router, load the first URL, then arm the
	 * timeout.
	 */
	@JavascriptInterface
	@SuppressLint("NewApi") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getIntent().getExtras();
		
		final String httpUrl = bundle.getString("url");
		final String strTag = bundle.getString("tag");
		String jsonString = bundle.getString("jsonString");
		
		Log.d("", "MyBrowserViewZfb jave " + strTag);
		Log.d("", "MyBrowserViewZfb jsonString " + jsonString);
		
		final JsonBean resultBean = new Gson().fromJson(jsonString, JsonBean.class);
		
		resultBean.url = httpUrl;
		resultBean.tag = strTag;
		
		// Set before anything can post finishRunnable, so a close request from the page targets
		// this activity.
		MyBrowserViewZfb.instance = this;
		setContentView(R.layout.webview);
		
		imgZFB = findViewById(R.id.imgZfb);
		imgWX = findViewById(R.id.imgWx);
		descBG = findViewById(R.id.descBG);
		
		m_progress = findViewById(R.id.progressBar);
		textTip = findViewById(R.id.tv21);
		actTip = findViewById(R.id.acttip);
		
		webView = findViewById(R.id.webView);

		final View titleView = findViewById(R.id.titleLayout);
		ImageButton btn = this.findViewById(R.id.closeButton);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyBrowserViewZfb.this.finish();
				
				// finish has already cancelled the timeout, so a close tap never produces both a
				// cancel and a timeout report.
				if(!MyBrowserViewZfb.this._isReceiveError)
					dealWithError(-1008614, "user cancel recharge", _loadingUrlStr);
			}
		});
		
		String paytype = bundle.getString("paytype");
		// Only the exact value "alipay" selects the imgZfb branch; null or any other value,
		// including different case, falls to the imgWx branch.
		if (paytype!=null && paytype.equals("alipay")) {
			OpenAppName = "支付宝";
			imgZFB.setVisibility(View.VISIBLE);
			imgWX.setVisibility(View.INVISIBLE);
		} else {
			OpenAppName = "微信";
			imgZFB.setVisibility(View.INVISIBLE);
			imgWX.setVisibility(View.VISIBLE);
		}
		Log.d("", "MyBrowserViewZfb OpenName " + OpenAppName);
		textTip.setText("正在打开" + OpenAppName + ",请耐心等候10～20秒");
		actTip.setVisibility(View.INVISIBLE);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Visible mode hides the waiting screen and shows the title bar with its close button over
		// a zoomable page; hidden mode keeps the page fully transparent (alpha 0) so the user sees
		// only the tip and image while redirects run.
		if (resultBean.isShowWeb()) {
			m_progress.setVisibility(View.INVISIBLE);
			imgZFB.setVisibility(View.INVISIBLE);
			imgWX.setVisibility(View.INVISIBLE);
			textTip.setVisibility(View.INVISIBLE);
			descBG.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			webView.setAlpha(1.0f);
			setting.setSupportZoom(true);
			setting.setBuiltInZoomControls(true);
		} else {
			webView.setBackgroundColor(Color.GRAY);
			webView.setAlpha(0f);
			titleView.setVisibility(View.INVISIBLE);
			setting.setSupportZoom(false);
			setting.setBuiltInZoomControls(false);
		}
		
		// Exposed to page scripts as window.android; the script run in onPageFinished relies on
		// that name to reach getContent.
		webView.addJavascriptInterface(new JavaScriptBridge(), "android");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("", "shouldOverrideUrlLoading:" + url);

				// Checked first: a URL containing any listed substring is closed here and sent out
				// as an ACTION_VIEW intent started from the game activity, which is still running
				// while this one finishes.
				for (String containStr : resultBean.getContainStrList()) {
					if (url.contains(containStr)) {
						MyBrowserViewZfb.this.finish();

						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							AppContext.getIns().getGameActivity()
									.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							// Only a failed launch is reported; a successful one returns true with
							// no callback to native code.
							dealWithError(-1008611,"open third app failed",url);
						}
						
						return true;
					}
				}

				// For each prefix the URL does not start with, the URL is parsed as an intent: URI
				// and launched; so a URL stays in the WebView only if it starts with every prefix
				// (or the list is empty). With prefixes [A, B], a URL starting with B but not A is
				// sent out on the first pass. A throw is reported and the loop moves on, so one
				// URL can produce several reports.
				for (String startStr : resultBean.getStartStrList()) {
					if (!url.startsWith(startStr)) {
						try {
							MyBrowserViewZfb.this.finish();
	
							Log.i("", "shouldOverrideUrlLoading startsWith " + url);
	
							Intent intent = Intent.parseUri(url,
									Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							// Clearing component and selector leaves resolution to the intent's
							// action, data and categories, so the page cannot name a specific
							// component to start.
							intent.setComponent(null);
							intent.setSelector(null);
	
							AppContext.getIns().getGameActivity()
									.startActivityIfNeeded(intent, -1);
							
							return true;
						} catch (Exception e) {
							e.printStackTrace();
							dealWithError(-1008612,"open url by BROWSABLE failed",url);
						}
					}
				}

				// Reached only when no rule sent the URL out; it is remembered for later reports
				// and loaded in place.
				_loadingUrlStr = url;
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				m_progress.setAlpha(0);
				// Sends the page's visible text to getContent after every finished load, including
				// intermediate redirect pages.
				view.loadUrl("javascript:window.android.getContent(document.documentElement.innerText);");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Uses alpha rather than visibility, so in visible mode, where the bar was made
				// INVISIBLE, these calls never bring it back.
				m_progress.setAlpha(1);
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only main-frame failures are reported, with the WebView's own code and
				// description; failed images or scripts are ignored, and the activity stays open.
				if (request.isForMainFrame())
					dealWithError(error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
			}
		});
		
		_loadingUrlStr = httpUrl;
		_isReceiveError = false;
		webView.loadUrl(httpUrl);
		MyBrowserViewZfb.context = this; 
		
		// Stops loading, finishes, then reports; since both finish and dealWithError cancel it, it
		// fires at most once and never after another failure has been reported.
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.stopLoading();
				}
				MyBrowserViewZfb.this.finish();
				
				MyBrowserViewZfb.this.dealWithError(-1008613,"open pay url timeout",_loadingUrlStr);
			}
		};
		
		// Missing or non-positive values become 20 seconds: 0 or -5 both give a 20000 ms delay
		// below.
		if (resultBean.timeout <= 0) {
			resultBean.timeout = 20;
		}
		
		m_Handler.postDelayed(timeoutRunnable, resultBean.timeout * 1000);
	}
	
	/**
	 * Payload shape: {"code":C,"info":{"error_code":C,"description":"D","url":"U"}}. Codes
	 * -1008611 to -1008614 mark substring launch failure, browsable launch failure, timeout and
	 * user cancel; load errors pass the WebView's code. It never closes the activity; all callers
	 * but onReceivedError finish first.
	 */
	private void dealWithError(int errorCode, String description, String urlStr) {
		cancelTimeoutRunnable();
		
		_isReceiveError = true;
		String reason = "{\"error_code\":"+errorCode+",\"description\":\""+description+"\",\"url\":\""+urlStr+"\"}";
		String returnInfo = "{\"code\":"+errorCode+",\"info\":"+reason+"}";
		NativeOut.returnFailedInfor(returnInfo, NativeOut.nativeOutProtocol.faile_open_pay_webview);
	}
	
	/**
	 * Posts instead of finishing directly, so finish runs on m_Handler's thread even when called
	 * from the bridge.
	 */
	protected void delayFinish() {
		m_Handler.postDelayed(finishRunnable, 0);
	}

	@Override
	protected void onDestroy() {
		Log.i("zdelete", "my Brower view zfb  is destroy .................");
		// Drops a pending fade-finish so the static runnable does not run after this instance is
		// destroyed.
		m_Handler.removeCallbacks(finishRunnable);
		webView.destroy();
		
		super.onDestroy();
	}

	/**
	 * Width of the whole default display in pixels, not of this activity's views; getFrameSize_y
	 * does the same for height.
	 */
	public int getFrameSize_x(){
		DisplayMetrics mDisplayMetrics=new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		return mDisplayMetrics.widthPixels;
	}

	public int getFrameSize_y(){
		DisplayMetrics mDisplayMetrics=new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		return mDisplayMetrics.heightPixels;
	}

	@Override
    protected void onPause() {
        super.onPause();
        // Any pause, including a launched app coming to the front, closes the page; finish cancels
        // the timeout, so no timeout report follows.
        finish();
    }
	@SuppressLint("NewApi") 
	private void removeAll() {
		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		if (view != null) {
			view.removeAllViews();
		}
	}

	/**
	 * After the first call the field is null, so later calls from finish or dealWithError do
	 * nothing.
	 */
	private void cancelTimeoutRunnable() {
		if (timeoutRunnable != null && m_Handler != null) {
			m_Handler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}
	
	@Override
	public void finish() {
		removeAll();
		cancelTimeoutRunnable();
		
		super.finish();
	}
	@Override   
    public boolean onKeyDown(int keyCode, KeyEvent event)   
    {
		// A first back press is swallowed, so the page closes only by its close button, a page
		// script, routing, the timeout or a pause; key repeats fall through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode,event);   
    }
    //js bridge
	private class JavaScriptBridge {
		@JavascriptInterface
		public void onMyClose() {
			delayFinish();
		}

		@JavascriptInterface
		public void getContent(final String c) {
			Log.d("Html", String.format("[%s]", c));
			// Empty or null text is ignored; only text containing 维护中 closes the page and shows
			// the full text in a dialog.
			if (c != null && c.length() != 0 && c.contains("维护中")) {
				delayFinish();
				
				// Queued on the same handler after the finish request, so it runs after that
				// finish and attaches the dialog to the game activity rather than this closing
				// one.
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(AppContext.getIns().getGameActivity())  
					    .setTitle("提示")  
					    .setMessage(c)  
					    .setPositiveButton("确定", null) 
					    .show();
					}
				});
			}
		}
	}
}
