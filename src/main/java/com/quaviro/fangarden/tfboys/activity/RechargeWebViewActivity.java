/*
 * Shows a membership recharge web page in a WebView and keeps the app's cached member state in
 * sync with it. initialize wires the title bar, the loading view and the WebView clients, then
 * loadUrl builds a URL from device info, the signed-in user's uid and access token and an app id,
 * or shows an offline pane when there is no network. The page can call back through the bridge
 * registered as "jsObj" to update the VIP flags or to reload from scratch. Both the title-bar back
 * button and the hardware back key step through WebView history first, and finish with RESULT_OK
 * only when there is nothing left to go back to.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.httputils.DeviceInfoUtilsV1;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * Handles clicks for the title-bar buttons and for the offline pane's buttons that loadUrl wires
 * up.
 */
public class RechargeWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null until initialize finds the view; loadUrl checks for null because it can also run
     * from the retry button and from the JS bridge.
     */
    private WebView mWebView = null;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_member_webview);

        mWebView = (WebView) findViewById(R.id.order_webview);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.requestFocus();

        loadUrl();

        findViewById(R.id.ll_net_error).setVisibility(View.GONE);

        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_right), this);
        ((ImageView) findViewById(R.id.iv_title_right)).setImageResource(R.drawable.title_btn_close_selector);

        // 用网页标题作为标题栏文字
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ViewUtils.setTextView(findViewById(R.id.tv_title_mid), title);
            }
        };
        mWebView.setWebChromeClient(chromeClient);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // mLoadingView comes from the base class and is looked up lazily here, because
                // ctrlLoadingView works through it.
                if (mLoadingView == null) {
                    mLoadingView = findViewById(R.id.rl_loading);
                }
                ctrlLoadingView(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("链接webviewURL" + url);
                // Only logs the URL; deferring to the default behaviour lets the WebView follow
                // links itself instead of handing them to the app.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.i("webviewError:" + errorCode + ":" + description + ":" + failingUrl);

                // Hides the spinner on failure so it doesn't stay up once a page fails to load.
                ctrlLoadingView(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, and no path here lets it proceed.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 把页面源码回传给 jsObj
                view.loadUrl("javascript:window.jsObj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                ctrlLoadingView(false);
            }
        });
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        settings.setPluginsEnabled(true);
        // JavaScript must be on both for the script injected in onPageFinished and for calls
        // through the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The name "jsObj" must match window.jsObj in the injected script and whatever name the
        // page uses.
        mWebView.addJavascriptInterface(new JsObject(), "jsObj");
    }

    /**
     * Example of a built URL: base + "?" + device info +
     * "&uid=42&access_token=abc&appid=YOUR_APP_ID"; the values are appended exactly as returned,
     * with no URL encoding.
     */
    private void loadUrl(){
        if(Utils.isNetValid(RechargeWebViewActivity.this)){
            if (null != mWebView) {
                final String access_token = UserDataController.getInstance().getYytToken().yytToken;
                StringBuilder sBuider = new StringBuilder();
                sBuider.append(HttpUtils_2.URL_RECHARGE_VIP_MEMBER_WEB).append("?").append(DeviceInfoUtilsV1.getDeviceInfo());
                sBuider.append("&uid=");
                sBuider.append(UserDataController.getInstance().getYytToken().yytUid);
                sBuider.append("&access_token=");
                sBuider.append(access_token);
                sBuider.append("&appid=");
                sBuider.append("YOUR_APP_ID");
                mWebView.loadUrl(sBuider.toString());
                // Hides the error pane, so a retry that succeeds clears an earlier offline state.
                findViewById(R.id.ll_net_error).setVisibility(View.GONE);
            }
        }else{
            LogUtil.i("Utils.isNetValid false");

            // Offline path: stops the spinner, shows the error pane and routes its retry and back
            // buttons to onClick.
            ctrlLoadingView(false);
            findViewById(R.id.ll_net_error).setVisibility(View.VISIBLE);

            ViewUtils.setClickListener(findViewById(R.id.iv_net_retry), RechargeWebViewActivity.this);
            ViewUtils.setClickListener(findViewById(R.id.iv_net_back), RechargeWebViewActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                // Goes back one page when there is history, so the button leaves the screen only
                // from the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.iv_net_retry:
                loadUrl();
                break;
            case R.id.iv_title_right:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true, so a back key that only steps back in WebView history counts as
        // consumed.
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

            mWebView.goBack();
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The result is set before super.onKeyDown, so it is already in place if the
                // default handling finishes the activity.
                setResult(RESULT_OK);
            }

            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private class JsObject {
        @JavascriptInterface
        public void getMemberInfo(boolean isVipMember, boolean isExpire) {
            LogUtil.i("======getMemberInfo=======" + isVipMember + "," + isExpire);
            // Writes the page's verdict into the shared self-info object, where other screens can
            // read it.
            UserDataController.getInstance().getSelfInfo().setIsVipMember(isVipMember);
            UserDataController.getInstance().getSelfInfo().setIsExpire(isExpire);
        }

        @JavascriptInterface
        public void goBack() {
            LogUtil.i("======goBack=======");
            // The bridge is called on its own thread; the WebView takes calls on the UI thread only.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // History is cleared before the reload so back navigation cannot return to
                    // pages shown before the reload.
                    mWebView.clearHistory();
                    loadUrl();
                }
            });
        }
    }
}
