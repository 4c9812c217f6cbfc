/*
 * Shows the recommend list from GameFloorPresenter.getRecommend in a vertical RecyclerView and
 * auto-plays short videos. When a drag begins, or when the screen resumes, the first completely
 * visible item is started if it is of VIDEO_TYPE. onPause pauses all playback. The adapter and
 * layout manager are created in getData rather than initView, which is why onResume checks them
 * for null.
 */
package cn.telvebex.gamehall.ui.activity.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.presenter.game.gamelist.GameFloorPresenter;
import cn.telvebex.gamehall.ui.adapter.game.GameRecommendListAdapter;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd;
import cn.telvebex.gamehall.widget.title.TitleView;
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

public class RecommendListActivity extends BaseActivity {
    RecyclerView recyclerview;
    GameRecommendListAdapter gameRecommendAdapter;
    GameFloorPresenter gameFloorPresenter;
    TitleView title_view;
    SwipeToloadLayoutForEnd swipeToLoadLayout;

    @Override
    public void initData() {
        gameFloorPresenter = new GameFloorPresenter();
    }

    @Override
    public int getContentView() {
        return R.layout.migu_activity_recommend_list;
    }

    @Override
    public void initView() {
        recyclerview = findViewById(R.id.swipe_target);
        title_view = findViewById(R.id.title_view);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        // Load-more is enabled on the swipe layout, but no load-more listener is set on it in this
        // class.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        title_view.setOnBackClickListener(new TitleView.OnBackClickListener() {
            @Override
            public void click() {
                finish();
            }
        });
    }

    @Override
    public void getData() {
        // The adapter is built here, so until getData runs, onResume's null check skips video
        // handling.
        gameRecommendAdapter = new GameRecommendListAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(gameRecommendAdapter);


        // On failure the list simply stays empty; success replaces its data with the fetched
        // categories.
        gameFloorPresenter.getRecommend(new GameFloorPresenter.CallBack() {
            @Override
            public void success(Object object) {
                ArrayList categories = (ArrayList) object;
                gameRecommendAdapter.setNewData(categories);
            }

            @Override
            public void fail() {

            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                    // Only the first completely visible item is considered. For example, if item 0
                    // is partly scrolled off and item 1 is fully shown, item 1's video is started.
                    int firstView = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (gameRecommendAdapter.getItemViewType(firstView) == gameRecommendAdapter.VIDEO_TYPE){
                        View view = linearLayoutManager.findViewByPosition(firstView);
                        AutoPlayShortVideo video = view.findViewById(R.id.video);
                        // 2: already playing
                        if (video.getCurrentState() != 2){
                            video.startPlay(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every playing video when this screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerview != null && gameRecommendAdapter != null){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
            // Repeats the drag-time rule so a video at the top resumes when the user returns to
            // this screen.
            int firstView = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (gameRecommendAdapter.getItemViewType(firstView) == gameRecommendAdapter.VIDEO_TYPE){
                View view = linearLayoutManager.findViewByPosition(firstView);
                AutoPlayShortVideo video = view.findViewById(R.id.video);
                if (video.getCurrentState() != 2){
                    video.startPlay(false);
                }
            }
        }
    }
}
