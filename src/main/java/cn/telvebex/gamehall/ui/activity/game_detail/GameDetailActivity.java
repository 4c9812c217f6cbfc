/*
 * Shows one game's detail page. It reads the game id and a console flag from the launching intent,
 * asks the presenter for base info, recommendations, same-developer games and articles, and fills
 * each section when that result comes back. The base-info result is kept in mGameInfo and drives
 * most of the screen, including the bottom play bar; that bar is rebuilt after payment, after each
 * VIP lookup and when the free-play countdown ends, and a login triggers a fresh base-info
 * request. Subscribe and collect need a login; when there is none, mLoginType records which action
 * started the login so the fill that follows LoginEvent can send it once. A horizontal gallery
 * plays videos, and the playing position is remembered on pause or scroll-away so it can resume on
 * return or on a non-mobile network.
 */
package cn.telvebex.gamehall.ui.activity.game_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.event.MyCollectionEvent;
import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.event.SubscribeEvent;
import cn.telvebex.gamehall.event.pay.PaySuccessEvent;
import cn.telvebex.gamehall.model.bean.CloudExtraBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean;
import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean;
import cn.telvebex.gamehall.model.bean.entity.gamedetail.StoreInfo;
import cn.telvebex.gamehall.model.bean.gamedetailbean.GameTypeInfo;
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;
import cn.telvebex.gamehall.model.bean.req.game.GameSubscribeReqBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameBaseInfo;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.GameDetailDeveloperInfo;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.presenter.game_detail.GameDetailPresenter;
import cn.telvebex.gamehall.presenter.game_detail.GameDetailView;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipContact;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipInfoPresenter;
import cn.telvebex.gamehall.ui.activity.search.DeveloperDetailActivity;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.ui.adapter.gameDetail.ConsoleRecommendAdapter;
import cn.telvebex.gamehall.ui.adapter.gameDetail.GalleryAdapter;
import cn.telvebex.gamehall.ui.adapter.gameDetail.GloryAdapter;
import cn.telvebex.gamehall.ui.adapter.gameDetail.RecommendAdapter;
import cn.telvebex.gamehall.ui.adapter.gameDetail.StoreAdapter;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.TopicUtil;
import cn.telvebex.gamehall.util.clickplayutils.NotificationPlayListener;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc;
import cn.telvebex.gamehall.util.miguSdk.LoginSuccessCallback;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.textview.CountdownTextView;
import cn.telvebex.gamehall.widget.textview.ExpandableTextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both presenter views, so results from GameDetailPresenter and
 * QueryUserVipInfoPresenter come back to this activity through the set... methods at the end of
 * the class.
 */
public class GameDetailActivity extends BaseActivity implements View.OnClickListener, NotificationPlayListener, GameDetailView, QueryUserVipContact.view {
    /**
     * 0 selects the regular header and recommendation adapters, 1 the console ones; it is set from
     * the "gameType" extra in initData and also passed on to DeveloperDetailActivity.
     */
    private int gameType = 0;
    private GameDetailPresenter mPresenter;
    /**
     * Read by netWorkChanged, so a network switch resumes video only while the page is showing.
     */
    private boolean mIsActive = false;//当前页面是否在前台
    private String mGameId;
    /**
     * Price, unit and source label come from the first store entry; fillStoreLayout writes them
     * and fillGameInfoLayout reads them, so the store list must be filled first.
     */
    private String mGamePrice;
    private String mGameSource;
    private int mGameUnit;
    /**
     * Local copies of the server's collect and subscribe state; each upload sends the opposite of
     * the value held here and flips it on success.
     */
    private boolean mIsCollect = false;
    private boolean mIsSubscribe = false;
    private GalleryAdapter mGalleryAdapter;
    /**
     * Last completely visible gallery index sent to BI; a new report goes out only when this index
     * changes.
     */
    private int mGalleryCurrentPosition;
    private int mLoginType = 0; // 登录类型 0=未知 1=订阅 2=收藏
    private int mHeadImageBottomHeight = ScreenUtils.dp2px(357);//滑动超过此值时暂停视频
    /**
     * Fade band for the sub-name: alpha rises from 0 at 85dp of scroll to 1 at 115dp (85 + 30).
     */
    private float mSubNameHeight = ScreenUtils.dp2px(30);
    private float mSubNameTop = ScreenUtils.dp2px(85);

    /**
     * Bound by initViews; every view field is null until initView has run.
     */
    RoundGameImageView mGameIcon;
    TextView mGameName;
    RelativeLayout mGameInfoLayout;
    TextView mGameInfoShortDesc;
    RecyclerView mStoreLayout;
    LinearLayout mGloryLayout;
    RecyclerView mGloryContent;
    LinearLayout mGameDescLayout;
    ExpandableTextView mGameDesc;
    RecyclerView mGallery;
    LinearLayout mCompanyLayout;
    ImageView mCompanyImg;
    LinearLayout mRecommendLayout;
    RecyclerView mRecommendContent;
    RelativeLayout mDeveloperLayout;
    RecyclerView mDeveloperContent;
    LinearLayout mDeveloperMore;
    RelativeLayout mArticleLayout;
    RecyclerView mArticleContent;
    LinearLayout mMoreTheme;
    RelativeLayout mPlayIcon;
    TextView mArchive;
    ImageView mBack;
    ImageView mOfflineIcon;
    NestedScrollView mScrollView;
    TextView mGameInfoPrice;
    TextView mGameInfoSource;
    TextView mGameInfoPutawayTime;
    ImageView mGameInfoSubscribeIcon;
    LinearLayout mGameInfoSubscribeLayout;
    TextView mGameInfoSubscribeDesc;
    LinearLayout mGameCollectLayout;
    ImageView mGameCollectIcon;
    RelativeLayout mOpenVipLayout;
    TextView mOpenVipDesc;
    LinearLayout mBottomLayout;
    LinearLayout mTimerLayout;
    CountdownTextView mTimer;
    View mLine;
    LinearLayout mDownloadLayout;
    ImageView mDownload;
    TextView mSubName;
    RelativeLayout mConsoleGameInfoLayout;
    RoundGameImageView mConsoleGameIcon;
    TextView mConsoleGameName;
    TextView mConsoleGameNameEU;
    TextView mConsoleDeveloper;
    TextView mConsoleLabel;
    ImageView mShare;

