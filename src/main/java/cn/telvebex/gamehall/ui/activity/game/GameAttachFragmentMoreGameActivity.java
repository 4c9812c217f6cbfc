/*
 * Shows one paged list picked by the integer business id in the launching intent: 10 a two-column
 * subject grid, 11 host games, 12 classification games, 13 VIP games, 20 a taste-floor list.
 * initData reads the extras and builds three presenters. initView builds the adapter and layout
 * for that id and wires pull-to-refresh and load-more. getData asks for the first page. The
 * presenters answer through the listener callbacks, which replace or append rows and advance
 * mCurrentPage, the page cursor that refresh, load-more and every success handler share.
 */
package cn.telvebex.gamehall.ui.activity.game;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameClassifyBean;
import cn.telvebex.gamehall.model.bean.gamelibrary.HostGameBean;
import cn.telvebex.gamehall.model.bean.gamelibrary.SelectSubjectsBean;
import cn.telvebex.gamehall.model.bean.gamelibrary.TasteFloorBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyNameBeen;
import cn.telvebex.gamehall.model.bean.rsp.game.SubjectListBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.CommingGamesBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryVipActivitysyPicMode;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipChooseGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipHotGameBeen;
import cn.telvebex.gamehall.presenter.game.GameAttachFragmentPresenter;
import cn.telvebex.gamehall.presenter.game.TasteFreshFragmentPresenter;
import cn.telvebex.gamehall.presenter.game.VipFragmentPresenter;
import cn.telvebex.gamehall.ui.adapter.game.GameFloorSubjectListAdapter;
import cn.telvebex.gamehall.ui.adapter.gamelibrary.GameClassifyBaseAdapterForGameAttachFragment;
import cn.telvebex.gamehall.ui.adapter.gamelibrary.GameClassifyForGamesAdapter;
import cn.telvebex.gamehall.ui.adapter.gamelibrary.HostGameAdapter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.widget.CommonLoadMoreView;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd;
import cn.telvebex.gamehall.widget.swipetoload.OnLoadMoreListener;
import cn.telvebex.gamehall.widget.title.TitleView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three presenter listener interfaces, so it receives every callback they declare. Only
 * the paging callbacks for the five business ids do work; the rest are empty bodies.
 */
public class GameAttachFragmentMoreGameActivity extends BaseActivity implements GameAttachFragmentPresenter.NotifictionVipFragmentDataListener, VipFragmentPresenter.NotifictionVipFragmentDataListener, TasteFreshFragmentPresenter.NotifictionDataListener {


    /**
     * Intent extra key for the int business id that picks which list, adapter and presenter call
     * this screen uses; -1 when absent.
     */
    public static final String BUSSINESS_ID = "B_ID";
    private static final String TAG = "GameAttachFragmentMoreGameActivity";
    /**
     * Next page to request. A success handler compares it with 1 to choose between replacing and
     * appending rows, then increments it after any non-empty page. A value of -1 makes every
     * load-more listener stop without a request.
     */
    int mCurrentPage ;
    private int bussiness_id = -1 ;
    /**
     * These query values are static, so all instances of the activity share them and each initData
     * overwrites them. QUERY_TIME is not set by initData; only a host-games success sets it.
     */
    static int CLASSIFLYID = -1 ;
    static int TYPE = -1 ;
    static String  QUERY_TIME ;
    static String CLASSIFLY_NAME ;
    static String  FLOOR_ID ;
    RecyclerView recyclerview ;
    TitleView mTitle ;
    /**
     * Footer layout for the end tip. Its own load-more starts disabled and is enabled by
     * judgeCanShowEndTip once a list has no more rows.
     */
    SwipeToloadLayoutForEnd swipeToloadLayoutForEnd ;
    private GameAttachFragmentPresenter presenter ;
    private GameFloorSubjectListAdapter mPastSubjectAdapter ;
    private HostGameAdapter mHostGameAdapter ;
    private GameClassifyForGamesAdapter mGamesClassifyAdapter ;
    private GameClassifyForGamesAdapter mTasteGamesClassifyAdapter ;//发现好游戏 的分页
    private GameClassifyBaseAdapterForGameAttachFragment mVipGamesClassifyAdapter ;//VIP专区的分页数据
    SwipeRefreshLayout mSwipeRefreshLayout ;
    private VipFragmentPresenter  mVipFragmentPresenter ;
    private TasteFreshFragmentPresenter mTasteFreshFragmentPresenter ;

