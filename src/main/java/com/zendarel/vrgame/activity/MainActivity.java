/*
 * Runs the main screen of the VR game hall: a header with the signed-in user's avatar, phone and
 * remaining play time, a paged game list, and a search mode that swaps that list for paged search
 * results. initData reads the launch extras, registers a screen receiver and binds CloudVrService,
 * and a pair of Messengers carries game events between the two. getData starts the update check,
 * the game list request, the download fan-out and the VIP query. VIP results flow through
 * setTimeData into mTime, the MiguSdkUtils singleton and an EventBus UserEvent. Every list page is
 * a ListFragment whose download listener joins downloadListener1List, and the single MGDownload
 * listener forwards each callback to all of them.
 */
package com.zendarel.vrgame.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.event.FinishMainActivityEvent;
import cn.telvebex.gamehall.event.pay.PayEvent;
import cn.telvebex.gamehall.event.pay.UserEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.HostClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.game.SearchGameListRsp;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.net.WebSocketUtil;
import cn.telvebex.gamehall.presenter.ClientUpdatePresenter;
import cn.telvebex.gamehall.push.LogoutEvent;
import cn.telvebex.gamehall.receiver.ScreenBroadcastReceiver;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.download.MGDownload;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.vip.VipInfo;
import cn.telvebex.gamehall.util.vip.VipUtils;
import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.EquityDialog;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;

import com.google.gson.Gson;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.fragment.ListFragment;
import com.zendarel.vrgame.message.CloudVrService;
import com.zendarel.vrgame.presenter.UserPresenter;
import com.zendarel.vrgame.presenter.VrGamePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * vr游戏模式主页面
 */
public class MainActivity extends BaseActivity implements UserPresenter.UserCallback {

    TextView change_user_tv;
    TextView phone_tv;
    ImageView head_iv;
    TextView time_tv;
    RelativeLayout rl_mine;
    ViewPager viewpager;
    View left_view;
    View right_view;
    LinearLayout error_ll;
    TextView try_tv;
    ViewGroup content_rl;
    UserPresenter userPresenter;
    /**
     * Collects the download listener of every ListFragment built by ViewPagerAdapter.getItem or
     * search(). The listener installed in download() forwards each MGDownload callback to every
     * entry and skips null entries.
     */
    List<DownloadListener1> downloadListener1List = new ArrayList<>();

    /**
     * Index of the main-list page last reported by onPageSelected. The left and right arrow clicks
     * step one page from it.
     */
    int currentPosition;

    /**
     * Clicking this area opens EquityDialog with the current mTime.
     */
    ViewGroup time_vp;

    ClientUpdatePresenter clientUpdatePresenter;

    /**
     * Last play-time text built by setTimeData. It is shown by EquityDialog and copied to
     * MiguSdkUtils.getInstance().time, and it stays empty until the first VIP info arrives.
     */
    String mTime = "";//最终的时间文本显示

    /**
     * Used only by the messenger handler, to query remaining play time again after a game ends.
     */
    VrGamePresenter vrGamePresenter = new VrGamePresenter();

    //搜索
    ImageView iv_search;
    ViewGroup search_rl;
    ViewGroup search_content_rl;
    EditText search_et;
    ViewGroup empty_ll;
    ViewPager search_viewpager;
    View search_left_view;
    View search_right_view;
    RelativeLayout rl_search;
    /**
     * Search-pager counterpart of currentPosition. search() resets it to 0 on every successful
     * response.
     */
    int searchCurrentPosition;

    /**
     * Fetched in initData. showSoftKey and hideSoftKey dereference it, so neither may run before
     * initData.
     */
    private InputMethodManager mInputMethodManager;

    /**
     * True from the tap on rl_search until the next back press. onBackPressed reads it to leave
     * search mode instead of finishing the activity.
     */
    boolean isEnterSearch;

