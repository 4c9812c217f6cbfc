/*
 * Lists VIP games for one of two sections chosen by the B_ID int extra: 1 shows recently online
 * games in pages, and 2 shows the coming-soon list, which arrives in a single response. The
 * activity is the VipFragmentPresenter listener. getData and pull-to-refresh ask the presenter for
 * data, and the presenter calls back getNewstGameOnlineSuccess, getPlanGameOnlineSuccess, fail or
 * needHidenView, which update the matching adapter. The refresh, load-more and success paths all
 * share mCurrentPage. swipeToloadLayoutForEnd is switched on only to show the end-of-list tip. A
 * PaySuccessEvent subscriber reloads the current section from page one.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.event.pay.PaySuccessEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyNameBeen;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.CommingGamesBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipChooseGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipHotGameBeen;
import cn.telvebex.gamehall.presenter.game.GameAttachFragmentPresenter;
import cn.telvebex.gamehall.presenter.game.VipFragmentPresenter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipCommingUpGamesAdapter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipNewestUpGamesAdapter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.widget.CommonLoadMoreView;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd;
import cn.telvebex.gamehall.widget.swipetoload.OnLoadMoreListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动说明：会员 更多游戏
 */
public class JVipFragmentMoreGameActivity extends BaseActivity implements VipFragmentPresenter.NotifictionVipFragmentDataListener {
    private final static String TAG = "JVipFragmentMoreGameActivity";
    /**
     * Intent extra key that holds the section id; a missing extra reads as -1 and closes the
     * screen.
     */
    public static final String BUSSINESS_ID = "B_ID";
    TextView mTitle;
    RecyclerView recyclerview;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request for the recently online list: it starts at 1, grows by one after each
     * non-empty page, and -1 means no further page should be fetched.
     */
    int mCurrentPage;
    /**
     * Its load-more is enabled only once a list has ended, and its listener just calls
     * setLoadMoreEnd, so it serves as the end-of-list tip rather than as a loader.
     */
    SwipeToloadLayoutForEnd swipeToloadLayoutForEnd;//最后的提示
    private VipFragmentPresenter presenter;
    private VipNewestUpGamesAdapter mNeswtOnlineGameAdapter;//上新
    private VipCommingUpGamesAdapter mComingSoonOnlineAdapter;//即将上线
    private GameAttachFragmentPresenter mGameAttachFragmentPresenter;
    /**
     * Section chosen by the intent: 1 for recently online and 2 for coming soon. Every switch
     * below branches on this value.
     */
    private int bussiness_id = -1;

