/*
 * Hosts a WebView for one URL, with a title bar, an offline panel and a JavaScript bridge.
 * initialize reads the URL and title from the intent and hands them to initWeb, which subclasses
 * may call with their own layout and ids. initWeb wires the clicks, the chrome and page clients,
 * enables JavaScript, registers the bridge as "jsObj" and then loads. Loading goes through
 * loadUrl, which shows the offline panel instead when there is no network; the retry key calls it
 * again. Subclasses hook in through onPageDone and onMemberInfo, both empty here.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.UserModel;
import com.quaviro.starapp.entity.YytAuthInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 网页: extra "url_type" 1 shows "web_url" under the title picture "web_title" (a drawable id);
 * 2 shows the member page of the logged-in user. The title's left key goes back in the page's
 * history, then closes; the right key closes. The other web screens extend it.
 */
public class WebViewActivity extends BaseActivity {
	protected WebView mWebView;
	/**
	 * Set once by initWeb and reused by every retry, so a retry reloads this first URL, not the
	 * page the user navigated to.
	 */
	private String mUrl;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Any value other than 2, including a missing extra, falls to the plain URL case.
		if (intent.getIntExtra("url_type", 1) == 2) {
			initWeb(R.layout.act_webview, R.id.webview_news, R.drawable.vip_title,
					userUrl(HttpUtils_2.URL_RECHARGE_VIP_MEMBER_WEB));
		} else {
			// A missing web_title reads as 0, so the page's own title is shown.
			initWeb(R.layout.act_webview, R.id.webview_news, intent.getIntExtra("web_title", 0),
					intent.getStringExtra("web_url"));
		}
	}

	/**
	 * Builds the screen and loads url. titleRes 0: the page's own title goes to tv_title_mid.
	 */
	protected void initWeb(int layout, int webId, final int titleRes, String url) {
		setContentView(layout);
		mUrl = url;
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_net_retry), this);
		ViewUtils.setClickListener(findViewById(R.id.iv_net_back), this);
		((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.title_btn_close_selector);
		if (titleRes != 0) {
			ViewUtils.setBackgroud(findViewById(R.id.iv_title_mid), titleRes);
		}

		mWebView = (WebView) findViewById(webId);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// titleRes is final so the anonymous client can read it; when a title picture is
				// set, the page title is ignored.
				if (titleRes == 0) {
					ViewUtils.setTextView(findViewById(R.id.tv_title_mid), title);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				ctrlLoadingView(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// An error only clears the spinner. The offline panel is shown only by loadUrl's
				// network check.
				ctrlLoadingView(false);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ctrlLoadingView(false);
				// Runs for every finished page, including those reached through links and history,
				// so subclasses see each URL.
				onPageDone(url);
			}
		});
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Pages can call only the @JavascriptInterface methods of JsObject, as jsObj.name(...).
		// These run on a WebView thread, not the UI thread.
		mWebView.addJavascriptInterface(new JsObject(), "jsObj");
		loadUrl();
	}

	/**
	 * A web page of the site for the logged-in user: the device info, uid and access token.
	 */
	protected static String userUrl(String page) {
		// The token is read without a null check, so a logged-in user is required. For page "P"
		// the result is "P?<device info>&uid=<uid>&access_token=<token>".
		YytAuthInfo token = UserDataController.getInstance().getYytToken();
		return page + "?" + DeviceInfoUtilsV1.getDeviceInfo() + "&uid=" + token.yytUid + "&access_token="
				+ token.yytToken;
	}

	private void loadUrl() {
		boolean online = Utils.isNetValid(this);
		// The page and the panel exclude each other. Offline, the spinner is cleared here, because
		// no page start will clear it.
		ViewUtils.setViewState(findViewById(R.id.ll_net_error), online ? View.GONE : View.VISIBLE);
		if (online) {
			mWebView.loadUrl(mUrl);
		} else {
			ctrlLoadingView(false);
		}
	}

	/** A page finished loading. */
	protected void onPageDone(String url) {
	}

	/** The page told the user's membership (jsObj.getMemberInfo); it is kept with the user. */
	protected void onMemberInfo(boolean isVipMember, boolean isExpire) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			// Each tap goes back one page in the history; the screen closes only when no history
			// is left.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.iv_net_retry:
			loadUrl();
			break;
		case R.id.iv_title_right:
		case R.id.iv_net_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same history rule. With no history it falls through to
		// the activity's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class JsObject {
		@JavascriptInterface
		public void getMemberInfo(boolean isVipMember, boolean isExpire) {
			// Writes the flags the page reported into the cached own UserModel when one exists,
			// then tells the subclass either way.
			UserModel self = UserDataController.getInstance().getSelfInfo();
			if (self != null) {
				self.setIsVipMember(isVipMember);
				self.setIsExpire(isExpire);
			}
			// Called on the bridge thread, so an override that touches views must post its work to
			// the UI thread.
			onMemberInfo(isVipMember, isExpire);
		}
	}
}