    //通过规则跳转，区分是否使用scheme模式
    boolean isFromScheme;
    /**
     * Launch extras, read in initData and again in onNewIntent. doScheme uses gameid first and
     * falls back to packagename only when gameid is empty.
     */
    String gameid;
    String packagename;
    /**
     * A new instance is created for each scheme launch that carries a game id.
     */
    PlayIntercept playIntercept;


    /** CloudVrService's messenger, once bound. */
    private Messenger messenger2;

    /**
     * On connect, wraps the service binder in messenger2 and sends a what = 1 message whose
     * replyTo is this activity's messenger, so the service can post messages back to the handler
     * below. Until this callback runs, messenger2 stays null and sendMessage does nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {//这就连接  相当于两个进程连接了  ipc
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger2 = new Messenger(service);

            Message msg = new Message();
            msg.what = 1;
            msg.replyTo = messenger;
            try {
                // Messenger.send throws RemoteException when the service process is gone. Here the
                // exception is only printed.
                messenger2.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * Receives the messages CloudVrService sends through the replyTo given on connect. The Handler
     * is created while the activity is being constructed on the main thread, so it runs on the
     * main looper and may touch views and show dialogs. Only what == 4 is acted on; every other
     * code is just logged.
     */
    private Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.e("messenger", msg.what);
            if (msg.what == 4) {
                // For what == 4, the bundle carries eventType and eventData. eventData is JSON
                // object text, parsed by Gson into a raw Map and passed with the type to
                // AppUtils.setAmberVrGameData. An empty or missing eventType skips all of it.
                Bundle bundle = msg.getData();
                String eventType = bundle.getString("eventType");
                String eventData = bundle.getString("eventData");
                L.e("messenger", eventType + "|" + eventData);
                Gson gson = new Gson();
                Map map = gson.fromJson(eventData, Map.class);
                L.e("messenger", map);
                if (!TextUtils.isEmpty(eventType)) {
                    AppUtils.setAmberVrGameData(eventType, map);
                    // Only play_end and play_error_time trigger a recheck. The query is posted
                    // 1000 ms later on a new main-thread Handler and is skipped if the activity is
                    // destroyed by then. The success and fail callbacks do nothing; timeOut shows
                    // the tip dialog.
                    if (eventType.equals("play_end") || eventType.equals("play_error_time")) {
                        //游戏结束后延时查询剩余游戏时长
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityDestroyed) {
                                    vrGamePresenter.queryMemberRight(MainActivity.this, false, new VrGamePresenter.CallBack() {
                                        @Override
                                        public void success() {

                                        }

                                        @Override
                                        public void fail() {

                                        }

                                        @Override
                                        public void timeOut() {
                                            //提示弹窗
                                            VrTipDialog vrTipDialog = new VrTipDialog(MainActivity.this, "剩余游戏时长已用完", "我知道了", "订购");
                                            vrTipDialog.show();
                                            // The first button's callback is empty. The second
                                            // opens BuyDialog on top of this activity.
                                            vrTipDialog.setDoubleCallback(new VrTipDialog.DoubleBtnCallback() {
                                                @Override
                                                public void firstBtnClick() {

                                                }

                                                @Override
                                                public void secondBtnClick() {
                                                    new BuyDialog(MainActivity.this).show();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }, 1000);
                    }
                }
            }
        }
    });

    /**
     * Registered in initData for screen off, screen on and user present, and unregistered in
     * onDestroy.
     */
    ScreenBroadcastReceiver screenBroadcastReceiver = new ScreenBroadcastReceiver();

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * Does the one-time setup: input manager, update presenter, a launch BI record, push socket
     * registration, scheme handling for the launching intent, the screen receiver, the user
     * presenter and the service bind. userPresenter and clientUpdatePresenter are created only
     * here, so getData, onResume's delayed refresh and the PayEvent handler rely on this having
     * run.
     */
    @Override
    public void initData() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        L.e("Build", Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL);

        clientUpdatePresenter = new ClientUpdatePresenter(this);

        BIUtil.saveBIInfoType("launch", "启动 客户端");
        // The splash opened the push socket before sign-in; register it again for the signed-in user.
        WebSocketUtil.getInstance().register(1);


        // isFromScheme defaults to false, so an ordinary launch makes doScheme do nothing even
        // when gameid or packagename are present.
        isFromScheme = getIntent().getBooleanExtra("isFromScheme", false);
        gameid = getIntent().getStringExtra("gameid");
        packagename = getIntent().getStringExtra("packagename");

        doScheme();

        //监听锁屏
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        registerReceiver(screenBroadcastReceiver, filter);


        userPresenter = new UserPresenter(this);

        Intent intent = new Intent(this, CloudVrService.class);
        // BIND_AUTO_CREATE creates CloudVrService if it is not running.
        // serviceConnection.onServiceConnected runs once the bind completes, and unbindService in
        // onDestroy releases it.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);//绑定成功以后执行onserviceconnect
    }


