/*
 * Hosts a JavaScript-enabled WebView with the "AndroidNative" bridge and loads the WEB_URL extra.
 * It titles the bar with WEB_SHARE_NAME, or with the page's own title when no name is given.
 * onCreate reads both extras, so subclasses put them into the intent before calling
 * super.onCreate. Back, from the bar button or the system key, first steps back through the page
 * history.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.JavaScriptInterface;

/**
 * Shows the page passed in WEB_URL under a title bar. The title is WEB_SHARE_NAME when given,
 * otherwise the page's own title.
 */
public class WebBrowserAty extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        final TextView titleView = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // Read once and captured by the title callback, so a given name is never replaced by a
        // page title.
        final String shareName = getIntent().getStringExtra("WEB_SHARE_NAME");
        if (!TextUtils.isEmpty(shareName)) {
            titleView.setText(shareName);
        }
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pay pages report their result to the app through this bridge (paySuccess / payFail).
        webView.addJavascriptInterface(new JavaScriptInterface(this), "AndroidNative");
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(shareName)) {
                    titleView.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("WEB_URL");
        // A missing URL leaves a blank page, and the activity stays open.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
