/*
 * Builds the game hall home screen from the floor list fetched by GameListPresenter, in one of two
 * layouts: a non-scrolling RecyclerView inside ObservableNestedScrollView (under refreshlayout)
 * for several floors, or a self-scrolling, paged RecyclerView (under refreshlayoutextra) for a
 * single recommend or subject floor. initData must run before initView, because initView binds the
 * adapters and presenters that initData creates. getData asks the presenter for floors, and the
 * answer comes back through setFloor or setFloorFail. VIP info is queried on pull-to-refresh and
 * on login or pay events, then pushed into both adapters through setData. Short-video playback is
 * started or paused from scroll-state changes and lifecycle callbacks, and onDestroy resets shared
 * singleton and static state.
 */
package cn.telvebex.gamehall.ui.activity.game;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.event.H5HuafeiPayEvent;
import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.event.PayEvent;
import cn.telvebex.gamehall.model.bean.gamelist.FloorTypeRspBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.presenter.game.gamelist.GameFloorPresenter;
import cn.telvebex.gamehall.presenter.game.gamelist.GameListContact;
import cn.telvebex.gamehall.presenter.game.gamelist.GameListPresenter;
import cn.telvebex.gamehall.presenter.login.LoginPresenter;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipContact;
import cn.telvebex.gamehall.rxjava.presenter.queryUserVipInfoPresenter.QueryUserVipInfoPresenter;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.adapter.game.GameFloorListAdapter;
import cn.telvebex.gamehall.ui.adapter.game.GameFloorModule;
import cn.telvebex.gamehall.ui.adapter.game.ListItemType;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.GetSocketHostAddress;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.CommonLoadMoreView;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEndExtra;
import cn.telvebex.gamehall.widget.scrollview.ObservableNestedScrollView;
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends BaseActivity implements GameListContact.view, QueryUserVipContact.view {
    ObservableNestedScrollView nestedScrollView;
    SwipeRefreshLayout refreshlayout,refreshlayoutextra;
    GameListPresenter gameListPresenter;
    QueryUserVipInfoPresenter queryUserVipInfoPresenter;
    GameFloorListAdapter gameFloorListAdapter,gameFloorListAdapterExtra;
    SwipeToloadLayoutForEnd swipeToloadLayoutForEnd;
    SwipeToloadLayoutForEndExtra swipeToloadLayoutForEndExtra;

    RecyclerView recyclerview,recyclerviewextra;
    GameFloorPresenter gameFloorPresenter;
    /**
     * Page index for the extra list's paging. setFloor resets it to 1, and it is incremented
     * before each load-more request, so the first request after a refresh asks for page 2.
     */
    int currentPage= 1;
    /**
     * Stays false until setFloor has run at least once, even with empty data. It is handed to both
     * adapters with each VIP result.
     */
    boolean isLoad;


    @Override
    public void initData() {
        BIUtil.saveBIInfoType("launch", "启动 客户端");
        gameFloorPresenter = new GameFloorPresenter();
        gameListPresenter = new GameListPresenter(this);
        queryUserVipInfoPresenter = new QueryUserVipInfoPresenter(this);
        gameFloorListAdapter = new GameFloorListAdapter(this);
        gameFloorListAdapterExtra= new GameFloorListAdapter(this);
        new GetSocketHostAddress().getStartParms();
        LoginPresenter loginPresenter = new LoginPresenter();
        // Logs in with the default type. A LoginEvent received later triggers the VIP query in
        // event(LoginEvent).
        loginPresenter.login(loginPresenter.DEFAULT_TYPE);
    }

    @Override
    public int getContentView() {
        return R.layout.migu_activity_game;
    }

    @Override
    public void initView() {

        nestedScrollView = findViewById(R.id.swipe_target);

        refreshlayout = findViewById(R.id.refreshlayout);
        refreshlayoutextra = findViewById(R.id.refreshlayoutextra);

        swipeToloadLayoutForEnd = findViewById(R.id.swipeToLoadLayout);
        swipeToloadLayoutForEndExtra = findViewById(R.id.swipeToLoadLayoutExtra);

        swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
        // Load-more stays enabled on the main layout, but the listener only marks the end, so
        // pulling up shows the end state and sends no request.
        swipeToloadLayoutForEnd.setOnLoadMoreListener(() -> swipeToloadLayoutForEnd.setLoadMoreEnd());

        // Disabled until recommend or subject data arrives; the presenter callbacks in setFloor
        // turn it back on.
        swipeToloadLayoutForEndExtra.setLoadMoreEnabled(false);
        swipeToloadLayoutForEndExtra.setOnLoadMoreListener(() -> swipeToloadLayoutForEndExtra.setLoadMoreEnd());

        recyclerview = findViewById(R.id.recyclerview);
        recyclerviewextra = findViewById(R.id.swipe_target_extra);

        // Refetches floors and VIP info. The spinner is stopped in setFloor or setFloorFail, not
        // here.
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                queryUserVipInfoPresenter.queryUserVipInfo();
            }
        });

        refreshlayoutextra.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while refreshing so no page request races the reload;
                // the setFloor callbacks re-enable it.
                swipeToloadLayoutForEndExtra.setLoadMoreEnabled(false);
                getData();
                queryUserVipInfoPresenter.queryUserVipInfo();
            }
        });

        // The main list refuses vertical scrolling, so the outer nested scroll view does all
        // scrolling. That is why video visibility for this list is checked through
        // nestedScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(gameFloorListAdapter);


        // The extra list scrolls by itself, which BaseQuickAdapter's load-more needs in order to
        // detect reaching the end.
        LinearLayoutManager linearLayoutManagerExtra = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        linearLayoutManagerExtra.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewextra.setLayoutManager(linearLayoutManagerExtra);
        recyclerviewextra.setAdapter(gameFloorListAdapterExtra);

        gameFloorListAdapterExtra.setLoadMoreView(new CommonLoadMoreView());
        gameFloorListAdapterExtra.bindToRecyclerView(recyclerviewextra);
        gameFloorListAdapterExtra.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request and not rolled back on failure. fail() and
                // loadMoreEnd() both call loadMoreEnd(true), so paging stops until a refresh
                // resets the page to 1.
                currentPage ++;
                gameFloorPresenter.getSubjectList(currentPage, false, new GameFloorPresenter.LoadMoreCallBack() {
                    @Override
                    public void success(Object o) {
                        gameFloorListAdapterExtra.loadMoreComplete();
                        // The callback delivers an Object; this cast assumes an ArrayList and
                        // would throw ClassCastException otherwise.
                        ArrayList datas = (ArrayList) o;
                        gameFloorListAdapterExtra.addSubjectData(datas);
                    }

                    @Override
                    public void loadMoreEnd() {
                        gameFloorListAdapterExtra.loadMoreComplete();
                        gameFloorListAdapterExtra.loadMoreEnd(true);
                    }

                    @Override
                    public void fail() {
                        gameFloorListAdapterExtra.loadMoreComplete();
                        gameFloorListAdapterExtra.loadMoreEnd(true);
                    }
                });
            }
        },recyclerviewextra);

        nestedScrollView.setOnScrollListener(new ObservableNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableNestedScrollView view, int scrollState) {
                // 0: scrolling has stopped
                if (scrollState == 0){
                    View videoView = view.findViewById(R.id.video);
                    if (videoView != null){
                        int[] location = new int[2] ;
                        videoView.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        // A negative y means the video's top is above the window's top, i.e.
                        // partly scrolled off, so all playback is paused. Otherwise the adapter is
                        // asked to start its video.
                        if (location[1] <0){
                            GSYVideoManager.onPause();
                        } else {
                            gameFloorListAdapter.startVideo();
                        }
                    }
                }

            }

            @Override
            public void onScroll(ObservableNestedScrollView scrollView, boolean b, int i, int i1, int i2, int i3) {

            }
        });

        recyclerviewextra.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is checked only when a drag begins, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    if (gameFloorListAdapterExtra.getRecommendListManager() != null) {
                        // Walks the children of the adapter's recommend-list layout manager,
                        // looking for the video view in each item.
                        int count = gameFloorListAdapterExtra.getRecommendListManager().getChildCount();
                        L.e("linearLayoutManagerExtra|"+count);
                        for (int i = 0; i < count; i++) {
                            View itemView = gameFloorListAdapterExtra.getRecommendListManager().findViewByPosition(i);
                            int type = gameFloorListAdapterExtra.getRecommendListManager().getItemViewType(itemView);

                            if (itemView != null) {
                                View videoView = itemView.findViewById(R.id.video);
                                if (videoView != null) {
                                    int[] location = new int[2] ;
                                    videoView.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                                    L.e("child|"+type+"|"+location[1]);
                                    // A video plays only if its top lies between 64dp and 364dp
                                    // from the window top. For example, at a density of 3 that is
                                    // 192px to 1092px.
                                    if (location[1] >ConvertUtils.dp2px(64) && location[1] < ConvertUtils.dp2px(364)){
                                        // Only items of view type 1 are started. A video found in
                                        // any other type pauses all playback instead.
                                        if (type ==1) {
                                            AutoPlayShortVideo video = (AutoPlayShortVideo) videoView;
                                            // 2: already playing
                                            if (video.getCurrentState() != 2) {
                                                video.startPlay(false);
                                            }
                                        }else {
                                            GSYVideoManager.onPause();
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });

    }

    @Override
    public void getData() {
        gameListPresenter.getFloor();
    }

    @Override
    public void setFloor(ArrayList<FloorTypeRspBean.Data> datas) {
        // Both spinners are stopped, whichever layout is showing.
        refreshlayout.setRefreshing(false);
        refreshlayoutextra.setRefreshing(false);
        currentPage= 1;
        // With null or empty data both lists keep their current content; only isLoad changes.
        if (datas != null && datas.size() > 0) {

            // The extra layout is chosen when the only floor is RECOMMEND, or when the first floor
            // is SUBJECT. For example, [SUBJECT, X] shows just the subject floor, while
            // [RECOMMEND, X] falls to the stacked layout.
            if (datas.size() == 1 &&datas.get(0).floorType == ListItemType.RECOMMEND || datas.get(0).floorType == ListItemType.SUBJECT){
                if (datas.get(0).floorType == ListItemType.RECOMMEND){
                    ArrayList<GameFloorModule>  floorModules = new ArrayList<>();
                    // Each layout starts with a HEAD module, followed by the floor module(s).
                    floorModules.add(new GameFloorModule(ListItemType.HEAD));
                    GameFloorModule gameFloorModule = new GameFloorModule(ListItemType.RECOMMEND_LIST);
                    gameFloorModule.itemName = datas.get(0).floorName;
                    floorModules.add(gameFloorModule);

                    gameFloorListAdapterExtra.loadMoreComplete();
                    // The recommend floor does no paging through the adapter, so its load-more
                    // footer is ended up front.
                    gameFloorListAdapterExtra.loadMoreEnd(true);
                    refreshlayout.setVisibility(View.GONE);
                    refreshlayoutextra.setVisibility(View.VISIBLE);
                    // setNewData runs in both success and fail, so HEAD and the floor title show
                    // even without recommend data. Only success re-enables the swipe load-more.
                    gameFloorPresenter.getRecommend(new GameFloorPresenter.CallBack() {
                        @Override
                        public void success(Object object) {
                            swipeToloadLayoutForEndExtra.setLoadMoreEnabled(true);

                            ArrayList categories = (ArrayList) object;
                            gameFloorListAdapterExtra.setRecommendListData(categories);
                            gameFloorListAdapterExtra.setNewData(floorModules);

                        }

                        @Override
                        public void fail() {
                            gameFloorListAdapterExtra.setNewData(floorModules);
                        }
                    });
                }else if (datas.get(0).floorType == ListItemType.SUBJECT){
                    ArrayList<GameFloorModule>  floorModules = new ArrayList<>();
                    floorModules.add(new GameFloorModule(ListItemType.HEAD));
                    GameFloorModule gameFloorModule = new GameFloorModule(ListItemType.SUBJECT_LIST);
                    gameFloorModule.itemName = datas.get(0).floorName;
                    floorModules.add(gameFloorModule);

                    // Loads page 1 (currentPage was just reset) with the flag set to true. Any of
                    // the three results installs floorModules, and only loadMoreEnd re-enables the
                    // swipe load-more here.
                    gameFloorPresenter.getSubjectList(currentPage, true, new GameFloorPresenter.LoadMoreCallBack() {
                        @Override
                        public void success(Object o) {
                            ArrayList list = (ArrayList) o;
                            gameFloorListAdapterExtra.setSubjectData(list);
                            gameFloorListAdapterExtra.setNewData(floorModules);

                        }

                        @Override
                        public void loadMoreEnd() {
                            swipeToloadLayoutForEndExtra.setLoadMoreEnabled(true);
                            gameFloorListAdapterExtra.setNewData(floorModules);
                        }

                        @Override
                        public void fail() {
                            gameFloorListAdapterExtra.setNewData(floorModules);
                        }
                    });
                    refreshlayout.setVisibility(View.GONE);
                    refreshlayoutextra.setVisibility(View.VISIBLE);
                }
            }else {
                // Stacked layout: HEAD followed by one module per floor, in the order received.
                // For example, floors [A, B] give [HEAD, A, B] in the main list.
                ArrayList<GameFloorModule>  floorModules = new ArrayList<>();
                floorModules.add(new GameFloorModule(ListItemType.HEAD));
                for (FloorTypeRspBean.Data data : datas) {
                    GameFloorModule gameFloorModule = new GameFloorModule(data.floorType);
                    gameFloorModule.itemName = data.floorName;
                    floorModules.add(gameFloorModule);
                }
                gameFloorListAdapter.setNewData(floorModules);
                refreshlayout.setVisibility(View.VISIBLE);
                refreshlayoutextra.setVisibility(View.GONE);
            }
        }
        // Marks that floors have been handled, even when the list was empty.
        isLoad = true;
    }

    @Override
    public void setFloorFail() {
        // On failure the spinners stop and the current content stays visible.
        refreshlayout.setRefreshing(false);
        refreshlayoutextra.setRefreshing(false);
        showToast("获取数据失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears login state held by the SDK singleton and GameFloorPresenter's static caches, so
        // they do not carry over into a later instance of this screen.
        MiguSdkUtils.getInstance().mLoginSuccessCallback = null;
        MiguSdkUtils.getInstance().userId = 0L;
        MiguSdkUtils.getInstance().phone = "";
        SdkConfig.startService = false;
        GameFloorPresenter.classifyGameMap.clear();
        GameFloorPresenter.classifyList = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginEvent loginEvent) {
        // Every login, pay or H5 pay event refetches VIP info, which reaches both adapters through
        // setData.
        queryUserVipInfoPresenter.queryUserVipInfo();
    }

    @Override
    public void setData(UserVipInfoBeen userVipInfoBeen) {
        // Both adapters receive the user info because either layout may be the visible one.
        gameFloorListAdapter.setUser(userVipInfoBeen,isLoad);
        gameFloorListAdapterExtra.setUser(userVipInfoBeen,isLoad);

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void queryFail() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // All video playback stops whenever the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SimpleBIInfo.Creator("prosdk_0", "分省SDK首页").rese8("进入 分省SDK首页").submit();
        // The null checks guard against the fields not yet being set. After that, the same rule as
        // when scrolling stops decides between pausing and starting the video.
        if (nestedScrollView != null && gameFloorListAdapter !=null) {
            View videoView = nestedScrollView.findViewById(R.id.video);
            if (videoView != null) {
                int[] location = new int[2];
                videoView.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                if (location[1] < 0) {
                    GSYVideoManager.onPause();
                } else {
                    gameFloorListAdapter.startVideo();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent payEvent) {
        queryUserVipInfoPresenter.queryUserVipInfo();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(H5HuafeiPayEvent payEvent) {
        queryUserVipInfoPresenter.queryUserVipInfo();
    }


}
