/*
 * Sets up a WebView for game hall pages. JavaScript and DOM storage are on, and the page's
 * viewport tag is honoured and zoomed out to fit. A plain WebViewClient makes navigation load in
 * this view rather than hand links to another app.
 */
package cn.telvebex.gamehall.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The game hall's page view: JavaScript and DOM storage on, links open in the same view.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient());
    }
}