    /**
     * Releases what initData set up: closes the shared push socket, unregisters the screen
     * receiver and unbinds the service. Runnables already posted to Handlers are not cancelled
     * here; instead they check isActivityDestroyed before using the presenters.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebSocketUtil.getInstance().close("close");
        unregisterReceiver(screenBroadcastReceiver);
        unbindService(serviceConnection);
    }

    /**
     * Handles a relaunch while this activity already exists. setIntent replaces the stored intent,
     * so the getIntent calls below read the new extras rather than the first launch's. Extras
     * missing from the new intent reset isFromScheme to false and gameid and packagename to null
     * before doScheme runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        isFromScheme = getIntent().getBooleanExtra("isFromScheme", false);
        gameid = getIntent().getStringExtra("gameid");
        packagename = getIntent().getStringExtra("packagename");
        doScheme();
    }

    /**
     * Acts only on scheme launches. A non-empty gameid wins and goes through
     * PlayIntercept.doPlayGameClick. Otherwise the packagename app is started directly, but only
     * if it is installed. For example, gameid "" with an installed packagename starts that
     * package; with neither, nothing happens.
     */
    private void doScheme() {
        L.e("doScheme", isFromScheme + "|" + packagename + "|" + gameid);
        if (isFromScheme) {
            if (!TextUtils.isEmpty(gameid)) {
                playIntercept = new PlayIntercept(this);
                playIntercept.doPlayGameClick(gameid);
            } else if (!TextUtils.isEmpty(packagename) && AppUtils.isApkInstalled(packagename)) {
                AppUtils.startApk(packagename);
            }
        }
    }

    /**
     * Looks up and wires the header, the main list area and the search area in that order.
     */
    @Override
    public void initView() {
        initUserView();
        initContentView();
        initSearchView();
    }

