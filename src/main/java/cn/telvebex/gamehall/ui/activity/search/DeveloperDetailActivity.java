/*
 * Lists every game of one developer: one game search by the developer's name is made, the results
 * are narrowed to exact developer matches, and they are shown in a list with an empty view when
 * nothing is left. Tapping a row opens the game's detail page, and the play icon goes through
 * PlayIntercept. The methods depend on one another in order. initData must fill mDeveloperName and
 * mDeveloperType before initView builds the title and adapter from them. initView must create
 * mEmptyView and mAdapter before getData or its callback uses them.
 */
package cn.telvebex.gamehall.ui.activity.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.SearchGameListRsp;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.ui.adapter.search.GameDeveloperAdapter;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.widget.title.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every game of one developer, opened from "view all" under a game's same-developer row with
 * game_developer_name and game_developer_type (1 for host games, which get the floor list rows).
 * The games come from the game search by the developer's name, keeping those the developer made.
 */
public class DeveloperDetailActivity extends BaseActivity implements GameDeveloperAdapter.OnGameLayoutClickListener {

    private String mDeveloperName;
    private int mDeveloperType;
    private GameDeveloperAdapter mAdapter;
    private View mEmptyView;
    private PlayIntercept mPlayIntercept;

    @Override
    public void initData() {
        mDeveloperName = getIntent().getStringExtra("game_developer_name");
        mDeveloperType = getIntent().getIntExtra("game_developer_type", 0);
        mPlayIntercept = new PlayIntercept(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_developer_detail;
    }

    @Override
    public void initView() {
        TitleView titleView = findViewById(R.id.developer_title);
        titleView.setTitle(mDeveloperName);
        titleView.setOnBackClickListener(this::finish);
        mEmptyView = findViewById(R.id.developer_empty);
        RecyclerView gameList = findViewById(R.id.developer_game_list);
        gameList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GameDeveloperAdapter(this, mDeveloperType);
        mAdapter.setGameLayoutClickListener(this);
        gameList.setAdapter(mAdapter);
    }

    @Override
    public void getData() {
        // With no developer name, no request is sent, the list stays empty and the empty view
        // shows at once.
        if (TextUtils.isEmpty(mDeveloperName)) {
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", 1);
        // Only the first page of up to 100 search hits is requested. Matching games beyond those
        // hits never reach the list.
        map.put("pageSize", 100);
        map.put("keyword", mDeveloperName);
        HttpUtil.getInstance().postHandler("game/vrSearch/v1.0.2.0/vrGameSearch", map, SearchGameListRsp.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                // The response can arrive after the screen has closed, so the views are left alone
                // once isActivityDestroyed is set.
                if (isActivityDestroyed) {
                    return;
                }
                SearchGameListRsp rsp = (SearchGameListRsp) object;
                ArrayList<GameDetail> games = new ArrayList<>();
                if (rsp != null && rsp.resultData != null && rsp.resultData.vrGameInfoList != null) {
                    for (GameDetail game : rsp.resultData.vrGameInfoList) {
                        // A keyword search can return games from other developers. The
                        // case-sensitive equals keeps only exact developer-name matches, and a
                        // null developerName never matches. mDeveloperName is non-null here
                        // because of the guard at the top.
                        if (game != null && mDeveloperName.equals(game.developerName)) {
                            games.add(game);
                        }
                    }
                }
                // A null response, result or list leaves games empty, so the adapter is cleared
                // and the empty view shows.
                mAdapter.setData(games);
                mEmptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void connectFail(String msg) {
                // On either failure only a toast is shown. The list and the empty view keep
                // whatever state they had.
                showToast(getString(R.string.developer_games_fail));
            }

            @Override
            public void fail(String errCode, String errMsg) {
                showToast(getString(R.string.developer_games_fail));
            }
        });
    }

    @Override
    public void onLayoutClick(GameDetail game) {
        new GameDetailActivity().Jump(this, game);
    }

    @Override
    public void onPlayClick(GameDetail game, String playString) {
        // Only status "4" shows the play icon; the other icon does nothing.
        if ("4".equals(playString)) {
            mPlayIntercept.doPlayGameClick(game);
        }
    }
}
