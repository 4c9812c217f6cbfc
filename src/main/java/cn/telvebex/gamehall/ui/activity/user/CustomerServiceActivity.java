package cn.telvebex.gamehall.ui.activity.user;

import android.os.Bundle;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;

/**
 * The online customer-service page; its callers start it with no extras, after checking that the
 * network is up.
 */
public class CustomerServiceActivity extends WebBrowserAty {

    static final String SERVICE_URL = "https://h5.site.example/h5/cloudgame/service/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("WEB_URL", SERVICE_URL);
        getIntent().putExtra("WEB_SHARE_NAME", getString(R.string.customer_service_title));
        super.onCreate(savedInstanceState);
    }
}