    private void initUserView() {
        change_user_tv = findViewById(R.id.change_user_tv);
        phone_tv = findViewById(R.id.phone_tv);
        head_iv = findViewById(R.id.head_iv);
        time_tv = findViewById(R.id.time_tv);
        time_vp = findViewById(R.id.time_vp);
        rl_mine = findViewById(R.id.rl_mine);

        // Switching user clears the stored phone and userId and the singleton's copies, then
        // records the switch with AppUtils.setAmberData. It then opens LoginActivity and finishes
        // this screen, so the next sign-in starts with no cached identity.
        change_user_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.removeShareValue("phone");
                SPUtils.removeShareValue("userId");

                MiguSdkUtils.getInstance().userId = 0;
                MiguSdkUtils.getInstance().phone = "";

                AppUtils.setAmberData("user_switch", true);
                jumpActivity(LoginActivity.class);
                finish();
            }
        });

        time_vp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EquityDialog equityDialog = new EquityDialog(MainActivity.this);
                equityDialog.setTime(mTime);
                equityDialog.show();
            }
        });


        // Opens MineActivity without closing this screen.
        rl_mine.setOnClickListener((View v) -> {
            jumpActivity(MineActivity.class);
        });

        // Reads headUrl and phone from the singleton as they are at this moment; setUser is called
        // only from here.
        setUser();
    }


    /**
     * Wires the main list pager. The arrow views step one page, try_tv retries the whole getData
     * load, and the page listener keeps currentPosition and the arrows in step.
     */
    private void initContentView() {
        content_rl = findViewById(R.id.content_rl);
        viewpager = findViewById(R.id.viewpager);
        left_view = findViewById(R.id.left_view);
        right_view = findViewById(R.id.right_view);
        error_ll = findViewById(R.id.error_ll);
        try_tv = findViewById(R.id.try_tv);

        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only from a page above 0, so page 0 stays put.
                if (currentPosition > 0) {
                    viewpager.setCurrentItem(currentPosition - 1);
                }
            }
        });

        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPosition < viewpager.getAdapter().getCount()) {
                    viewpager.setCurrentItem(currentPosition + 1);
                }
            }
        });


        // A retry runs all of getData, not only the list request: the update check, the list, a
        // new download listener and VIP info.
        try_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Arrow visibility follows the selected page. With count 3, page 0 shows only the
            // right arrow, page 1 shows both and page 2 shows only the left one; a single page
            // hides both. The branches are tested in order, so position 0 with count 1 never
            // reaches the last-page branch.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                int count = viewpager.getAdapter().getCount();
                if (position == 0 && count == 1) {//0 1
                    left_view.setVisibility(View.GONE);
                    right_view.setVisibility(View.GONE);
                } else if (position == 0 && count > 1) {
                    left_view.setVisibility(View.GONE);
                    right_view.setVisibility(View.VISIBLE);
                } else if (position == count - 1) {
                    left_view.setVisibility(View.VISIBLE);
                    right_view.setVisibility(View.GONE);
                } else {
                    left_view.setVisibility(View.VISIBLE);
                    right_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Sets up search mode. Tapping rl_search hides it, shows search_rl, focuses search_et and
     * raises the keyboard. A search action swaps content_rl for search_content_rl. The search
     * pager's arrows and page listener mirror the main pager's, using searchCurrentPosition.
     */
    private void initSearchView() {
        iv_search = findViewById(R.id.iv_search);
        search_rl = findViewById(R.id.search_rl);
        search_content_rl = findViewById(R.id.search_content_rl);
        search_et = findViewById(R.id.search_et);
        empty_ll = findViewById(R.id.empty_ll);
        rl_search = findViewById(R.id.rl_search);


        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_search.setVisibility(View.GONE);
                search_rl.setVisibility(View.VISIBLE);
                isEnterSearch = true;

                search_et.setFocusable(true);
                search_et.requestFocus();
                showSoftKey();
            }
        });


        // Touching the field switches it to the editing look: green text, a visible cursor and the
        // selected background. Returning false lets the EditText still process the touch for focus
        // and cursor placement.
        search_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                search_et.setTextColor(Color.parseColor("#00C657"));
                search_et.setCursorVisible(true);

                search_rl.setBackgroundResource(R.mipmap.bg_search_select);
                return false;
            }
        });

        // Only IME_ACTION_SEARCH is handled and consumed; other actions return false so the
        // default handling runs. A key that is empty after trim shows a toast and leaves the view
        // and keyboard as they are. Otherwise the field returns to its idle look, the results
        // panel replaces the main list before the request returns, and the keyboard is hidden.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = search_et.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showShortSafe("搜索关键字不能为空");
                    } else {
                        search_et.setTextColor(Color.WHITE);
                        search_et.setCursorVisible(false);
                        search_rl.setBackgroundResource(R.mipmap.bg_search_no_select);

                        search_content_rl.setVisibility(View.VISIBLE);
                        content_rl.setVisibility(View.GONE);
                        search(key);
                        hideSoftKey();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        search_viewpager = findViewById(R.id.search_viewpager);
        search_left_view = findViewById(R.id.search_left_view);
        search_right_view = findViewById(R.id.search_right_view);

        search_left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the main pager's left arrow, applied to the search pages.
                if (searchCurrentPosition > 0) {
                    search_viewpager.setCurrentItem(searchCurrentPosition - 1);
                }
            }
        });

        search_right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchCurrentPosition < search_viewpager.getAdapter().getCount()) {
                    search_viewpager.setCurrentItem(searchCurrentPosition + 1);
                }
            }
        });

        search_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Same arrow rule as the main pager, using the search pager's own count and position.
            @Override
            public void onPageSelected(int position) {
                searchCurrentPosition = position;

                int count = search_viewpager.getAdapter().getCount();
                if (position == 0 && count == 1) {//0 1
                    search_left_view.setVisibility(View.GONE);
                    search_right_view.setVisibility(View.GONE);
                } else if (position == 0 && count > 1) {
                    search_left_view.setVisibility(View.GONE);
                    search_right_view.setVisibility(View.VISIBLE);
                } else if (position == count - 1) {
                    search_left_view.setVisibility(View.VISIBLE);
                    search_right_view.setVisibility(View.GONE);
                } else {
                    search_left_view.setVisibility(View.VISIBLE);
                    search_right_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Posts one request for page 1 with up to 100 results and splits vrGameInfoList into pages of
     * 10, built eagerly as ListFragments. A null response or resultData, a connection failure and
     * a server error all show the same toast and leave the current results as they are.
     */
    private void search(String key) {
        Map map = new HashMap();
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        map.put("keyword", key);
        HttpUtil.getInstance().postHandler("game/vrSearch/v1.0.2.0/vrGameSearch", map, SearchGameListRsp.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                SearchGameListRsp searchGameListRsp = (SearchGameListRsp) object;
                if (searchGameListRsp != null && searchGameListRsp.resultData != null) {
                    // Old result pages are removed before the new adapter is set. An empty result
                    // shows the empty view and leaves no pages behind. The new pages open on the
                    // first, with no arrow until more than one page comes.
                    search_viewpager.removeAllViews();
                    searchCurrentPosition = 0;
                    search_left_view.setVisibility(View.GONE);
                    search_right_view.setVisibility(View.GONE);
                    List<GameDetail> list = searchGameListRsp.resultData.vrGameInfoList;
                    if (list != null && list.size() > 0) {
                        empty_ll.setVisibility(View.GONE);

                        //每页10个
                        if (list.size() <= 10) {
                            //单fragment
                            List<Fragment> fragmentList = new ArrayList<>();
                            ListFragment listFragment = ListFragment.getInstance(0, list, 2);
                            downloadListener1List.add(listFragment.getDownloadListener1());
                            fragmentList.add(listFragment);
                            SearchViewPagerAdapter searchViewPagerAdapter = new SearchViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                            search_viewpager.setAdapter(searchViewPagerAdapter);
                        } else {
                            // The page count is the ceiling of size / 10. For example, 20 hits
                            // give 2 pages and 25 hits give 20 / 10... more exactly 25 / 10 + 1 =
                            // 3 pages.
                            int lastPosition = 0;
                            if (list.size() % 10 == 0) {
                                lastPosition = list.size() / 10;
                            } else {
                                lastPosition = list.size() / 10 + 1;
                            }

                            // This branch runs only with more than 10 hits, so lastPosition is at
                            // least 2 and the right arrow is shown for the first page.
                            if (lastPosition > 1) {
                                search_right_view.setVisibility(View.VISIBLE);
                            } else {
                                search_right_view.setVisibility(View.GONE);
                            }
                            // An offscreen limit equal to the page count keeps every result page
                            // attached while paging, instead of destroying and rebuilding pages.
                            search_viewpager.setOffscreenPageLimit(lastPosition);

                            List<Fragment> fragmentList = new ArrayList<>();
                            // Page i takes items i * 10 up to (i + 1) * 10, and the last page runs
                            // to the end. With 25 hits, page 0 is 0–10, page 1 is 10–20 and page 2
                            // is 20–25. subList returns views backed by the response list.
                            for (int i = 0; i < lastPosition; i++) {
                                if (i == 0) {
                                    ListFragment listFragment = ListFragment.getInstance(i, list.subList(0, 10), 2);
                                    downloadListener1List.add(listFragment.getDownloadListener1());
                                    fragmentList.add(listFragment);
                                } else if (i == lastPosition - 1) {
                                    ListFragment listFragment = ListFragment.getInstance(i, list.subList(i * 10, list.size()), 2);
                                    downloadListener1List.add(listFragment.getDownloadListener1());
                                    fragmentList.add(listFragment);
                                } else {
                                    ListFragment listFragment = ListFragment.getInstance(i, list.subList(i * 10, (i + 1) * 10), 2);
                                    downloadListener1List.add(listFragment.getDownloadListener1());
                                    fragmentList.add(listFragment);
                                }
                            }
                            SearchViewPagerAdapter searchViewPagerAdapter = new SearchViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                            search_viewpager.setAdapter(searchViewPagerAdapter);
                        }
                    } else {
                        // A null or empty list shows empty_ll. The old result views were already
                        // removed above.
                        empty_ll.setVisibility(View.VISIBLE);
                    }

                } else {
                    showToast("网络请求失败");
                }
            }

            @Override
            public void connectFail(String msg) {
                showToast("网络请求失败");
            }

            @Override
            public void fail(String errCode, String errMsg) {
                showToast("网络请求失败");
            }
        });
    }

    /**
     * Loads the avatar with Glide from the singleton's headUrl and shows the singleton's phone.
     */
    private void setUser() {
        GlideApp.with(this)
                .load(MiguSdkUtils.getInstance().headUrl)
                .into(head_iv);
        phone_tv.setText(MiguSdkUtils.getInstance().phone);
    }

    /**
     * Loads all remote state: a client update check with an empty first argument and empty
     * callbacks, the game list, the download fan-out and VIP info. It uses presenters created in
     * initData, so it must run after initData. try_tv calls it again after a list failure.
     */
    @Override
    public void getData() {
        clientUpdatePresenter.checkClientUpdateForWhiteAccount("", new ClientUpdatePresenter.Callback() {
            @Override
            public void update(boolean success) {

            }

            @Override
            public void erro() {

            }
        }, false);

        getList();
        download();

        userPresenter.getVipInfo();
    }

    /**
     * Requests every VR game at once (page 1, page size 10000) and pages them: 7 games on the
     * first page and 10 on each later page. error_ll is shown on a connection or server failure
     * and hidden on any success callback. A null or empty list leaves the pager unchanged.
     */
    private void getList() {

        Map map = new HashMap();
        map.put("page", 1);
        map.put("pageSize", 10000);
        HttpUtil.getInstance().postHandler("/game/vrRelGame/v1.0.1.1/queryVRRelGameList", map, HostClassifyBeen.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                error_ll.setVisibility(View.GONE);
                HostClassifyBeen hostClassifyBeen = (HostClassifyBeen) object;
                if (hostClassifyBeen != null && hostClassifyBeen.resultData != null) {
                    List<GameDetail> gameDetails = hostClassifyBeen.resultData.list;
                    if (gameDetails != null && gameDetails.size() > 0) {
                        // Seven or fewer games use a single page, and a page count of 1 is passed
                        // to the adapter.
                        if (gameDetails.size() <= 7) {//单fragment
                            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), gameDetails, 1);
                            viewpager.setAdapter(viewPagerAdapter);
                        } else {
                            // The page count is 1 for the first 7 games plus the ceiling of the
                            // rest divided by 10. With 25 games, 18 remain; 18 % 10 = 8, so
                            // lastPosition = 1 + 2 = 3. With 17 games, 10 remain, so lastPosition
                            // = 10 / 10 + 1 = 2.
                            int lastPosition = 0;
                            int count = gameDetails.size() - 7;
                            if (count % 10 == 0) {
                                lastPosition = count / 10 + 1;
                            } else {
                                lastPosition = count / 10 + 2;
                            }

                            // lastPosition is at least 2 in this branch, so the right arrow is
                            // shown for the first page.
                            if (lastPosition > 1) {
                                right_view.setVisibility(View.VISIBLE);
                            } else {
                                right_view.setVisibility(View.GONE);
                            }
                            // An offscreen limit equal to the page count keeps every list page
                            // attached once it has been created.
                            viewpager.setOffscreenPageLimit(lastPosition);
                            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), gameDetails, lastPosition);
                            viewpager.setAdapter(viewPagerAdapter);
                        }
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                error_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String errCode, String errMsg) {
                error_ll.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Any FinishMainActivityEvent posted to EventBus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FinishMainActivityEvent event) {
        finish();
    }


    /**
     * Builds main-list pages lazily from one shared game list. Page 0 shows the first 7 games, and
     * page p > 0 starts at 7 + (p - 1) * 10, with the last page running to the end. size must
     * equal the page count computed in getList. Each fragment built here gets 1 as its third
     * ListFragment.getInstance argument (search pages get 2), and its download listener joins
     * downloadListener1List.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        int size;
        List<GameDetail> gameList;

        public ViewPagerAdapter(FragmentManager fm, List<GameDetail> gameList, int size) {
            super(fm);
            this.gameList = gameList;
            this.size = size;
        }

        /**
         * For example, with 25 games and size 3, page 0 holds games 0–7, page 1 holds 7–17 and
         * page 2, the last, holds 17–25. With 7 or fewer games, page 0 takes the whole list.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {//0 7
                if (gameList.size() <= 7) {
                    ListFragment listFragment = ListFragment.getInstance(position, gameList, 1);
                    downloadListener1List.add(listFragment.getDownloadListener1());
                    return listFragment;
                } else {
                    ListFragment listFragment = ListFragment.getInstance(position, gameList.subList(0, 7), 1);
                    downloadListener1List.add(listFragment.getDownloadListener1());
                    return listFragment;
                }
            } else {
                if (position == size - 1) {//最后一页
                    ListFragment listFragment = ListFragment.getInstance(position, gameList.subList(7 + (position - 1) * 10, gameList.size()), 1);
                    downloadListener1List.add(listFragment.getDownloadListener1());
                    return listFragment;
                } else {//中间页
                    ListFragment listFragment = ListFragment.getInstance(position, gameList.subList(7 + (position - 1) * 10, 7 + position * 10), 1);
                    downloadListener1List.add(listFragment.getDownloadListener1());
                    return listFragment;
                }
            }
        }

        @Override
        public int getCount() {
            return size;
        }
    }

    /**
     * Serves the fragments search() already built. getItem returns the instance at that position
     * in fragmentList, and getCount is the list's length.
     */
    public class SearchViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;

        public SearchViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Installs one listener on the MGDownload singleton. For each of the five callbacks it loops
     * over downloadListener1List and passes the same arguments to each non-null entry, so every
     * ListFragment page built so far sees every task's events.
     */
    private void download() {
        MGDownload.INSTANCE.setDownloadListener(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                for (DownloadListener1 downloadListener1 : downloadListener1List) {
                    if (downloadListener1 != null) {
                        downloadListener1.taskStart(task, model);
                    }
                }
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                for (DownloadListener1 downloadListener1 : downloadListener1List) {
                    if (downloadListener1 != null) {
                        downloadListener1.retry(task, cause);
                    }
                }
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                for (DownloadListener1 downloadListener1 : downloadListener1List) {
                    if (downloadListener1 != null) {
                        downloadListener1.connected(task, blockCount, currentOffset, totalLength);
                    }
                }
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                for (DownloadListener1 downloadListener1 : downloadListener1List) {
                    if (downloadListener1 != null) {
                        downloadListener1.progress(task, currentOffset, totalLength);
                    }
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                for (DownloadListener1 downloadListener1 : downloadListener1List) {
                    if (downloadListener1 != null) {
                        downloadListener1.taskEnd(task, cause, realCause, model);
                    }
                }
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Schedules a VIP info refresh 2000 ms after each resume. The refresh is skipped if the
     * activity is destroyed by then.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //延时刷新会员信息
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed) {
                    userPresenter.getVipInfo();
                }
            }
        }, 2000);
    }

    /**
     * In search mode, back leaves search instead of closing. The search bar collapses back to
     * rl_search, the main list returns, the query text is cleared and the result page views are
     * removed. Outside search mode, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isEnterSearch) {
            isEnterSearch = false;
            search_rl.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);

            content_rl.setVisibility(View.VISIBLE);
            search_content_rl.setVisibility(View.GONE);
            search_et.setText("");

            search_viewpager.removeAllViews();
        } else {
            super.onBackPressed();
        }
        L.e("MainActivity", "onBackPressed");
    }


    /**
     * 强制显示软键盘
     * 这个View必须先要获得焦点才能生效
     */
    private void showSoftKey() {
        mInputMethodManager.showSoftInput(search_et, 0);
    }


    /**
     * 强制隐藏软键盘。
     */
    private void hideSoftKey() {
        mInputMethodManager.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e("onPause---------");
    }

    /**
     * Callback from UserPresenter.getVipInfo. If VipUtils.transformVipInfo returns null, the
     * displayed time is left unchanged.
     */
    @Override
    public void setVipInfoData(UserVipInfoBeen vipInfoBeen) {
        VipInfo vipInfo = VipUtils.transformVipInfo(vipInfoBeen);
        if (vipInfo != null) {
            setTimeData(vipInfo);

        }
    }

    /**
     * Turns gameTimeType into the time text. Type 1 joins hours and minutes; for example, hour 2
     * and minute 30 give "2小时30分钟". Type 2 uses a fixed text, type 3 uses the server's idleTitle,
     * and any other value uses the fixed default text. time_tv and mTime get the same text, except
     * that for type 2 mTime carries trailing spaces. The result is stored on the singleton, and a
     * UserEvent is posted so other subscribers can read it again.
     */
    private void setTimeData(VipInfo vipInfo) {
        switch (vipInfo.gameTimeType) {
            case 1:
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(vipInfo.hour).append("小时").append(vipInfo.minute).append("分钟");
                time_tv.setText("" + builder);
                mTime = builder.toString();

                break;
            case 2:
                time_tv.setText("不限时");
                mTime = "不限时        ";

                break;
            case 3:
                time_tv.setText(vipInfo.idleTitle);
                mTime = vipInfo.idleTitle;
                break;
            default:
                time_tv.setText("暂无游戏时长 ");
                mTime = "暂无游戏时长 ";
                break;
        }

        MiguSdkUtils.getInstance().time = mTime;//设置时间

        //发送消息
        UserEvent userEvent = new UserEvent();
        EventBus.getDefault().post(userEvent);
    }

    /**
     * A failed VIP query leaves time_tv and mTime as they were.
     */
    @Override
    public void setVipInfoFail() {

    }

    /**
     * After a PayEvent, VIP info is queried again at once, so the shown play time reflects the
     * purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent payEvent) {
        userPresenter.getVipInfo();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        L.e("onUserLeaveHint");
    }

    /**
     * A LogoutEvent is forwarded to CloudVrService through sendMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LogoutEvent logoutEvent) {
        sendMessage();
    }

    /**
     * Tells CloudVrService (what == 9999), which relays the logout to the running game.
     */
    private void sendMessage() {
        // If CloudVrService has not connected yet, messenger2 is null and the logout message is
        // dropped without an error.
        if (messenger2 != null) {
            L.e("MainActivity-sendMessage", "logout");
            Message msg = new Message();
            msg.what = 9999;
            try {
                messenger2.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
                L.e("MainActivity-sendMessage", e.getMessage());
            }
        }
    }

}