    @Override
    public void initData() {
        mCurrentPage = 1;
        bussiness_id = getIntent().getIntExtra(BUSSINESS_ID, -1);
        // Without a section id there is nothing to show, so the activity finishes before the
        // presenter is created.
        if (bussiness_id == -1) {
            finish();
            return;
        }
        presenter = new VipFragmentPresenter(this);
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        recyclerview = (RecyclerView) findViewById(R.id.swipe_target);
        ImageView back = (ImageView) findViewById(R.id.history_back);
        swipeToloadLayoutForEnd = (SwipeToloadLayoutForEnd) findViewById(R.id.swipeToLoadLayout);
        // Off at start so the end tip stays hidden until a response shows that the list is
        // complete.
        swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
        swipeToloadLayoutForEnd.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeToloadLayoutForEnd.setLoadMoreEnd();
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh hides the end tip again and restarts paging at page 1 before it
                // reloads the current section.
                swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
                mCurrentPage=1;
                if (mCurrentPage == -1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(JVipFragmentMoreGameActivity.this, "无更多", Toast.LENGTH_SHORT).show();
                }
                switch (bussiness_id) {
                    //2即将上线
                    case 2:
                        presenter.getPlanGameOnline("");
                        break;
                    //1最近上线(原名:上新)
                    case 1:
                        // Page 1 is requested directly, matching the reset of mCurrentPage above.
                        presenter.getNewstGameOnline(1, false);
                        break;
                }
            }
        });
        switch (bussiness_id) {
            //2即将上线
            case 2:
                // Coming-soon adapter: it is flagged as up-online data and keeps the last item's
                // bottom margin. It gets no load-more listener because its list arrives in one
                // response.
                mComingSoonOnlineAdapter = new VipCommingUpGamesAdapter(this, 1);
                mComingSoonOnlineAdapter.mIsUpOnlineData = true;
                mComingSoonOnlineAdapter.setIsHideLastItemBottomMargin(false);
                LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
                linearlayoutmanager.setSmoothScrollbarEnabled(true);
                linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setNestedScrollingEnabled(true);
                recyclerview.setLayoutManager(linearlayoutmanager);
                // A zero change duration turns off the change animation, so updated rows redraw in
                // place.
                recyclerview.getItemAnimator().setChangeDuration(0);
                recyclerview.setAdapter(mComingSoonOnlineAdapter);
                break;
            //1最近上线(原名:上新)
            case 1:
                mNeswtOnlineGameAdapter = new VipNewestUpGamesAdapter(this, 0);
                mNeswtOnlineGameAdapter.setLoadMoreView(new CommonLoadMoreView());
                LinearLayoutManager linearlayoutmanager1 = new LinearLayoutManager(this);
                linearlayoutmanager1.setSmoothScrollbarEnabled(true);
                linearlayoutmanager1.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerview.setNestedScrollingEnabled(true);
                recyclerview.setLayoutManager(linearlayoutmanager1);
                recyclerview.getItemAnimator().setChangeDuration(0);
                recyclerview.setAdapter(mNeswtOnlineGameAdapter);
                mNeswtOnlineGameAdapter.setIsHideLastItemBottomMargin(false);
                // Load-more requests mCurrentPage, which the success callback has already moved on
                // to the next page. At -1 it only marks the list as ended instead of requesting.
                mNeswtOnlineGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        L.e(TAG, "获取最新上架玩 加载更多" + mCurrentPage);
                        if (mCurrentPage == -1) {
                            mNeswtOnlineGameAdapter.loadMoreEnd();
                        } else {
                            presenter.getNewstGameOnline(mCurrentPage, false);
                        }
                    }
                }, recyclerview);
                break;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_vip_fragment_jmore_game;
    }

    @Override
    public void getData() {
        // Sets the section title and sends the first request; the recently online section starts
        // from mCurrentPage, which initData set to 1.
        switch (bussiness_id) {
            //2即将上线
            case 2:
                mTitle.setText(getString(R.string.coming_soon));
                presenter.getPlanGameOnline("");
                break;
            //1最近上线(原名:上新)
            case 1:
                mTitle.setText(getString(R.string.game_library_home_page_new_release));
                presenter.getNewstGameOnline(mCurrentPage, false);
                break;
        }
    }


    @Override
    public void fail() {
        // Stops the refresh spinner and switches the section's adapter to its load-more failure
        // view, which lets the user retry.
        mSwipeRefreshLayout.setRefreshing(false);
        switch (bussiness_id) {
            //2即将上线
            case 2:
                mComingSoonOnlineAdapter.loadMoreFail();
                break;
            //1最近上线(原名:上新)
            case 1:
                mNeswtOnlineGameAdapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void getNewstGameOnlineSuccess(List<GameDetail> jsonArray) {
        // Responses can arrive after the activity is destroyed, so they are dropped before any
        // view is touched.
        if (isActivityDestroyed) return;
        mSwipeRefreshLayout.setRefreshing(false);
        if (jsonArray != null && !jsonArray.isEmpty()) {
            // Page 1 (the first load, a refresh or a pay reload) replaces the list, and later
            // pages append to it. Example: page 1 with 10 games sets the data and moves
            // mCurrentPage to 2; page 2 appends and moves it to 3.
            if (mCurrentPage == 1) {
                mNeswtOnlineGameAdapter.setNewData(jsonArray);
            } else {
                mNeswtOnlineGameAdapter.addData(jsonArray);
            }
            mNeswtOnlineGameAdapter.loadMoreComplete();
            mCurrentPage++;
        } else {
            // An empty or null page ends loading with the adapter's own end footer hidden, and the
            // end tip layout is shown instead.
            mNeswtOnlineGameAdapter.loadMoreEnd(true);
            judgeCanShowEndTip();
        }
    }

    /**
     * 判断是否有最后的提示
     */
    private void judgeCanShowEndTip() {
        // Enables the end tip layout whenever it is called; the layout's load-more listener then
        // only shows the end state.
        swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
    }

    @Override
    public void getPlanGameOnlineSuccess(ArrayList<CommingGamesBean.ResultDataBean> jsonArray) {
        if (isActivityDestroyed) return;
        mSwipeRefreshLayout.setRefreshing(false);
        if (jsonArray != null && !jsonArray.isEmpty()) {
            // Each response entry wraps its game in gameInfoResp, so the entries are unwrapped
            // into a GameDetail list for the adapter.
            List<GameDetail> datas = new ArrayList<>();
            for (int i = 0, len = jsonArray.size(); i < len; i++) {
                CommingGamesBean.ResultDataBean data = jsonArray.get(i);
                datas.add(data.gameInfoResp);
            }
            // The whole list replaces the old data, and loading ends at once because this section
            // has no further pages. mCurrentPage is set to -1 in both branches to record that.
            mComingSoonOnlineAdapter.setNewData(datas);
            mComingSoonOnlineAdapter.loadMoreEnd(true);
            swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
            mCurrentPage = -1;
        } else {
            // With no games the end tip stays off, so an empty coming-soon list shows no end
            // message.
            swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
            mComingSoonOnlineAdapter.loadMoreEnd(true);
            mCurrentPage = -1;
        }
    }

    @Override
    public void getChooseGameForVipUser(ArrayList<VipChooseGameBeen.ResultDataBean> jsonArray) {

    }

    @Override
    public void getVipGameSuccessByClassId(ClassifyBeen classIfyGames) {

    }

    @Override
    public void getHotGameListSuccess(ArrayList<VipHotGameBeen.ResultDataBean> jsonArray) {

    }

    @Override
    public void getHostGamesSuccess(ClassifyBeen hostGames) {

    }

    @Override
    public void getNewClassiflySuccess(ArrayList<GameClassifyBean.ClassifyListBean> jsonArray) {

    }

    @Override
    public void getClassiflyGamesSuccess(ClassifyBeen classIfyGames) {

    }

    @Override
    public void mCurrentUserVipInfo(UserVipInfoBeen.ResultDataBean.MemberRightsBean currentValue) {

    }

    @Override
    public void isExperienceVip(boolean experienceVip) {

    }

    @Override
    public void onLoginInfo(UserVipInfoBeen mBeen, int status) {

    }

    @Override
    public void getClassifyDataSuccess(ClassifyNameBeen classIfyName) {

    }

    @Override
    public void needHidenView(int fragmentPosition) {
        // fragmentPosition uses its own codes, 4 for coming soon and 2 for recently online, not
        // the 2 and 1 of bussiness_id. Any other value only stops the refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        switch (fragmentPosition) {
            //即将上线
            case 4:
                mComingSoonOnlineAdapter.loadMoreEnd();
                break;
            //最近上线(原名:上新)
            case 2:
                mNeswtOnlineGameAdapter.loadMoreEnd();
                break;
        }
    }

    /**
     * Runs on the main thread, as ThreadMode.MAIN requests, because the reload ends in view
     * updates. The current section is reloaded from page 1, and the -1 check skips this when no
     * section was set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginChangedEvent(PaySuccessEvent event) {
        if (bussiness_id == -1) {
            return;
        }
        switch (bussiness_id) {
            //2即将上线
            case 2:
                mCurrentPage = 1;
                presenter.getPlanGameOnline("");
                break;
            //1最近上线(原名:上新)
            case 1:
                mCurrentPage = 1;
                presenter.getNewstGameOnline(1, false);
                break;
        }
    }
}