    /**
     * Set by setGameBaseInfo; the gallery, the bottom bar and the collect upload read it, so they
     * assume a base-info result has already arrived.
     */
    private GameDetail mGameInfo;//游戏详情中游戏信息
    private PlayIntercept mIntercept;
    private boolean mLoginSuccess; //用户是否成功登录
    private SuperscriptUtil mSuperscriptUtil;
    /**
     * -1 means there is no video to resume; otherwise it holds the gallery position that was
     * playing when pauseVideo(false) ran.
     */
    private int mLastPlaying = -1;
    private QueryUserVipInfoPresenter queryUserVipInfoPresenter;
    /**
     * percent is the fade progress of mSubName; needChange turns false once full alpha has been
     * applied, so later scrolls past the band can skip the update.
     */
    private float percent = 0f;
    private boolean needChange = true;
    /**
     * Guards for the free-play countdown: it is started at most once per page, and once it has
     * ended, later refills no longer show it.
     */
    private boolean mTimerStarted = false;
    private boolean mTimerEnded = false;
    /**
     * Kept so a refill of the gallery can remove the previous listener before it adds a new one.
     */
    private RecyclerView.OnScrollListener mGalleryScrollListener;

    /**
     * Opens this page for mDetail and works out the console flag the page needs; a null detail
     * does nothing.
     */
    public void Jump(Context context, GameDetail mDetail) {
        if (mDetail == null) return;
        // 1 = 主机游戏（类型 8），0 = 普通游戏
        int gameType = 0;
        // gameTypes wins when present: any value containing "8" gives 1. Only when it is null is
        // gameTypeList consulted, and only a single-entry list whose type is 8 gives 1; an empty
        // or longer list gives 0.
        if (mDetail.gameTypes != null) {
            gameType = mDetail.gameTypes.contains("8") ? 1 : 0;
        } else if (mDetail.gameTypeList != null && mDetail.gameTypeList.size() == 1) {
            GameTypeInfo info = mDetail.gameTypeList.get(0);
            gameType = info != null && info.type == 8 ? 1 : 0;
        }
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("gameid", mDetail.gameId);
        intent.putExtra("gameType", gameType);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mGameId = intent.getStringExtra("gameid");
        // Without the "gameType" extra the field keeps 0, the regular layout.
        if (intent.hasExtra("gameType")) {
            gameType = intent.getIntExtra("gameType", 0);
        }
        queryUserVipInfoPresenter = new QueryUserVipInfoPresenter(this);
        mSuperscriptUtil = new SuperscriptUtil(this);
        // mIntercept carries out every play tap from the bottom bar and the countdown timer.
        mIntercept = new PlayIntercept(this);
        mPresenter = new GameDetailPresenter();
        // Attached here and detached in onDestroy; the presenter's results arrive through the
        // GameDetailView methods of this class.
        mPresenter.attatch(this);
    }

    @Override
    public int getContentView() {
        return R.layout.migu_activity_game_detail;
    }

    private void initViews() {
        mGameIcon = (RoundGameImageView) findViewById(R.id.detail_gameinfo_icon);
        mGameName = (TextView) findViewById(R.id.detail_gameinfo_gamename);
        mGameInfoLayout = (RelativeLayout) findViewById(R.id.detail_gameinfo_layout);
        mGameInfoShortDesc = (TextView) findViewById(R.id.detail_gameinfo_shortDesc);
        mStoreLayout = (RecyclerView) findViewById(R.id.detail_store_layout);
        mGloryLayout = (LinearLayout) findViewById(R.id.detail_game_glory_layout);
        mGloryContent = (RecyclerView) findViewById(R.id.detail_game_glory_content);
        mGameDescLayout = (LinearLayout) findViewById(R.id.detail_game_desc_layout);
        mGameDesc = (ExpandableTextView) findViewById(R.id.detail_game_desc);
        mGallery = (RecyclerView) findViewById(R.id.detail_game_gallery_layout);
        mCompanyLayout = (LinearLayout) findViewById(R.id.detail_game_company_layout);
        mCompanyImg = (ImageView) findViewById(R.id.detail_game_company_img);
        mRecommendLayout = (LinearLayout) findViewById(R.id.detail_game_recommend_layout);
        mRecommendContent = (RecyclerView) findViewById(R.id.detail_game_recommend_content);
        mDeveloperLayout = (RelativeLayout) findViewById(R.id.detail_game_developer_layout);
        mDeveloperContent = (RecyclerView) findViewById(R.id.detail_game_developer_content);
        mDeveloperMore = (LinearLayout) findViewById(R.id.detail_game_developer_more_layout);
        mArticleLayout = (RelativeLayout) findViewById(R.id.detail_article_layout);
        mArticleContent = (RecyclerView) findViewById(R.id.detail_article_content);
        mMoreTheme = (LinearLayout) findViewById(R.id.detail_article_more_theme_layout);
        mPlayIcon = (RelativeLayout) findViewById(R.id.detail_bottom_play_icon);
        mArchive = (TextView) findViewById(R.id.detail_bottom_play_icon_archive);
        mBack = (ImageView) findViewById(R.id.detail_back);
        mOfflineIcon = (ImageView) findViewById(R.id.detail_bottom_offline_icon);
        mScrollView = (NestedScrollView) findViewById(R.id.detail_scrollview);
        mGameInfoPrice = (TextView) findViewById(R.id.detail_gameinfo_price);
        mGameInfoSource = (TextView) findViewById(R.id.detail_gameinfo_source);
        mGameInfoPutawayTime = (TextView) findViewById(R.id.detail_gameinfo_putawayTime);
        mGameInfoSubscribeIcon = (ImageView) findViewById(R.id.detail_gameinfo_subscribe_icon);
        mGameInfoSubscribeLayout = (LinearLayout) findViewById(R.id.detail_gameinfo_subscribe_layout);
        mGameInfoSubscribeDesc = (TextView) findViewById(R.id.detail_gameinfo_subscribe_desc);
        mGameCollectLayout = (LinearLayout) findViewById(R.id.detail_collect_layout);
        mGameCollectIcon = (ImageView) findViewById(R.id.detail_collect_icon);
        mOpenVipLayout = (RelativeLayout) findViewById(R.id.detail_open_vip_layout);
        mOpenVipDesc = (TextView) findViewById(R.id.detail_open_vip_text);
        mBottomLayout = (LinearLayout) findViewById(R.id.detail_bottom_layout);
        mTimerLayout = (LinearLayout) findViewById(R.id.detail_bottom_timer_layout);
        mTimer = (CountdownTextView) findViewById(R.id.detail_bottom_timer);
        mLine = findViewById(R.id.detail_gameinfo_line);
        mDownloadLayout = (LinearLayout) findViewById(R.id.detail_download_layout);
        mDownload = (ImageView) findViewById(R.id.detail_download_icon);
        mSubName = (TextView) findViewById(R.id.detail_gameinfo_subname);
        mConsoleGameInfoLayout = (RelativeLayout) findViewById(R.id.detail_gameinfo_layout_console);
        mConsoleGameIcon = (RoundGameImageView) findViewById(R.id.detail_gameinfo_icon_console);
        mConsoleGameName = (TextView) findViewById(R.id.detail_gameinfo_gamename_console);
        mConsoleGameNameEU = (TextView) findViewById(R.id.detail_gameinfo_gamename_eu_console);
        mConsoleDeveloper = (TextView) findViewById(R.id.detail_gameinfo_developer_console);
        mConsoleLabel = (TextView) findViewById(R.id.detail_gameinfo_label_console);
        mShare = (ImageView) findViewById(R.id.share_black);
    }