    @Override
    public void initData() {
        // Starts at page 1 so the first success handler call replaces the adapter data instead of
        // appending.
        mCurrentPage = 1 ;
        Intent intent = getIntent();
        bussiness_id = intent.getIntExtra(BUSSINESS_ID,-1) ;
        CLASSIFLYID = intent.getIntExtra("classiflyId", -1);
        TYPE = intent.getIntExtra("type", -1);
        // Name and floor id come from the extras bundle as strings. The name is used as the title
        // for ids 11, 12, 13 and 20, and the floor id is sent by the taste-floor requests.
        CLASSIFLY_NAME = intent.getExtras().getString("classiflyName") ;
        FLOOR_ID = intent.getExtras().getString("floor_id") ;
        // Without a business id there is no list to show, so the activity closes before any
        // presenter is created.
        if(bussiness_id==-1){
            finish();
            return ;
        }
        presenter = new GameAttachFragmentPresenter(this);
        mVipFragmentPresenter = new VipFragmentPresenter(this) ;
        // This presenter takes no constructor argument, so its listener is attached by a separate
        // call.
        mTasteFreshFragmentPresenter = new TasteFreshFragmentPresenter() ;
        mTasteFreshFragmentPresenter.setNotifictionDataListener(this) ;
    }

    @Override
    public void initView() {
        mTitle = (TitleView) findViewById(R.id.titleview) ;
        recyclerview = (RecyclerView) findViewById(R.id.swipe_target) ;
        swipeToloadLayoutForEnd = (SwipeToloadLayoutForEnd) findViewById(R.id.swipeToLoadLayout) ;
        // Kept off until a list reports its end, so the end-tip footer cannot show early.
        swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
        swipeToloadLayoutForEnd.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Any pull on the footer just puts it straight into its end state. The layout
                // serves only as a "no more" marker; paging itself goes through the adapter
                // listeners.
                swipeToloadLayoutForEnd.setLoadMoreEnd();
            }
        });
        mSwipeRefreshLayout =  (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline: show the toast and stop the spinner at once, because no callback will
                // arrive to stop it.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(R.string.net_disconnect_check);
                    swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                // Resetting to 1 makes the next success handler replace the whole list rather than
                // append to it.
                mCurrentPage = 1 ;
                if(mCurrentPage==-1){
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(GameAttachFragmentMoreGameActivity.this,"无更多",Toast.LENGTH_SHORT).show();
                }
                // Refresh repeats the first-page request for the current business id. Ids 10, 11
                // and 12 pass literal page 1; 13 and 20 pass mCurrentPage, which is 1 at this
                // point.
                switch (bussiness_id){
                    case 10://精彩专题
                        // Page size 14, and 1 as the last argument, the same values getData uses
                        // for the first page.
                        presenter.getPastSubjects(1, 14,1) ;
                        break;
                    case 11://热门主机游戏
                        // TYPE 1 sends flag 1 and any other value sends 0. The last argument is
                        // null on refresh, so no earlier query time is carried over.
                        if(TYPE==1){
                            presenter.getHostGames(CLASSIFLYID,1,1, null) ;
                        }else{
                            presenter.getHostGames(CLASSIFLYID,1,0, null) ;
                        }
                        break;
                    case 12://游戏分类的更多
                        presenter.getClassiflyGames(CLASSIFLYID, 1) ;
                        break;
                    case 13://Vip专区
                        // The class id goes as a string. For example, id 7 gives "7", with page 1
                        // and false.
                        mVipFragmentPresenter.getGameListByClassId(""+CLASSIFLYID,mCurrentPage,false);
                        break;
                    case 20://发现好游戏
                        // Page and page size go as strings. For example, page 1 gives "1" with
                        // size "10".
                        mTasteFreshFragmentPresenter.getTasteFloorId(false,FLOOR_ID,mCurrentPage+"","10") ;
                        break;
                    default:
                        break;
                }
            }
        });
        // Builds the adapter, layout manager and load-more listener for the current business id.
        // An id outside 10–13 and 20 leaves the list without an adapter or layout manager.
        switch (bussiness_id){
            case 10://精彩专题
                mPastSubjectAdapter = new GameFloorSubjectListAdapter(this) ;
                mPastSubjectAdapter.setLoadMoreView(new CommonLoadMoreView());
                // Two columns for the subject grid. GridLayoutManager extends LinearLayoutManager,
                // so the scroll-up callback's cast below also works here.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager);
                // The adapter is bound to the RecyclerView before disableLoadMoreIfNotFullPage,
                // which inspects the bound list to turn off load-more when the rows do not fill
                // the screen.
                mPastSubjectAdapter.bindToRecyclerView(recyclerview);
                mPastSubjectAdapter.disableLoadMoreIfNotFullPage() ;
                recyclerview.setAdapter(mPastSubjectAdapter) ;
                mPastSubjectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.net_disconnect_check);
                            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                            return;
                        }
                        L.e(TAG,"获取精彩专题 加载更多"+mCurrentPage);
                        // Returns without a request and without marking the adapter's load-more
                        // finished.
                        if(mCurrentPage==-1){
                            return ;
                        }
                        // This listener is only built when the business id is 10, so the last
                        // argument is always 0 here, whereas first load and refresh send 1.
                        presenter.getPastSubjects(mCurrentPage,14,bussiness_id==10?0:1) ;
                    }
                }, recyclerview);
                break;
            case 11://热门主机游戏
                // Host-game rows are HostGameBean wrappers; getHostGamesSuccess builds them with
                // mould type 1.
                mHostGameAdapter = new HostGameAdapter(this,1,null) ;
                mHostGameAdapter.setLoadMoreView(new CommonLoadMoreView());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setNestedScrollingEnabled(true);
                recyclerview.setLayoutManager(linearLayoutManager);
                // A zero change duration makes item change updates instant, without the default
                // cross-fade.
                recyclerview.getItemAnimator().setChangeDuration(0);
                recyclerview.setAdapter(mHostGameAdapter);
                mHostGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.net_disconnect_check);
                            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                            return;
                        }
                        L.e(TAG,"获主机游戏 加载更多"+mCurrentPage);
                        // Marks load-more finished so the footer stops asking.
                        if(mCurrentPage==-1){
                            mHostGameAdapter.loadMoreEnd();
                            return ;
                        }
                        if(TYPE==1){
                            // Later pages send the queryTime saved from the previous successful
                            // host-games response, unlike first load and refresh, which send null.
                            presenter.getHostGames(CLASSIFLYID,mCurrentPage,1,QUERY_TIME) ;
                        }else {
                            presenter.getHostGames(CLASSIFLYID,mCurrentPage,0,QUERY_TIME) ;
                        }
                    }
                },recyclerview);
                break;
            case 12://游戏分类的更多
                // The shared cursor mCurrentPage supplies the page number here;
                // getClassiflyGamesSuccess advances it after each non-empty page.
                mGamesClassifyAdapter = new GameClassifyForGamesAdapter(this,2) ;
                mGamesClassifyAdapter.setLoadMoreView(new CommonLoadMoreView());
                LinearLayoutManager linearLayout = new LinearLayoutManager(this);
                linearLayout.setSmoothScrollbarEnabled(true);
                linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setNestedScrollingEnabled(true);
                recyclerview.setLayoutManager(linearLayout);
                recyclerview.getItemAnimator().setChangeDuration(0);
                recyclerview.setAdapter(mGamesClassifyAdapter);
                mGamesClassifyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.net_disconnect_check);
                            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                            return;
                        }
                        L.e(TAG,"获主机游戏 加载更多"+mCurrentPage);
                        if(mCurrentPage==-1){
                            mGamesClassifyAdapter.loadMoreEnd();
                            return ;
                        }
                        presenter.getClassiflyGames(CLASSIFLYID,mCurrentPage) ;
                    }
                },recyclerview);
                break;
            case 13://会员专区
                // VIP rows use their own adapter type, constructed with 2.
                mVipGamesClassifyAdapter = new GameClassifyBaseAdapterForGameAttachFragment(this,2);
                mVipGamesClassifyAdapter.setLoadMoreView(new CommonLoadMoreView());
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setNestedScrollingEnabled(true);
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.getItemAnimator().setChangeDuration(0);
                recyclerview.setAdapter(mVipGamesClassifyAdapter);
                mVipGamesClassifyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.net_disconnect_check);
                            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                            return;
                        }
                        L.e(TAG,"获取会员专区 加载更多"+mCurrentPage);
                        if(mCurrentPage==-1){
                            mVipGamesClassifyAdapter.loadMoreEnd();
                            return ;
                        }
                        // Load-more passes true as the last argument, while first load and refresh
                        // pass false.
                        mVipFragmentPresenter.getGameListByClassId(""+CLASSIFLYID,mCurrentPage,true);
                    }
                },recyclerview);
                break;
            case 20://发现好游戏
                // The taste-floor list reuses the classification games adapter, constructed with 3
                // instead of 2.
                mTasteGamesClassifyAdapter = new GameClassifyForGamesAdapter(this,3) ;
                mTasteGamesClassifyAdapter.setLoadMoreView(new CommonLoadMoreView());
                LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
                mLinearLayout.setSmoothScrollbarEnabled(true);
                mLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setNestedScrollingEnabled(true);
                recyclerview.setLayoutManager(mLinearLayout);
                recyclerview.getItemAnimator().setChangeDuration(0);
                recyclerview.setAdapter(mTasteGamesClassifyAdapter);
                mTasteGamesClassifyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShort(R.string.net_disconnect_check);
                            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                            return;
                        }
                        L.e(TAG,"尝鲜 加载更多"+mCurrentPage);
                        if(mCurrentPage==-1){
                            mTasteGamesClassifyAdapter.loadMoreEnd();
                            return ;
                        }
                        // Same call as first load and refresh, with the current page as a string
                        // and size "10". getTasteFloorIdSuccess decides from the returned flag
                        // whether rows are added.
                        mTasteFreshFragmentPresenter.getTasteFloorId(false,FLOOR_ID,mCurrentPage+"","10");
                    }
                },recyclerview);
                break;
            default:
                break;
        }
        mTitle.setOnBackClickListener(new TitleView.OnBackClickListener() {
            @Override
            public void click() {
               finish();
            }
        });
        // Tells SwipeRefreshLayout whether the list can still scroll up. Returning true blocks
        // pull-to-refresh until the first item is fully visible.
        mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            if (swipeToloadLayoutForEnd == null) {
                return false;
            }
            // Position 0 only when the first row is completely on screen. A partly scrolled first
            // row gives another value (or -1 when none is complete), which also blocks the pull.
            int firstPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (firstPosition != 0) {//当不是第一个可见的时候
                return true;
            }
            return false;
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_game_attach_fragment_more_game;
    }

    @Override
    public void getData() {
        // Offline at start: the toast shows and no request is made, so the list stays empty until
        // a refresh succeeds.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_disconnect_check);
            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
            return;
        }
        // Sets the title and sends the first-page request for the business id. Id 10 uses a fixed
        // title; the others show the classification name from the intent.
        switch (bussiness_id){
            case 10://精彩专题
                mTitle.setTitle("精选专题");
                presenter.getPastSubjects(mCurrentPage, 14,1) ;
                break;
            case 11://热门主机游戏
                mTitle.setTitle(CLASSIFLY_NAME);
                if(TYPE==1){
                    presenter.getHostGames(CLASSIFLYID,mCurrentPage,1, null) ;
                }else{
                    presenter.getHostGames(CLASSIFLYID,mCurrentPage,0, null) ;
                }
                break;
            case 12://游戏分类  主机、 手机、掌机
                mTitle.setTitle(CLASSIFLY_NAME);
                presenter.getClassiflyGames(CLASSIFLYID, mCurrentPage) ;
                break;
            case 13://VIP专区
                mTitle.setTitle(CLASSIFLY_NAME);
                mVipFragmentPresenter.getGameListByClassId(""+CLASSIFLYID,mCurrentPage,false);
                break;
            case 20:// 发现好游戏
                mTitle.setTitle(CLASSIFLY_NAME);
                mTasteFreshFragmentPresenter.getTasteFloorId(false,FLOOR_ID,mCurrentPage+"","10") ;
                break;
        }
    }

    /**
     * A presenter request failed. The spinner stops, and the adapter for ids 10–13 marks its
     * load-more as failed so the footer can retry. For id 20 only the spinner is stopped.
     */
    @Override
    public void fail() {
        mSwipeRefreshLayout.setRefreshing(false);
        if(bussiness_id==10){
            mPastSubjectAdapter.loadMoreFail();
        }else if(bussiness_id == 11){
            mHostGameAdapter.loadMoreFail();
        }else if(bussiness_id == 12){
            mGamesClassifyAdapter.loadMoreFail();
        }else if(bussiness_id == 13){
            mVipGamesClassifyAdapter.loadMoreFail();
        }
    }

    @Override
    public void getBannerAdSuccess(QueryVipActivitysyPicMode model) {

    }

    @Override
    public void getPastSubjectsSuccess(List<SubjectListBean.Data> list) {
        // BaseActivity flag checked so a response that arrives after destroy does not touch the
        // adapter or views.
        if (isActivityDestroyed) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // Null or empty means no more subjects. loadMoreEnd(true) hides the adapter footer, and
        // the end-tip layout is enabled instead.
        if(list==null||list.isEmpty()){
            mPastSubjectAdapter.loadMoreEnd(true) ;
            judgeCanShowEndTip();
        }else {
            // Page 1 means first load or refresh, so setNewData replaces rows; any later page
            // appends.
            if(mCurrentPage==1){
                mPastSubjectAdapter.setNewData(list) ;
            }else {
                mPastSubjectAdapter.addData(list) ;
            }
            mPastSubjectAdapter.loadMoreComplete() ;
            // The cursor moves only after a non-empty page. For example, a page loaded at 1 makes
            // the next load-more ask for 2.
            mCurrentPage++ ;
        }
        // Re-checked after each response so that a short list without a full screen of rows does
        // not keep triggering load-more.
        mPastSubjectAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void getPastSubjectsSuccess(boolean isLoadMore, List<SelectSubjectsBean> list) {

    }

    @Override
    public void getClassifyDataSuccess(ClassifyNameBeen list) {

    }

    @Override
    public void getNewestGamesSuccess(List<GameDetail> list) {

    }

    @Override
    public void getHotGameListSuccess(ArrayList<VipHotGameBeen.ResultDataBean> list) {

    }

    @Override
    public void getChooseGameForVipUser(ArrayList<VipChooseGameBeen.ResultDataBean> list) {

    }

    @Override
    public void onLoginInfo(UserVipInfoBeen data, int resultType) {

    }

    @Override
    public void isExperienceVip(boolean isExperienceVip) {

    }

    @Override
    public void getHostGamesSuccess(ClassifyBeen listData) {
        if (isActivityDestroyed) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // The response's resultData is cast to ClassifyBeen.ResultDataBean. A null response, null
        // resultData or empty gameList all end paging.
        if(listData==null||listData.resultData==null||(((ClassifyBeen.ResultDataBean)listData.resultData).gameList).isEmpty()){
            mHostGameAdapter.loadMoreEnd(true) ;
            judgeCanShowEndTip();
        }else {
            // Each GameDetail is wrapped in a HostGameBean with mould type 1 before it reaches the
            // adapter, keeping the response order.
            List<HostGameBean> gameBeanList = new ArrayList<>() ;
            for (int i = 0; i < ((ClassifyBeen.ResultDataBean)listData.resultData).gameList.size() ; i++) {
                HostGameBean gameBean = new HostGameBean() ;
                gameBean.setMouldType(1);
                gameBean.setGameDetail(((ClassifyBeen.ResultDataBean)listData.resultData).gameList.get(i));
                gameBeanList.add(gameBean) ;
            }
            if(mCurrentPage==1){
                mHostGameAdapter.setNewData(gameBeanList) ;
            }else {
                mHostGameAdapter.addData(gameBeanList) ;
            }
            mHostGameAdapter.loadMoreComplete() ;
            mCurrentPage++ ;
            // Stored for the next load-more request, which sends it back as the query time for the
            // following page.
            QUERY_TIME = ((ClassifyBeen.ResultDataBean)listData.resultData).queryTime ;
        }
    }

    @Override
    public void getClassiflyGamesSuccess(ClassifyBeen listData) {
        if (isActivityDestroyed) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // Same end rule as host games, but gameList goes to the adapter as is, without wrapping.
        if(listData==null||listData.resultData==null||(((ClassifyBeen.ResultDataBean)listData.resultData).gameList).isEmpty()){
            mGamesClassifyAdapter.loadMoreEnd(true) ;
            judgeCanShowEndTip();
        }else {
            if(mCurrentPage==1){
                mGamesClassifyAdapter.setNewData(((ClassifyBeen.ResultDataBean)listData.resultData).gameList) ;
            }else {
                mGamesClassifyAdapter.addData(((ClassifyBeen.ResultDataBean)listData.resultData).gameList) ;

            }
            mGamesClassifyAdapter.loadMoreComplete() ;
            mCurrentPage++ ;
        }
    }
    /**
     * Turns on the footer layout's load-more. Its listener immediately calls setLoadMoreEnd, which
     * shows the end state.
     */
    private void judgeCanShowEndTip() {
        swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
    }
    /**
     * Called by a presenter with its own request code, not the business id. Every code stops the
     * spinner; 13 ends host-game paging, 14 ends classification paging, 5 ends VIP paging, and 11
     * or any other code only stops the spinner.
     */
    @Override
    public void needHidenView(int mRequest_cmtId) {
        mSwipeRefreshLayout.setRefreshing(false);
        switch (mRequest_cmtId){
            case 11://热门游戏(总排行)
                break;
            case 13://游戏分类 主机 手 掌机
                mHostGameAdapter.loadMoreEnd() ;
                break;
            case 14://游戏分类 主机 手 掌机
                mGamesClassifyAdapter.loadMoreEnd() ;
                break;
            case 5://会员专区
                mVipGamesClassifyAdapter.loadMoreEnd() ;
                break;
            default:
                break;
        }

    }

    @Override
    public void OnNewestUpperGamesSuccess(boolean isLoadMore, List<GameDetail> list) {

    }

    @Override
    public void getVipGameSuccessByClassId(ClassifyBeen listData) {
        if (isActivityDestroyed) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // Unlike the host and classification handlers, this also checks gameList for null before
        // checking it for empty.
        if(listData==null||listData.resultData==null||(((ClassifyBeen.ResultDataBean)listData.resultData).gameList)==null||((ClassifyBeen.ResultDataBean)listData.resultData).gameList.isEmpty()){
            mVipGamesClassifyAdapter.loadMoreEnd(true) ;
            judgeCanShowEndTip();
        }else {
            if(mCurrentPage==1){
                mVipGamesClassifyAdapter.setNewData(((ClassifyBeen.ResultDataBean)listData.resultData).gameList) ;
            }else {
                mVipGamesClassifyAdapter.addData(((ClassifyBeen.ResultDataBean)listData.resultData).gameList) ;

            }
            mVipGamesClassifyAdapter.loadMoreComplete() ;
            mCurrentPage++ ;
        }
    }

    @Override
    public void getNewClassiflySuccess(ArrayList<GameClassifyBean.ClassifyListBean> list) {

    }

    @Override
    public void getNewstGameOnlineSuccess(List<GameDetail> list) {

    }

    @Override
    public void getPlanGameOnlineSuccess(ArrayList<CommingGamesBean.ResultDataBean> listData) {

    }

    @Override
    public void getAllPlayGameSuccess(List<GameDetail> list) {

    }

    @Override
    public void getFreeInTimeGameSuccess(List<GameDetail> list) {

    }

    @Override
    public void getFreeInTimeGameSuccess(boolean isLoadMore, List<GameDetail> list) {

    }

    @Override
    public void getTasteFloorSuccess(boolean isLoadMore, List<TasteFloorBean.ListBean> list) {

    }

    @Override
    public void getTasteFloorIdSuccess(boolean isLoadMore, List<GameDetail> list) {
        if (isActivityDestroyed) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // The presenter's isLoadMore flag decides, not just the list. When it is false, or the
        // list is null, paging ends and the end tip is enabled, even if the list has rows.
        if(list==null||!isLoadMore){
            mTasteGamesClassifyAdapter.loadMoreEnd(true) ;
            judgeCanShowEndTip();
        }else {
            // Reached only when the flag is true and the list is non-null. Page 1 replaces rows,
            // later pages append, then the cursor advances.
            if(mCurrentPage==1){
                mTasteGamesClassifyAdapter.setNewData(list) ;
            }else {
                mTasteGamesClassifyAdapter.addData(list) ;

            }
            mTasteGamesClassifyAdapter.loadMoreComplete() ;
            mCurrentPage++ ;
        }
    }

    @Override
    public void mCurrentUserVipInfo(UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRightsBean) {

    }
}
