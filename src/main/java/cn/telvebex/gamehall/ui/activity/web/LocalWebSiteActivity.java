/*
 * Displays caller-supplied HTML in a web view under a caller-supplied title. onCreate reads the
 * WEB_TITLE and WEB_CONTENT extras and hides the navigation bar before handing off to the base
 * class. initView then sets the title, turns on default and app caching, loads the HTML string
 * directly, and makes the web view background transparent.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.widget.webview.BaseWebView;

/**
 * Web 浏览器
 */
public class LocalWebSiteActivity extends BaseActivity {

    protected  BaseWebView mWebView;
    private String mTitle,mContent;
    TextView tvTitle;
    ImageView ivBack,share;
    LinearLayout bg;

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set if the base class
        // builds the views there; a missing extra leaves its field null.
        Intent intent = getIntent();
        if(intent.hasExtra("WEB_TITLE")){
            mTitle = intent.getStringExtra("WEB_TITLE");
        }
        if(intent.hasExtra("WEB_CONTENT")){
            mContent = intent.getStringExtra("WEB_CONTENT");
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
    }
    public int getContentView() {
        return R.layout.activity_web_browser;
    }

    private void initViews(){
        tvTitle = findViewById(R.id.title);
        ivBack = findViewById(R.id.back);
        mWebView = findViewById(R.id.webView);
        bg = (LinearLayout) findViewById(R.id.web_bg_layout);
        share = (ImageView) findViewById(R.id.iv_share);
    }
    @Override
    public void initView() {
        initViews();
        tvTitle.setText(mTitle);
        mWebView.getSettings() .setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAppCacheEnabled(true);
        // mContent is rendered as inline page data of type text/html, so the document comes from
        // the string and not from a URL.
        mWebView.loadData(mContent, "text/html", "UTF-8");
        // A transparent background lets the layout behind the web view show through.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void getData() {

    }
}