    @Override
    public void initView() {
        // initViews has to run first, because the listeners below use the views it looks up.
        initViews();
        mBack.setOnClickListener(this);

        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scrolling past the header pauses the gallery video and keeps its position, so
            // onResume or a network change can restart it; the flag check avoids pausing again on
            // every scroll step while a video is already paused.
            if (!Flags.getInstance().isVideoPauseState && scrollY > mHeadImageBottomHeight) {
                pauseVideo(false);
            }
            // Example: scrollY of 100dp gives (100 - 85) / 30 = 0.5, so alpha is 0.5. Any scroll
            // below 85dp is held at 0 by max(), and any scroll at or above 115dp gives a percent
            // of 1 or more, which means full alpha.
            percent = Math.abs(Math.max(0, scrollY - mSubNameTop) / mSubNameHeight);
            // The first scroll that reaches percent 1 still runs, because needChange was true, and
            // it sets alpha to 1. Later scrolls beyond the band return here until the page scrolls
            // back into the band.
            if (!needChange && percent >= 1) {
                return;
            }
            needChange = percent < 1;

            mSubName.setAlpha(scale(percent, 0, 1));
        });
    }

    /**
     * Linear interpolation from 'from' toward 'to', with v capped at 1; with from 0 and to 1 it
     * returns v, so 0.4 gives 0.4 and 2 gives 1.
     */
    private float scale(float v, float from, float to) {
        return from - (from - to) * Math.min(v, 1);
    }

    @Override
    public void getData() {
        // Four separate requests; each result fills its own section through setGameBaseInfo,
        // setGameRecommend, setGameDeveloper or setGameArticle.
        mPresenter.getGameBaseInfo(mGameId);
        mPresenter.getGameRecommend(mGameId);
        mPresenter.getGameDeveloper(mGameId);
        mPresenter.getGameArticle(mGameId);
    }

    private void fillDeveloperLayout(ArrayList<GameDetail> data, String gameId, String name) {
        // A null or empty list leaves the same-developer section's visibility untouched.
        if (data != null && data.size() > 0) {
            mDeveloperLayout.setVisibility(View.VISIBLE);

            mDeveloperContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // Console pages use the console card adapter; the false flag here differs from the
            // true that the recommendation strip passes.
            if (gameType == 1) {
                mDeveloperContent.setAdapter(new ConsoleRecommendAdapter(this, data, gameId, false));
            } else {
                mDeveloperContent.setAdapter(new RecommendAdapter(this, data, gameId, false));
            }

            // The view-all link appears only when there are more than five games: six shows it,
            // five does not. It opens the developer list by name and carries the console flag
            // along.
            if (data.size() > 5) {
                mDeveloperMore.setVisibility(View.VISIBLE);
                mDeveloperMore.setOnClickListener(view -> {//游戏详情-查看全部
                    new SimpleBIInfo.Creator("detail_19", "游戏详情终端页面")
                            .rese8("点击 游戏详情终端页-同厂商游戏-查看全部（xxx游戏）")
                            .gameId(mGameId)
                            .submit();

                    Intent intent = new Intent(GameDetailActivity.this, DeveloperDetailActivity.class);
                    intent.putExtra("game_developer_name", name);
                    intent.putExtra("game_developer_type", gameType);
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * 底部播放按钮区域，倒计时结束后再次刷新
     */
    private void fillPlayIconLayout(GameDetail info, boolean isTimerEnd) {
        // Rebuilds the bottom bar from info. It runs on every base-info load, after a payment,
        // after each VIP lookup and once more when the countdown ends, with isTimerEnd true. A
        // null info, as when a VIP result arrives before the game has loaded, does nothing.
        if (info == null) return;
        // The play button is made visible at the start because the countdown branch hides it; the
        // refill after the countdown ends brings it back this way.
        mBottomLayout.setVisibility(View.VISIBLE);
        //显示 play 按钮
        mPlayIcon.setVisibility(View.VISIBLE);
        // An archivePath of "0" shows the archive label; other values leave the label as it was.
        if (TextUtils.equals("0", info.archivePath)) {
            mArchive.setVisibility(View.VISIBLE);
        }
        //跳转地址下载图标
        if (!TextUtils.isEmpty(info.outerAndroid)) {
            // An outer Android address shows a download icon loaded from outerIconAndroid, falling
            // back to the bundled icon, and a tap hands the address to jump2WebBrowser.
            GlideApp.with(this).load(info.outerIconAndroid).error(R.mipmap.game_download).placeholder(R.mipmap.game_download).into(mDownload);
            mDownloadLayout.setVisibility(View.VISIBLE);
            mDownloadLayout.setOnClickListener(view -> jump2WebBrowser(info.outerAndroid));
        }
        //是否收藏
        boolean currentCollectStatus = "1".equals(info.isCollect);
        // Shows the server's collect state. If a login started by the collect button has just
        // finished (mLoginType 2), that collect is sent once; mLoginType is cleared either way,
        // and a game that is already collected needs no request.
        updateCollectStatus(currentCollectStatus);
        if (mLoginSuccess) {
            if (mLoginType == 2) {
                mLoginType = 0;
                if (!currentCollectStatus) {
                    uploadCollectStatus();
                }
            }
        }
        // Each tap toggles the collect state through uploadCollectStatus, which sends a login
        // first when needed.
        mGameCollectLayout.setOnClickListener(new NoDoubleNetClickListener(this, true) {
            @Override
            public void onNoDoubleClick(View view) {
                new SimpleBIInfo.Creator("detail_21", "游戏详情终端页面")//游戏详情-收藏按钮
                        .rese8("点击 游戏详情终端页-收藏按钮")
                        .gameId(mGameId)
                        .submit();

                uploadCollectStatus();
            }
        });

        //只有在线上架游戏才能 play
        if ("3".equals(info.status)) {
            // Play is set up only for status "3". An empty gameTypes ends the fill here, before
            // any play handler is set.
            if (TextUtils.isEmpty(info.gameTypes)) return;
            // Only the first comma-separated type picks the listener; for example, "6,2" is
            // handled as type "6".
            String type = "";
            if (info.gameTypes.contains(",")) {
                type = info.gameTypes.split(",")[0];
            } else {
                type = info.gameTypes;
            }
            // Types 5 and 6 get NoDoubleNetClickListener and all other types get
            // NoDoubleClickListener; both start play through mIntercept and log the tap.
            switch (type) {
                case "5":
                case "6":
                    mPlayIcon.setOnClickListener(new NoDoubleNetClickListener(this) {
                        @Override
                        public void onNoDoubleClick(View view) {
                            mIntercept.doPlayGameClick(info);

                            new SimpleBIInfo.Creator("detail_2", "游戏详情终端页面")//游戏详情- play按钮
                                    .rese8("点击 游戏详情终端页-play按钮（xxx游戏）")
                                    .replaceXXX(info.gameName)
                                    .gameId(mGameId)
                                    .submit();
                        }
                    });
                    // This return leaves the whole method, so for types 5 and 6 the VIP button and
                    // the countdown below are not set up in this fill.
                    return;
                default:
                    mPlayIcon.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            mIntercept.doPlayGameClick(info);

                            new SimpleBIInfo.Creator("detail_2", "游戏详情终端页面")//游戏详情- play按钮
                                    .rese8("点击 游戏详情终端页-play按钮（xxx游戏）")
                                    .replaceXXX(info.gameName)
                                    .gameId(mGameId)
                                    .submit();
                        }
                    });
            }

            // Open-VIP button: a logged-in user sees it for a member game (memberGameLevel not 0)
            // only when not already a VIP, while a logged-out user sees it for any member game.
            // mCurrentUserIsVip is updated by setData.
            if (MiguSdkUtils.getInstance().isLogin()) {
                if (info.memberGameLevel != 0 && !GlobalAboutGames.getInstance().mCurrentUserIsVip) {
                    updateOpenVipStatus(true);
                } else {
                    mOpenVipLayout.setVisibility(View.GONE);
                }
            } else {
                if (info.memberGameLevel != 0) {
                    updateOpenVipStatus(false);
                } else {
                    mOpenVipLayout.setVisibility(View.GONE);
                }
            }

            // The countdown replaces the play button while freeSign is 1, as long as neither this
            // call nor an earlier end event has finished it.
            if (info.freeSign == 1 && !isTimerEnd && !mTimerEnded) {
                // mTimerStarted keeps later refills, such as the one after a VIP lookup, from
                // restarting the clock. countDown is in milliseconds and is cut to whole seconds,
                // so 90500 becomes 90.
                if (!mTimerStarted) {
                    mTimerStarted = true;
                    mTimer.start((int) (info.countDown / 1000));
                    // When the clock ends, the bar is rebuilt with isTimerEnd true, which hides
                    // the timer and leaves the play button showing. The name's superscript is then
                    // redrawn with only the VIP mark.
                    mTimer.setEndListener(() -> {
                        mTimerEnded = true;
                        fillPlayIconLayout(mGameInfo, true);
                        mSuperscriptUtil.clearList().addVip(mGameInfo.memberGameLevel).into(mGameName, mGameInfo.gameName);
                    });
                }
                mTimerLayout.setVisibility(View.VISIBLE);
                mPlayIcon.setVisibility(View.GONE);
                // Tapping the running timer also starts play through mIntercept.
                mTimerLayout.setOnClickListener(new NoDoubleNetClickListener(this) {
                    @Override
                    public void onNoDoubleClick(View view) {
                        mIntercept.doPlayGameClick(info);
                    }
                });
            } else {
                // Outside the countdown case the timer row is hidden, so the play button set
                // visible above is what shows.
                mTimerLayout.setVisibility(View.GONE);
            }
        } else {//不是在线游戏
            // A game that is not online shows the offline icon in place of play and archive; the
            // collect button keeps working.
            mPlayIcon.setVisibility(View.GONE);
            mArchive.setVisibility(View.GONE);
            mOfflineIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示开通会员按钮
     */
    private void updateOpenVipStatus(boolean login) {
        // When the download icon is showing, the play button's width is set to 192dp before the
        // VIP button is shown.
        if (mDownloadLayout.getVisibility() == View.VISIBLE) {
            ((RelativeLayout.LayoutParams) mPlayIcon.getLayoutParams()).width = ScreenUtils.dp2px(192);
        }
        mOpenVipLayout.setVisibility(View.VISIBLE);
        mOpenVipLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new SimpleBIInfo.Creator("detail_22", "游戏详情终端页面")//游戏详情-开通会员
                        .rese8("点击 游戏详情终端页-开通会员")
                        .gameId(mGameId)
                        .submit();

                // Login is checked again at tap time: a logged-in user goes straight to the VIP
                // page, and otherwise the VIP page opens only after a successful login.
                if (MiguSdkUtils.getInstance().isLogin()) {
                    Intent intent = new Intent(GameDetailActivity.this, VipActivity.class);
                    startActivity(intent);
                } else {
                    MiguSdkUtils.getInstance().login(GameDetailActivity.this, new LoginSuccessCallback() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(GameDetailActivity.this, VipActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens an external download address. Empty values and anything not starting with "http" are
     * ignored; the "http" check also lets "https" through.
     */
    private void jump2WebBrowser(String download) {
        if (TextUtils.isEmpty(download)) return;
        if (!download.startsWith("http") && !download.startsWith("https")) return;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(download));
            // First asks for the stock Android browser by component. If starting it throws, for
            // example because that package is not installed, the catch sends the same VIEW intent
            // without a component and lets the system pick a handler.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(download));
            startActivity(intent);
        }

    }

    /**
     * 游戏开发商图片
     */
    private void fillCompanyLayout(String pic) {
        // An empty picture address leaves the developer picture section untouched.
        if (!TextUtils.isEmpty(pic)) {
            mCompanyLayout.setVisibility(View.VISIBLE);
            // The picture spans this width, and its height keeps the bitmap's aspect ratio: if the
            // width is 900px, a 1200x300 bitmap gets 900 / 1200 * 300 = 225px.
            int screenWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(ScreenUtils.calculateValueFloat(96));
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mCompanyImg.getLayoutParams();
            // The layout params are changed inside the Glide callback, once the bitmap's size is
            // known, and the bitmap is set on the view after that.
            GlideApp.with(this).asBitmap().load(ImagePicUtil.getSdPic(pic)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    ll.width = screenWidth;
                    ll.height = (int) (screenWidth / (float) width * height);
                    mCompanyImg.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * 专题文章列表: each article with its text and first picture; a tap opens it in the viewer with
     * pageType 6, so the viewer fetches it and shows its like/collect bar.
     */
    private void fillArticleLayout(ArrayList<ArticleBaseBean> data) {
        // The caller passes a non-null list; an empty one leaves the section untouched.
        if (data.size() == 0) return;
        mArticleLayout.setVisibility(View.VISIBLE);
        mArticleContent.setLayoutManager(new LinearLayoutManager(this));
        mArticleContent.setAdapter(new BaseQuickAdapter<ArticleBaseBean, BaseViewHolder>(R.layout.item_game_detail_article, data) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleBaseBean item) {
                helper.setText(R.id.article_text, item.contentTxt);
                ImageView pic = helper.getView(R.id.article_pic);
                // Only the first media item's thumbnail is loaded into the row's picture.
                if (item.mediaList != null && item.mediaList.size() > 0) {
                    GlideApp.with(GameDetailActivity.this).load(ImagePicUtil.getSdPic(item.mediaList.get(0).thumbnail))
                            .placeholder(R.drawable.round_stroke_6_default).error(R.drawable.round_stroke_6_default).into(pic);
                }
                helper.itemView.setOnClickListener(new NoDoubleNetClickListener(GameDetailActivity.this) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The viewer's zoom starts from the picture's place on this screen.
                        ImageTransitionDesc desc = new ImageTransitionDesc();
                        desc.rect = new Rect();
                        pic.getGlobalVisibleRect(desc.rect);
                        desc.scaleType = pic.getScaleType();
                        ArrayList<ImageTransitionDesc> descList = new ArrayList<>();
                        descList.add(desc);
                        PictureAndVideoBean bean = new PictureAndVideoBean();
                        bean.articleBaseBean = item;
                        TopicUtil.goToArticleMediaDetailActivityNew(GameDetailActivity.this, bean, 0, 0, 0, false, 0, 6, descList);
                    }
                });
            }
        });
    }

    /**
     * Flips the collect state on the server: type "0" removes a current collect and "1" adds one.
     * Without a login it records collect as the pending action and starts login instead.
     */
    private void uploadCollectStatus() {
        if (!MiguSdkUtils.getInstance().isLogin()) {
            // Remembers that login was started for collecting, so the next fill can repeat the
            // request after login.
            mLoginType = 2;
            jumpToLoginActivity();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("gameId", mGameId);
        map.put("type", mIsCollect ? "0" : "1");
        HttpUtil.getInstance().postHandler("game/gameDetail/v9.2.1/collectGame", map, BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object data) {
                // The game info keeps the new state, so a later refill of the bottom bar shows it.
                updateCollectStatus(!mIsCollect);
                mGameInfo.isCollect = mIsCollect ? "1" : "0";
            }

            @Override
            public void connectFail(String message) {
                // A network failure and a server failure both keep the current state and only show
                // a toast.
                ToastUtils.showShort(R.string.net_disable);
            }

            @Override
            public void fail(String message, String returnCode) {
                ToastUtils.showShort(message);
            }
        });
    }
    //<editor-fold>=================================================================播放视频

    /**
     * 预览视频轮播
     */
    private void fillGalleryLayout(ArrayList<MediaBaseBean> media) {
        // On a first load with no media, mGalleryAdapter stays null, so the video helpers below
        // return early.
        if (media == null || media.size() == 0) return;

        mGallery.setVisibility(View.VISIBLE);
        // Clears any fling listener left on the RecyclerView before its layout manager and adapter
        // are replaced.
        mGallery.setOnFlingListener(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mGallery.setLayoutManager(linearLayoutManager);
        // mGameInfo must already be set here; a portrait value of "0" passes 0 to the adapter and
        // any other value passes 1.
        mGalleryAdapter = new GalleryAdapter(this, media, mGameId, "0".equals(mGameInfo.portrait) ? 0 : 1);
        mGallery.setAdapter(mGalleryAdapter);
        try {
            // Caps fling speed at 4000 px/s by writing RecyclerView's private mMaxFlingVelocity
            // through reflection; if that fails, the error is logged and the default speed stays.
            Field field = mGallery.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(mGallery, 4000);
        } catch (Exception e) {
            L.e("fling speed error");
        }
        // Removing the previous listener keeps a refill, such as the one after login, from
        // stacking listeners that would each play, pause and log.
        if (mGalleryScrollListener != null) {
            mGallery.removeOnScrollListener(mGalleryScrollListener);
        }
        mGalleryScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the first fully visible item decides playback.
                    // Position 0 is treated as 1, so item 1 is checked when item 0 is fully
                    // visible. A view type of 1 plays that item, and any other type pauses and
                    // forgets the position.
                    int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    first = first == 0 ? 1 : first;
                    if (mGalleryAdapter.getItemViewType(first) == 1) {
                        playVideo(first);
                    } else {
                        pauseVideo(true);
                    }
                    // The last fully visible index is logged when it differs from the previous one
                    // and is not -1; the stored index is updated even when it is -1.
                    int index = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (mGalleryCurrentPosition != index && index != -1) {
                        new SimpleBIInfo.Creator("detail_10", "游戏详情终端页面")//游戏详情- 滑动 图片至第n张
                                .rese8("滑动 游戏详情终端页图片至第n张（xxx游戏）")
                                .gameId(mGameId)
                                .index(index)
                                .submit();
                    }
                    mGalleryCurrentPosition = index;
                }
            }
        };
        mGallery.addOnScrollListener(mGalleryScrollListener);

    }

    /**
     * Does nothing without an adapter, or when the position is already the adapter's playing
     * position, so repeated idle events do not restart the same video.
     */
    private void playVideo(int position) {
        if (mGalleryAdapter == null) return;
        if (position != mGalleryAdapter.mPlayPosition) {
            mGalleryAdapter.playVideo(position);
        }
    }

    /**
     * Plays the position saved by pauseVideo(false) and then clears it, so a second resume does
     * nothing until the next pause.
     */
    private void resumeVideo() {
        if (mLastPlaying != -1) {
            playVideo(mLastPlaying);
            mLastPlaying = -1;
        }
    }

    /**
     * clear true forgets the playing position, used when the gallery settles on a picture. clear
     * false keeps it for resumeVideo, used on page pause or when the header scrolls away.
     */
    private void pauseVideo(boolean clear) {
        if (mGalleryAdapter == null) return;
        if (!clear) {
            mLastPlaying = mGalleryAdapter.mPlayPosition;
        } else {
            mLastPlaying = -1;
        }
        mGalleryAdapter.pauseVideo();
    }

    //</editor-fold>=================================================================播放视频end


    private void fillDescLayout(String desc) {
        // Empty text leaves the section untouched; expand and collapse are logged as separate BI
        // events.
        if (!TextUtils.isEmpty(desc)) {
            mGameDescLayout.setVisibility(View.VISIBLE);
            mGameDesc.setText(desc);
            mGameDesc.setOnExpandStateChangeListener((v, isExpand) -> {
                if (isExpand) {
                    new SimpleBIInfo.Creator("detail_8", "游戏详情终端页面")//游戏详情-更多按钮
                            .rese8("点击 游戏详情终端页-更多按钮（xxx游戏）")
                            .gameId(mGameId)
                            .submit();
                } else {
                    new SimpleBIInfo.Creator("detail_9", "游戏详情终端页面")//游戏详情-收回按钮
                            .rese8("点击 游戏详情终端页-收回按钮（xxx游戏）")
                            .gameId(mGameId)
                            .submit();
                }
            });
        }
    }

    private void fillGloryLayout(ArrayList<String> glory) {
        // The honors section is filled only for a non-empty list.
        if (glory != null && glory.size() != 0) {
            mGloryLayout.setVisibility(View.VISIBLE);
            mGloryContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mGloryContent.setAdapter(new GloryAdapter(glory));
        }
    }

    private void fillStoreLayout(ArrayList<StoreInfo> store) {
        if (store != null && store.size() > 0) {
            mStoreLayout.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off, so the store rows do not scroll on their own apart
            // from the page.
            LinearLayoutManager lm = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mStoreLayout.setLayoutManager(lm);
            mStoreLayout.setAdapter(new StoreAdapter(store));
            // Only the first store supplies the header's price, unit and label. Sources "3", "2"
            // and "1" map to the three store labels; any other value leaves mGameSource as it was,
            // which is null on a first load.
            StoreInfo info = store.get(0);
            mGamePrice = info.price;
            mGameUnit = info.unit;
            if ("3".equals(info.source)) {
                mGameSource = "AppStore售价";
            } else if ("2".equals(info.source)) {
                mGameSource = "GooglePlay售价";
            } else if ("1".equals(info.source)) {
                mGameSource = "TapTap售价";
            }
        }
    }

    /**
     * Regular-game header. setGameBaseInfo calls it after fillStoreLayout because the price it
     * shows comes from the fields that method sets.
     */
    private void fillGameInfoLayout(GameDetail game) {
        if (game == null) return;
        mGameInfoLayout.setVisibility(View.VISIBLE);
        mGameIcon.setHostGame(game);
        GlideApp.with(this).load(game.gameIcon).placeholder(R.mipmap.migu_default_icon).error(R.mipmap.migu_default_icon).into(mGameIcon.getImageView());
        mSuperscriptUtil.addSign(mGameName, game);
        mSubName.setText(game.gameName);
        mGameInfoShortDesc.setText(game.tags);
        // Released games ("1") hide the planned date and the subscribe button. A free game
        // (memberGameLevel 0) also hides price, source and divider and moves the name to 15dp from
        // the top.
        if ("1".equals(game.putawayStatus)) {//已上架
            mGameInfoPutawayTime.setVisibility(View.GONE);
            mGameInfoSubscribeLayout.setVisibility(View.GONE);
            if (game.memberGameLevel == 0) {
                mGameInfoPrice.setVisibility(View.GONE);
                mGameInfoSource.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGameName.getLayoutParams();
                lp.topMargin = ScreenUtils.dp2px(15);
            } else {
                mGameInfoPutawayTime.setVisibility(View.GONE);
                mGameInfoSubscribeLayout.setVisibility(View.GONE);
                // A member game shows the price and divider only when a store price exists. Unit 3
                // keeps the source view visible but empty; other units show the store label.
                if (!TextUtils.isEmpty(mGamePrice) && game.memberGameLevel != 0) {
                    mGameInfoPrice.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    if (mGameUnit != 3) {
                        mGameInfoSource.setVisibility(View.VISIBLE);
                        mGameInfoSource.setText(mGameSource);
                    } else {
                        mGameInfoSource.setVisibility(View.VISIBLE);
                        mGameInfoSource.setText("");
                    }
                    mGameInfoPrice.setText(mGamePrice);
                }
            }
        } else {
            // Unreleased games hide the price row and show the planned date and the subscribe
            // toggle.
            mGameInfoPrice.setVisibility(View.GONE);
            mGameInfoSource.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(game.putawayTime)) {
                // putawayTime is split on "-". With three or more parts, the second is shown as
                // the month and the third as the day; with fewer parts the date view is left as it
                // was.
                String[] putawayTime = game.putawayTime.split("-");
                StringBuilder builder = new StringBuilder();
                if (putawayTime.length >= 3) {
                    mGameInfoPutawayTime.setVisibility(View.VISIBLE);
                    mGameInfoPutawayTime.setText(builder.append("计划上架时间: ").append(putawayTime[1]).append("月").append(putawayTime[2]).append("日"));
                }
            }
            //是否预约
            boolean currentSubscribeStatus = "1".equals(game.isSubscribe);
            // Same pending-login pattern as collect: mLoginType 1 together with a fresh login
            // sends one subscribe, which is skipped when the game is already subscribed.
            updateSubscribeStatus(currentSubscribeStatus);
            if (mLoginSuccess) {
                if (mLoginType == 1) {
                    mLoginType = 0;
                    if (!currentSubscribeStatus) {
                        uploadSubscribeStatus();
                    }
                }
            }
            // 订阅状态点击事件
            mGameInfoSubscribeLayout.setOnClickListener(view -> uploadSubscribeStatus());
        }
    }

    /**
     * Console header, used when gameType is 1; it has no price, release-date or subscribe
     * handling. A blank developer name hides the developer line but keeps its space (INVISIBLE).
     */
    private void fillConsoleGameInfoLayout(GameDetail info) {
        if (info == null) return;
        mConsoleGameIcon.setHostGame(info);
        GlideApp.with(this).load(ImagePicUtil.getSdPic(info.gameIcon))
                .placeholder(R.drawable.round_stroke_2_default)
                .error(R.drawable.round_stroke_2_default)
                .into(mConsoleGameIcon.getImageView());
        mConsoleGameInfoLayout.setVisibility(View.VISIBLE);
        mSuperscriptUtil.addSign(mConsoleGameName, info);
        mConsoleGameNameEU.setText(info.englishName);
        if (TextUtils.isEmpty(info.developerName)) {
            mConsoleDeveloper.setVisibility(View.INVISIBLE);
        } else {
            mConsoleDeveloper.setText(getString(R.string.detail_developer, info.developerName));
        }
        mConsoleLabel.setText(info.tags);
        mSubName.setText(info.gameName);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, in initView.
        if (v.getId() == R.id.detail_back) {
            new SimpleBIInfo.Creator("detail_15", "游戏详情终端页面")//游戏详情 返回按钮
                    .rese8("点击 游戏详情终端页-返回按钮（xxx游戏）")
                    .gameId(mGameId)
                    .submit();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void jumpToLoginActivity() {
        // When offline, only a toast is shown and no login starts. The SDK login is given no
        // callback, so this page reacts to a login through handleLoginEvent.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_disable);
            return;
        }
        MiguSdkUtils.getInstance().login(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a video paused by onPause and refreshes VIP status; setData then rebuilds the
        // bottom bar. It also marks the page active for netWorkChanged.
        resumeVideo();
        queryUserVipInfoPresenter.queryUserVipInfo();
        mIsActive = true;
        new SimpleBIInfo.Creator("enter", "游戏详情终端页面")//进入 游戏详情 页面列表（xxx游戏）
                .rese8("进入 游戏详情终端页列表（xxx游戏）")
                .gameId(mGameId)
                .submit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActive = false;
        new SimpleBIInfo.Creator("exit", "游戏详情终端页面")//退出 游戏详情 页面列表（xxx游戏）
                .rese8("退出 游戏详情终端页列表（xxx游戏）")
                .gameId(mGameId)
                .submit();
        // Pausing with the position kept lets onResume continue the same video.
        pauseVideo(false);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter attached in initData and stops the countdown before
        // super.onDestroy runs.
        mPresenter.disAttach();
        if (mTimer != null) {
            mTimer.stop();
        }
        super.onDestroy();
    }

    // 刷新收藏按钮显示状态
    private void updateCollectStatus(final boolean collected) {
        // Sets the icon and mIsCollect together and posts MyCollectionEvent on every call,
        // including the plain display during a fill, not only after a change.
        if (collected) {
            mGameCollectIcon.setImageResource(R.mipmap.game_collect);
        } else {
            mGameCollectIcon.setImageResource(R.mipmap.game_uncollect);
        }
        mIsCollect = collected;
        EventBus.getDefault().post(new MyCollectionEvent(1, collected));
    }

    // 刷新订阅按钮显示状态
    private void updateSubscribeStatus(final boolean subscribed) {
        // Same pattern for subscribe: icon, text and mIsSubscribe are set together, then a
        // SubscribeEvent is posted on every call.
        if (subscribed) {
            mGameInfoSubscribeIcon.setImageResource(R.mipmap.subscribe_yes);
            mGameInfoSubscribeDesc.setText(R.string.game_subscribe_yes);
        } else {
            mGameInfoSubscribeIcon.setImageResource(R.mipmap.subscribe_no);
            mGameInfoSubscribeDesc.setText(R.string.game_subscribe_no);
        }
        mIsSubscribe = subscribed;
        EventBus.getDefault().post(new SubscribeEvent());
    }

    //上传 订阅按钮点击事件并改变状态
    private void uploadSubscribeStatus() {
        // Without a login, records subscribe as the pending action and starts login; the fill
        // after LoginEvent then sends it.
        if (!MiguSdkUtils.getInstance().isLogin()) {
            mLoginType = 1;
            jumpToLoginActivity();
            return;
        }
        GameSubscribeReqBean bean = new GameSubscribeReqBean();
        bean.gameId = mGameId;
        // Subscribe (type "1") and cancel (type "0") go to the same endpoint. Each success flips
        // mIsSubscribe and shows its own toast, and each failure keeps the state and shows a
        // failure toast.
        if (!mIsSubscribe) {
            new SimpleBIInfo.Creator("detail_24", "游戏详情终端页面")//游戏详情 -订阅按钮
                    .rese8("点击 游戏详情终端页-订阅按钮")
                    .gameId(mGameId)
                    .submit();

            bean.type = "1";
            HttpUtil.getInstance().postHandler("game/subscribe/v9.0.0/subscribe", bean, BaseRspBean.class, new HttpCallBack() {
                @Override
                public void success(Object data) {
                    mIsSubscribe = !mIsSubscribe;
                    updateSubscribeStatus(mIsSubscribe);
                    ToastUtils.showShort(R.string.order_sucess_toast);
                }

                @Override
                public void connectFail(String message) {
                    ToastUtils.showShort(R.string.net_disable);
                }

                @Override
                public void fail(String errorCode, String errorMessage) {
                    ToastUtils.showShort(R.string.detail_subscribe_fail);
                }
            });
        } else {
            new SimpleBIInfo.Creator("detail_25", "游戏详情终端页面")//游戏详情-取消订阅按钮
                    .rese8("点击 游戏详情终端页-取消订阅按钮")
                    .gameId(mGameId)
                    .submit();
            bean.type = "0";

            HttpUtil.getInstance().postHandler("game/subscribe/v9.0.0/subscribe", bean, BaseRspBean.class, new HttpCallBack() {
                @Override
                public void success(Object data) {
                    mIsSubscribe = !mIsSubscribe;
                    updateSubscribeStatus(mIsSubscribe);
                    ToastUtils.showShort(R.string.order_fail_toast);
                }

                @Override
                public void connectFail(String message) {
                    ToastUtils.showShort(R.string.net_disable);
                }

                @Override
                public void fail(String errorCode, String errorMessage) {
                    ToastUtils.showShort(R.string.detail_unSubscribe_fail);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePaySuccessEvent(PaySuccessEvent event) {
        // After a payment the bottom bar is rebuilt from the stored game; when mGameInfo is still
        // null this does nothing.
        fillPlayIconLayout(mGameInfo, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent event) {
        // The page is filled again as logged in, and the fill sends the pending subscribe or
        // collect (mLoginType) once.
        mLoginSuccess = true;
        mPresenter.getGameBaseInfo(mGameId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChanged(NetChangeEvent event) {
        // Resumes the remembered video only when the new network is not mobile and the page is in
        // the foreground.
        if (!NetworkUtils.isMobileNetwork() && mIsActive) {
            resumeVideo();
        }
    }

    @Override
    public void setGameBaseInfo(GameBaseInfo mBaseInfo) {
        // Results that arrive after the activity is destroyed are dropped; a null body is reported
        // as a network problem.
        if (isActivityDestroyed) return;
        if (mBaseInfo == null) {
            ToastUtils.showShort(R.string.net_disable);
            return;
        }

        // mGameInfo is assigned first because fillGalleryLayout reads its portrait flag, and
        // fillStoreLayout runs before the header fill that reads the store price.
        mGameInfo = mBaseInfo.gameInfoResp;
        fillGalleryLayout(mBaseInfo.mediaList); //预览图片视频
        fillGloryLayout(mBaseInfo.honorList);   //获得荣誉
        fillDescLayout(mGameInfo.sectionGameDesc);  //游戏介绍
        fillStoreLayout(mBaseInfo.evaluateList);//商店评分
        // gameType picks the regular or the console header.
        if (gameType == 0) {
            fillGameInfoLayout(mGameInfo);  //游戏信息
        } else {
            fillConsoleGameInfoLayout(mGameInfo);
        }
        fillCompanyLayout(mGameInfo.developerPic);//游戏开发商
        fillPlayIconLayout(mGameInfo, false);   //底部播放按钮
    }

    @Override
    public void setGameRecommend(ArrayList<GameDetail> data) {
        fillRecommendLayout(data, mGameId);  //猜你喜欢
    }

    @Override
    public void setGameDeveloper(GameDetailDeveloperInfo data) {
        // A null result leaves the same-developer section untouched.
        if (data != null) {
            fillDeveloperLayout(data.developerGames, mGameId, data.developerName);//同开发商
        }
    }

    @Override
    public void setGameArticle(ArrayList<ArticleBaseBean> data) {
        if (data != null) {
            fillArticleLayout(data);//专题文章列表
        }
    }

    /**
     * Built like the same-developer strip but with the adapter flag true; a null or empty list
     * leaves the section untouched.
     */
    private void fillRecommendLayout(ArrayList<GameDetail> recommend, String id) {
        if (recommend != null && recommend.size() > 0) {
            mRecommendLayout.setVisibility(View.VISIBLE);
            mRecommendContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            if (gameType == 1) {
                mRecommendContent.setAdapter(new ConsoleRecommendAdapter(this, recommend, id, true));
            } else {
                mRecommendContent.setAdapter(new RecommendAdapter(this, recommend, id, true));
            }
        }
    }

    @Override
    public void setData(UserVipInfoBeen rsp) {
        // Acts only for a logged-in user whose result has memberRights; otherwise the global VIP
        // flag keeps its old value and the bar is not rebuilt.
        if (MiguSdkUtils.getInstance().isLogin() && rsp != null && rsp.resultData != null && ((UserVipInfoBeen.ResultDataBean) rsp.resultData).memberRights != null) {
            // A rightsType of "-1" means no membership and clears the flag; any other type copies
            // vipFlag. The bottom bar is then rebuilt so the open-VIP button follows the new
            // value.
            if (!TextUtils.equals("-1", ((UserVipInfoBeen.ResultDataBean) rsp.resultData).memberRights.rightsType)) {
                //会员
                GlobalAboutGames.getInstance().mCurrentUserIsVip = ((UserVipInfoBeen.ResultDataBean) rsp.resultData).memberRights.vipFlag;
            } else {
                //非会员
                GlobalAboutGames.getInstance().mCurrentUserIsVip = false;
            }
            fillPlayIconLayout(mGameInfo, false);
        }
    }

    @Override
    public void queryFail() {

    }

    @Override
    public void jumpToPlayActivity(GameDetail detail, UserVipInfoBeen.ResultDataBean rsp) {

    }

    @Override
    public void jumpToPlayActivity(CloudExtraBean extra) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void cancelPlay(int... run) {

    }
}
