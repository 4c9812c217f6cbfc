package cn.telvebex.gamehall.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

/**
 * Page view of the web (x86 / H5) cloud games: on top of BaseWebView, media may play without a
 * tap and the page keeps the screen's full size.
 */
public class BaseWebViewForX86orH5 extends BaseWebView {

    public BaseWebViewForX86orH5(Context context) {
        this(context, null);
    }

    public BaseWebViewForX86orH5(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportZoom(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
}
