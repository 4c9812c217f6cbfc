/*
 * Lists games for one VIP section chosen by intent extras: recently online, coming soon, or a
 * category given by name and id. initData picks gameType and builds one BaseAdapterForVipFragment
 * and a VipFragmentPresenter. initView wires paging only for the paged types, getData sets the
 * title and sends the first request, and the presenter's success and fail callbacks fill the
 * adapter. The load-more listener and the success callbacks share mCurrentPage, and
 * swipeToLoadLayout is enabled only to show the end-of-list tip.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyNameBeen;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.CommingGamesBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipChooseGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipHotGameBeen;
import cn.telvebex.gamehall.presenter.game.VipFragmentPresenter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.BaseAdapterForVipFragment;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.widget.CommonLoadMoreView;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd;
import cn.telvebex.gamehall.widget.swipetoload.OnLoadMoreListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipFragmentMoreGameActivity extends BaseActivity implements VipFragmentPresenter.NotifictionVipFragmentDataListener {
    private static final String TAG = "VipFragmentMoreGameActi";
    private BaseAdapterForVipFragment adapter;
    private TextView mTitle;
    private String mClassFinyName;
    private String mClassId;
    private int mCurrentPage;//当前页数
    private VipFragmentPresenter presenter;
    /**
     * Every branch below switches on this value; initView also treats the value 3 as unpaged,
     * though getData sends no request for it.
     */
    private int gameType;
    private static final String CLASS_FINY_NAME = "className";
    private static final String GAME_TYPE = "gameType";
    private static final String CLASS_ID = "classId";
    private SwipeToloadLayoutForEnd swipeToLoadLayout;

    @Override
    public void initData() {
        mCurrentPage = 1;
        Intent intent = getIntent();
        // With a type extra, gameType comes from it: 0 recently online, 1 coming soon, 2 classify.
        // Without one the screen opens in classify mode. Classify takes name and id from the extras.
        if (intent.hasExtra(GAME_TYPE)) {
            gameType = intent.getIntExtra(GAME_TYPE, 0);
        } else {
            gameType = 2;
        }
        mClassFinyName = intent.getStringExtra(CLASS_FINY_NAME);
        mClassId = intent.getStringExtra(CLASS_ID);
        // The adapter is told the type, and initView and getData rely on this adapter and this
        // presenter already existing.
        adapter = new BaseAdapterForVipFragment(this, gameType);
        presenter = new VipFragmentPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_vip_fragment_more_game;
    }


    @Override
    public void fail() {
        if (adapter != null) {
            // Coming soon has load-more disabled, so a failure there leaves the adapter untouched;
            // the paged types switch to the load-more failure view.
            if (!(gameType == 1)) {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        swipeToLoadLayout = (SwipeToloadLayoutForEnd) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearlayoutmanager);
        recyclerview.setNestedScrollingEnabled(false);
        ImageView back = (ImageView) findViewById(R.id.history_back);
        recyclerview.setAdapter(adapter);
        // Coming soon is a single list without pages, so only the other types bind the adapter and
        // get a load-more listener and footer.
        if (gameType==1||gameType==3) {
            adapter.setEnableLoadMore(false);
        }else {
            adapter.setEnableLoadMore(true);
            adapter.bindToRecyclerView(recyclerview);
            adapter.setLoadMoreView(new CommonLoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    L.e(TAG, "加载更多" + mCurrentPage);
                    // Requests mCurrentPage, which the success callbacks advance after each
                    // non-empty page.
                    if (gameType == 0) {
                        presenter.getNewstGameOnline(mCurrentPage, false);
                    } else if (gameType == 2) {
                        presenter.getGameListByClassId(mClassId, mCurrentPage, false);
                    }
                }
            }, recyclerview);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This layout's load-more only shows the end state; the success callbacks enable it once a
        // list is exhausted.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeToLoadLayout.setLoadMoreEnd();
            }
        });
    }

    @Override
    public void getData() {
        switch (gameType) {
            case 1://即将上线
                // Flags the adapter that these rows are upcoming games before the data arrives.
                adapter.mIsUpOnlineData = true;
                mTitle.setText(getString(R.string.coming_soon));
                presenter.getPlanGameOnline("");
                break;
            case 0://最近上线
                mTitle.setText(getString(R.string.game_library_home_page_new_release));
                presenter.getNewstGameOnline(mCurrentPage, false);
                break;
            case 2:
                mTitle.setText(mClassFinyName);
                // The adapter also receives the category name. The first category request passes
                // true as its last argument, and later load-more pages pass false.
                adapter.classIfyName = mClassFinyName;
                presenter.getGameListByClassId(mClassId, mCurrentPage, true);
                break;
        }

    }


    @Override
    public void getNewstGameOnlineSuccess(List<GameDetail> jsonArray) {
        if (isActivityDestroyed) return;
        if (jsonArray != null && !jsonArray.isEmpty()) {
            // Page 1 replaces the data and later pages append to it. Each non-empty page advances
            // mCurrentPage and keeps the end tip off. Example: two pages of 10 leave 20 rows, with
            // mCurrentPage at 3.
            if (mCurrentPage == 1) {
                adapter.setNewData(jsonArray);
            } else {
                adapter.addData(jsonArray);
            }
            mCurrentPage++;
            adapter.loadMoreComplete();
            swipeToLoadLayout.setLoadMoreEnabled(false);
        } else {
            // An empty or null page ends paging with the adapter's end footer hidden and shows the
            // end tip instead.
            adapter.loadMoreEnd(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }

    }

    @Override
    public void getPlanGameOnlineSuccess(ArrayList<CommingGamesBean.ResultDataBean> jsonArray) {
        if (isActivityDestroyed) return;
        // Entries are unwrapped from gameInfoResp and replace the list in one go. An empty list
        // clears it, while null leaves the previous rows.
        if (jsonArray != null) {
            List<GameDetail> datas = new ArrayList<>();
            for (int i = 0, len = jsonArray.size(); i < len; i++) {
                CommingGamesBean.ResultDataBean data = jsonArray.get(i);
                datas.add(data.gameInfoResp);
            }
            adapter.setNewData(datas);
        }

    }

    @Override
    public void getChooseGameForVipUser(ArrayList<VipChooseGameBeen.ResultDataBean> jsonArray) {

    }

    @Override
    public void getVipGameSuccessByClassId(ClassifyBeen classIfyGames) {//按照分类获取游戏
        if (isActivityDestroyed) return;
        // resultData is cast to ClassifyBeen.ResultDataBean to reach gameList. A null response, a
        // null resultData or an empty gameList each end paging and show the end tip.
        if (classIfyGames != null && classIfyGames.resultData != null) {
            if (((ClassifyBeen.ResultDataBean) classIfyGames.resultData).gameList != null && !((ClassifyBeen.ResultDataBean) classIfyGames.resultData).gameList.isEmpty()) {
                if (mCurrentPage == 1) {
                    adapter.setNewData(((ClassifyBeen.ResultDataBean) classIfyGames.resultData).gameList);
                } else {
                    adapter.addData(((ClassifyBeen.ResultDataBean) classIfyGames.resultData).gameList);
                }
                // mCurrentPage is advanced before loadMoreComplete, so the next load-more asks for
                // the following page.
                mCurrentPage++;
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        } else {
            adapter.loadMoreEnd(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }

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

    }
}
