/*
 * Builds the game-hall home list as a RecyclerView adapter with one row type per floor: a VIP
 * header, a recommend carousel, new arrivals, activities, a free game, subjects, classifies, and
 * full recommend and subject lists. convert sends each bound row to its own set method, which
 * builds a fresh child adapter and layout manager for that row's inner RecyclerView. Each floor
 * shows its cached list at once, then asks GameFloorPresenter for fresh data; refreshMap limits
 * this to one fetch per floor after each setNewData while a cache exists. Callers can restart
 * carousel videos or redraw only the header through partial-bind payloads, which onBindViewHolder
 * handles without a full rebind.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.game.GameActiveRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.SubjectListBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.presenter.game.gamelist.GameFloorPresenter;
import cn.telvebex.gamehall.ui.activity.game.GameAttachFragmentMoreGameActivity;
import cn.telvebex.gamehall.ui.activity.game.RecommendListActivity;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.vip.VipInfo;
import cn.telvebex.gamehall.util.vip.VipUtils;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.recyclerview.SpaceItemDecoration;
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameFloorListAdapter extends BaseMultiItemQuickAdapter<GameFloorModule, BaseViewHolder> {

    /**
     * One presenter serves every floor; each fetch passes its own callback, and fail callbacks do
     * nothing, so a failed fetch leaves the row as it was.
     */
    GameFloorPresenter gameFloorPresenter;
    /**
     * Latest VIP info for the header row; setUser(helper) reads it on a full bind, and
     * setUser(bean, delay) replaces it.
     */
    UserVipInfoBeen userVipInfoBeen;
    /**
     * Keys of floors already refreshed since the last setNewData, keyed by item type, except
     * setSubject which keys by layout position; a key is only added in a success callback.
     */
    HashMap<Integer, Boolean> refreshMap = new HashMap<Integer, Boolean>();
    BaseActivity baseActivity;

    /**
     * Shared by two rows: the recommend floor shows up to three of these items and the
     * RECOMMEND_LIST row shows all of them, so a fetch by either path changes what the other shows
     * on its next bind.
     */
    ArrayList<GameDetail> recommendList;
    /**
     * Points at the adapter of the RECOMMEND_LIST row bound most recently, or null before that row
     * is first bound; setRecommendListData pushes data through it.
     */
    GameRecommendListAdapter gameRecommendAdapter;
    /**
     * Layout manager of the RECOMMEND_LIST row bound most recently, exposed through
     * getRecommendListManager; null until that row is bound.
     */
    LinearLayoutManager recommendListManager;
    /**
     * Items for the SUBJECT_LIST row, set only through setSubjectData; this is separate from
     * subjectList, which feeds the two-item SUBJECT floor.
     */
    ArrayList<SubjectListBean.Data> subjects;
    /**
     * Adapter of the SUBJECT_LIST row bound most recently; addSubjectData and setSubjectData reach
     * that row only through this field.
     */
    GameSubjectListAdapter gameSubjectListAdapter;
    /**
     * Per-floor caches that survive setNewData, so a rebuilt list can show old content at once
     * while each floor refetches.
     */
    ArrayList<GameDetail> newArrivalList;
    ArrayList<GameActiveRspBean.Data> activityList;
    ArrayList<SubjectListBean.Data> subjectList;
    ArrayList<ClassifyBean.Data> classifyList;
    ArrayList<GameDetail> freeList;
    /**
     * Used by the free floor to add the sign on the game name view.
     */
    private SuperscriptUtil superscriptUtil;
    /**
     * Handles the play-icon click on the free floor.
     */
    private PlayIntercept playIntercept;


    /**
     * Starts with no rows; the row list comes later through setNewData, and each item type is
     * registered here with its layout.
     */
    public GameFloorListAdapter(BaseActivity baseActivity) {
        super(null);
        this.baseActivity = baseActivity;
        superscriptUtil = new SuperscriptUtil(baseActivity);
        playIntercept = new PlayIntercept(baseActivity);
        gameFloorPresenter = new GameFloorPresenter();
        addItemType(ListItemType.HEAD, R.layout.migu_item_head);
        addItemType(ListItemType.RECOMMEND, R.layout.migu_item_list_recommend);
        addItemType(ListItemType.NEW_ARRIVAL, R.layout.migu_item_new_arrival);
        addItemType(ListItemType.ACTIVE, R.layout.migu_item_list_active);
        addItemType(ListItemType.FREE, R.layout.migu_item_list_free);
        addItemType(ListItemType.SUBJECT, R.layout.migu_item_list_subject);
        addItemType(ListItemType.CLASSIFY, R.layout.migu_item_list_classify);
        // RECOMMEND_LIST and SUBJECT_LIST share one layout; convert still tells them apart by view
        // type and gives each its own adapter.
        addItemType(ListItemType.RECOMMEND_LIST, R.layout.migu_item_list);
        addItemType(ListItemType.SUBJECT_LIST, R.layout.migu_item_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameFloorModule item) {
        if (helper.getItemViewType() == ListItemType.HEAD) {
            setUser(helper);
        } else if (helper.getItemViewType() == ListItemType.RECOMMEND) {
            setRecommendFloor(helper, item);
        } else if (helper.getItemViewType() == ListItemType.NEW_ARRIVAL) {
            setNewArrival(helper, item);
        } else if (helper.getItemViewType() == ListItemType.ACTIVE) {
            setActive(helper, item);
        } else if (helper.getItemViewType() == ListItemType.FREE) {
            setFree(helper, item);
        } else if (helper.getItemViewType() == ListItemType.SUBJECT) {
            setSubject(helper, item);
        } else if (helper.getItemViewType() == ListItemType.CLASSIFY) {
            setClassify(helper, item);
        } else if (helper.getItemViewType() == ListItemType.RECOMMEND_LIST) {
            setRecommendList(helper, item);
        } else if (helper.getItemViewType() == ListItemType.SUBJECT_LIST) {
            setSubjectList(helper, item);
        }
    }

    @Override
    public void setNewData(List<GameFloorModule> data) {
        // The rows are replaced first, then the refresh keys are cleared, so every floor fetches
        // again when it is next bound.
        super.setNewData(data);
        // Clearing the map does not clear the list caches; floors still show their last data until
        // the new fetch succeeds.
        refreshMap.clear();
    }


    /**
     * 开始精选视频
     */
    public void startVideo() {
        // Scans all rows and asks only RECOMMEND rows to rebind with the "startVideo" payload,
        // which onBindViewHolder turns into updateChoiceVideo instead of a full convert.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null) {
                GameFloorModule floorModule = mData.get(i);
                if (floorModule == null || floorModule.getItemType() != ListItemType.RECOMMEND) {
                    continue;
                }
                notifyItemChanged(i, "startVideo");
            }
        }
    }

    /**
     * 开始推荐列表画面视频
     */
    public void startListVideo() {
        // Same as startVideo but for RECOMMEND_LIST rows, using the "startListVideo" payload that
        // leads to updateRecommendListVideo.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) != null) {
                GameFloorModule floorModule = mData.get(i);
                if (floorModule == null || floorModule.getItemType() != ListItemType.RECOMMEND_LIST) {
                    continue;
                }
                notifyItemChanged(i, "startListVideo");
            }
        }
    }

    /**
     * 单独刷新title数据
     *
     * @param delay 是否有延迟
     */
    public void setUser(UserVipInfoBeen userVipInfoBeen, boolean delay) {
        this.userVipInfoBeen = userVipInfoBeen;
        // With delay false only the field changes; the header shows the new info on its next full
        // bind, through setUser(helper).
        if (!delay) {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread with one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Assumes the header is at adapter position 0 and passes the bean as payload, so
                // onBindViewHolder redraws only the header text and icon.
                notifyItemChanged(0, userVipInfoBeen);
            }
        }, 500);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // No payload means a normal bind, and super then calls convert; any payload skips convert
        // entirely.
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read; if several notifications merge into one bind, the
            // later payloads are ignored.
            Object payload = payloads.get(0);
            if (payload instanceof String && "startVideo".equals(payload.toString())) {
                //视频刷新
                updateChoiceVideo(holder);
            } else if (payload instanceof String && "startListVideo".equals(payload.toString())) {
                //视频刷新
                updateRecommendListVideo(holder);
            } else if (payload instanceof UserVipInfoBeen) {
                // Redraws the same header views as setUser(helper) but leaves the buy listener
                // alone, since the listener set in the last full bind still holds.
                UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) payloads.get(0);
                if (userVipInfoBeen != null) {
                    ImageView icon = holder.getView(R.id.vip_img);
                    TextView tvName = holder.getView(R.id.tv_top_name);
                    TextView tvContent = holder.getView(R.id.tv_time);
                    TextView tvBuy = holder.getView(R.id.tv_buy);
                    VipInfo vipUserInfo = VipUtils.transformVipInfo(userVipInfoBeen);
                    if (vipUserInfo != null) {
                        tvName.setText(MiguSdkUtils.getInstance().phone);
                        if (vipUserInfo.isVip) {
                            icon.setVisibility(View.VISIBLE);
                            tvBuy.setText("续费");
                            // Only vipType 1 shows the expiry time; any other type shows the fixed
                            // monthly text.
                            if (vipUserInfo.vipType == 1) {
                                tvContent.setText("有效期：" + vipUserInfo.vipExpireTime);
                            } else {
                                tvContent.setText("有效期：连续包月");
                            }
                        } else {
                            icon.setVisibility(View.GONE);
                            tvBuy.setText("开通");
                            tvContent.setText("成为会员，畅享专属特权");
                        }
                    }
                }

            }
        }
    }

    /**
     * Starts the video of the RECOMMEND carousel when its first completely visible item is a video
     * item; it reads the inner adapter and manager that setRecommendFloor installed, so the casts
     * hold only for RECOMMEND rows.
     */
    private void updateChoiceVideo(BaseViewHolder helper) {
        //获取控件
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        //获取LayoutManager
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取第一个完全可见view的位置
        int firstItemPosition = manager.findFirstCompletelyVisibleItemPosition();

        //获取Adapter
        GameRecommendChoiceAdapter choiceAdapter = (GameRecommendChoiceAdapter) recyclerView.getAdapter();
        //如果是视频的ViewHolder
        if (choiceAdapter.getItemViewType(firstItemPosition) == choiceAdapter.VIDEO_TYPE) {
            // The view is found through the layout manager at the same position the type check
            // used, then its R.id.video child.
            AutoPlayShortVideo autoPlayShortVideo = manager.findViewByPosition(firstItemPosition).findViewById(R.id.video);
            // When the player reports state 2, it returns without calling startPlay; any other
            // state starts playback.
            if (autoPlayShortVideo.getCurrentState() == 2) {
                return;
            }
            //开始播放
            autoPlayShortVideo.startPlay(false);
        }
    }

    /**
     * The same steps as updateChoiceVideo, applied to the RECOMMEND_LIST row's inner
     * GameRecommendListAdapter.
     */
    private void updateRecommendListVideo(BaseViewHolder helper) {
        //获取控件
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        //获取LayoutManager
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取第一个完全可见view的位置
        int firstItemPosition = manager.findFirstCompletelyVisibleItemPosition();

        //获取Adapter
        GameRecommendListAdapter recommendListAdapter = (GameRecommendListAdapter) recyclerView.getAdapter();
        //如果是视频的ViewHolder
        if (recommendListAdapter.getItemViewType(firstItemPosition) == recommendListAdapter.VIDEO_TYPE) {
            AutoPlayShortVideo autoPlayShortVideo = manager.findViewByPosition(firstItemPosition).findViewById(R.id.video);
            if (autoPlayShortVideo.getCurrentState() == 2) {
                return;
            }
            //开始播放
            autoPlayShortVideo.startPlay(false);
        }
    }


    /**
     * Full bind of the header: sets the buy listener each time and fills the texts only when VIP
     * info is present.
     */
    private void setUser(BaseViewHolder helper) {
        ImageView icon = helper.getView(R.id.vip_img);
        TextView tvName = helper.getView(R.id.tv_top_name);
        TextView tvContent = helper.getView(R.id.tv_time);
        TextView tvBuy = helper.getView(R.id.tv_buy);

        tvBuy.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                 // A logged-in user opens VipActivity; otherwise the click starts login with a
                 // null callback and does not open the VIP page afterward.
                 if (MiguSdkUtils.getInstance().isLogin()) {
                     baseActivity.jumpActivity(VipActivity.class);
                 } else {
                     MiguSdkUtils.getInstance().login(baseActivity, null);
                 }
            }
        });
        // With no VIP info yet, the name, time and buy texts keep whatever the layout or an
        // earlier bind left in them.
        if (userVipInfoBeen != null) {
            VipInfo vipUserInfo = VipUtils.transformVipInfo(userVipInfoBeen);
            if (vipUserInfo != null) {
                tvName.setText(MiguSdkUtils.getInstance().phone);
                if (vipUserInfo.isVip) {
                    icon.setVisibility(View.VISIBLE);
                    tvBuy.setText("续费");
                    if (vipUserInfo.vipType == 1) {
                        tvContent.setText("有效期：" + vipUserInfo.vipExpireTime);
                    } else {
                        tvContent.setText("有效期：连续包月");
                    }
                } else {
                    icon.setVisibility(View.GONE);
                    tvBuy.setText("开通");
                    tvContent.setText("成为会员，畅享专属特权");
                }
            }
        }

    }

    /**
     * Sets the floor heading from the module's itemName; every floor except classify and the two
     * full lists calls this.
     */
    private void initTitle(BaseViewHolder holder, GameFloorModule floor) {
        TextView titleTv = holder.getView(R.id.title_tv);
        titleTv.setText(floor.itemName);
    }

    /**
     * Builds the recommend carousel: a horizontal, one-page-at-a-time list showing at most three
     * items, with a "more" link to RecommendListActivity and video autoplay when scrolling stops.
     */
    private void setRecommendFloor(BaseViewHolder holder, GameFloorModule item) {
        initTitle(holder, item);
        int itemType = item.getItemType();


        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        ViewGroup list_more_ll = holder.getView(R.id.list_more_ll);
        ViewGroup title_rl = holder.getView(R.id.title_rl);
        // This local choice adapter hides the gameRecommendAdapter field, so the field keeps
        // pointing at the RECOMMEND_LIST row's adapter.
        GameRecommendChoiceAdapter gameRecommendAdapter = new GameRecommendChoiceAdapter(baseActivity);
        // Vertical scrolling is turned off so the outer list alone scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(gameRecommendAdapter);
        // Removes the listener a previous bind added, so only the listener added at the end of
        // this bind stays on the reused view.
        recyclerView.clearOnScrollListeners();
        // attachToRecyclerView throws if a fling listener is already set, and the last bind's
        // PagerSnapHelper left one on this view, so it is cleared first.
        recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        list_more_ll.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                baseActivity.jumpActivity(RecommendListActivity.class);
            }
        });
        if (recommendList != null) {
            title_rl.setVisibility(View.VISIBLE);
            // Example: 5 cached items become a list of the first 3, and "more" is shown; exactly 3
            // items are shown whole and "more" is hidden.
            if (recommendList != null && recommendList.size() > 3) {
                // subList is a view of the list it comes from, so it is taken from this fresh copy
                // tem instead of the shared recommendList.
                ArrayList<GameDetail> tem = new ArrayList<>();
                tem.addAll(recommendList);
                List<GameDetail> gameFloors = tem.subList(0, 3);
                gameRecommendAdapter.setNewData(gameFloors);
                list_more_ll.setVisibility(View.VISIBLE);
            } else {
                list_more_ll.setVisibility(View.GONE);
                gameRecommendAdapter.setNewData(recommendList);
            }
            // Shows the cache first and fetches only if this floor has not been refreshed since
            // the last setNewData.
            if (!refreshMap.containsKey(itemType)) {
                gameFloorPresenter.getRecommend(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        // The key is added only on success, so after a failure the next bind tries
                        // the fetch again.
                        refreshMap.put(itemType, true);
                        recommendList = (ArrayList<GameDetail>) data;
                        title_rl.setVisibility(View.VISIBLE);
                        if (recommendList != null && recommendList.size() > 3) {
                            ArrayList<GameDetail> tem = new ArrayList<>();
                            tem.addAll(recommendList);
                            List<GameDetail> gameFloors = tem.subList(0, 3);
                            gameRecommendAdapter.setNewData(gameFloors);
                            list_more_ll.setVisibility(View.VISIBLE);
                        } else {
                            list_more_ll.setVisibility(View.GONE);
                            gameRecommendAdapter.setNewData(recommendList);
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            // With no cache the fetch runs on every bind, whatever refreshMap holds, until a
            // success fills recommendList.
            gameFloorPresenter.getRecommend(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    refreshMap.put(itemType, true);
                    recommendList = (ArrayList<GameDetail>) data;
                    title_rl.setVisibility(View.VISIBLE);
                    if (recommendList != null && recommendList.size() > 3) {
                        ArrayList<GameDetail> tem = new ArrayList<>();
                        tem.addAll(recommendList);
                        List<GameDetail> gameFloors = tem.subList(0, 3);
                        gameRecommendAdapter.setNewData(gameFloors);
                        list_more_ll.setVisibility(View.VISIBLE);
                    } else {
                        list_more_ll.setVisibility(View.GONE);
                        gameRecommendAdapter.setNewData(recommendList);
                    }
                }

                @Override
                public void fail() {

                }
            });
        }

        // This listener is added on every bind of the row, replacing the previous bind's. On idle
        // it plays the first fully visible item if that item is a video, otherwise it pauses the
        // shared GSY player.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //SCROLL_STATE_IDLE是当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；由于用户的操作，屏幕产生惯性滑动时为2
                    //获取到当前第一个完全可见条目的索引
                    int currentPosition = manager.findFirstCompletelyVisibleItemPosition();
                    // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible, and then nothing is played or paused.
                    if (currentPosition >= 0) {
                        if (gameRecommendAdapter.getItemViewType(currentPosition) == gameRecommendAdapter.VIDEO_TYPE) {
                            AutoPlayShortVideo autoPlayShortVideo = manager.findViewByPosition(currentPosition).findViewById(R.id.video);
                            if (autoPlayShortVideo.getCurrentState() == 2) {
                                return;
                            }
                            //开始播放
                            autoPlayShortVideo.startPlay(false);
                        } else {
                            GSYVideoManager.onPause();
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds the new-arrival floor as a three-column grid that does not scroll, filled from
     * newArrivalList and refreshed once through getNewArrival.
     */
    private void setNewArrival(BaseViewHolder holder, GameFloorModule item) {
        initTitle(holder, item);
        int itemType = item.getItemType();

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        ViewGroup list_more_ll = holder.getView(R.id.list_more_ll);
        ViewGroup title_rl = holder.getView(R.id.title_rl);
        NewestUpperGamesAdapter newestUpperGamesAdapter = new NewestUpperGamesAdapter(baseActivity, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(baseActivity, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Decorations stay on a reused RecyclerView, so the 12dp spacing is added only when none
        // exists; otherwise each rebind would add another gap.
        if(recyclerView.getItemDecorationCount()==0){
            recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(12), 0, true, RecyclerView.VERTICAL));
        }
        recyclerView.setAdapter(newestUpperGamesAdapter);
        recyclerView.setAdapter(newestUpperGamesAdapter);
        // Same cache-then-refresh steps as the recommend floor, but the whole list goes to the
        // grid with no cap.
        if (newArrivalList != null) {
            title_rl.setVisibility(View.VISIBLE);
            newestUpperGamesAdapter.setNewData(newArrivalList);
            if (!refreshMap.containsKey(itemType)) {
                gameFloorPresenter.getNewArrival(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        refreshMap.put(itemType, true);
                        title_rl.setVisibility(View.VISIBLE);
                        newArrivalList = (ArrayList<GameDetail>) data;
                        newestUpperGamesAdapter.setNewData(newArrivalList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            gameFloorPresenter.getNewArrival(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    refreshMap.put(itemType, true);
                    title_rl.setVisibility(View.VISIBLE);
                    newArrivalList = (ArrayList<GameDetail>) data;
                    newestUpperGamesAdapter.setNewData(newArrivalList);
                }

                @Override
                public void fail() {

                }
            });
        }
    }


    /**
     * Builds the activity floor as a horizontal pager over activityList, with the same
     * cache-then-refresh steps as the other floors.
     */
    private void setActive(BaseViewHolder holder, GameFloorModule item) {
        initTitle(holder, item);
        // The refresh key here comes from the holder's view type, which for this row equals the
        // ACTIVE item type.
        int itemType = holder.getItemViewType();

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        ViewGroup title_rl = holder.getView(R.id.title_rl);
        GameActiveAdapter gameActiveAdapter = new GameActiveAdapter(baseActivity);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(gameActiveAdapter);
        // Cleared for the same reason as in the recommend floor: PagerSnapHelper refuses to attach
        // over an existing fling listener.
        recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        if (activityList != null) {
            title_rl.setVisibility(View.VISIBLE);
            gameActiveAdapter.setNewData(activityList);
            if (!refreshMap.containsKey(itemType)) {
                gameFloorPresenter.getActive(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        refreshMap.put(itemType, true);
                        title_rl.setVisibility(View.VISIBLE);
                        activityList = (ArrayList<GameActiveRspBean.Data>) data;
                        gameActiveAdapter.setNewData(activityList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            gameFloorPresenter.getActive(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    refreshMap.put(itemType, true);
                    title_rl.setVisibility(View.VISIBLE);
                    activityList = (ArrayList<GameActiveRspBean.Data>) data;
                    gameActiveAdapter.setNewData(activityList);
                }

                @Override
                public void fail() {

                }
            });
        }
    }


    /**
     * Fills the free-game card from the first entry of freeList only; the card and title become
     * visible once a cache exists or a fetch succeeds.
     */
    private void setFree(BaseViewHolder holder, GameFloorModule item) {
        initTitle(holder, item);
        int itemType = holder.getItemViewType();


        ViewGroup title_rl = holder.getView(R.id.title_rl);
        ViewGroup content = holder.getView(R.id.content);
        RoundGameImageView game_icon_iv = holder.getView(R.id.game_icon_iv);
        ImageView play_game_iv = holder.getView(R.id.play_game_iv);
        TextView game_name_tv = holder.getView(R.id.game_name_tv);
        TextView game_desc_tv = holder.getView(R.id.game_desc_tv);
        TextView game_time_tv = holder.getView(R.id.game_time_tv);
        if (freeList != null) {
            content.setVisibility(View.VISIBLE);
            title_rl.setVisibility(View.VISIBLE);
            if (freeList != null && freeList.size() > 0) {
                // Every entry after the first is ignored; an empty list shows the card with no
                // game data filled in.
                GameDetail gameDetail = freeList.get(0);
                GlideApp.with(baseActivity).load(gameDetail.gameIcon).into(game_icon_iv.getImageView());
                game_desc_tv.setText(!TextUtils.isEmpty(gameDetail.shortGameDesc) ? gameDetail.shortGameDesc : gameDetail.tags);
                superscriptUtil.addSign(game_name_tv, gameDetail);
                // Only when the play status equals "4" does the icon show list_play; the same
                // check runs again at click time before playing.
                if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                    play_game_iv.setImageResource(R.mipmap.list_play);
                } else {
                    play_game_iv.setImageResource(R.mipmap.playicon_nobody);
                }
                play_game_iv.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The BI event is sent on every click, before the status check, so clicks
                        // that do not play are also recorded.
                        new SimpleBIInfo.Creator("prosdk_2", "分省SDK首页").rese8("点击 分省SDK首页-秒玩")
                                .gameId(gameDetail.gameId).submit();
                        if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                            playIntercept.doPlayGameClick(gameDetail);
                        }
                    }
                });
                content.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        new SimpleBIInfo.Creator("prosdk_1", "分省SDK首页").rese8("点击 分省SDK首页-游戏名称")
                                .gameId(gameDetail.gameId).submit();
                        // The detail page opens only when a network connection is reported;
                        // otherwise a disconnect toast is shown.
                        if (NetworkUtils.isConnected()) {
                            GameDetailActivity gameDetailActivity = new GameDetailActivity();
                            gameDetailActivity.Jump(baseActivity, gameDetail);
                        } else {
                            ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                        }
                    }
                });
                // With no freeEndTime the time view keeps its old text, which on a recycled view
                // may come from an earlier bind.
                if (!TextUtils.isEmpty(gameDetail.freeEndTime)) {
                    String date = DateUtil.stampToDate(gameDetail.freeEndTime);
                    game_time_tv.setText("免费期至" + date);
                }
            }
            // The success callback below redoes the whole card fill with the new first item,
            // listeners included.
            if (!refreshMap.containsKey(itemType)) {
                gameFloorPresenter.getFree(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        refreshMap.put(itemType, true);
                        content.setVisibility(View.VISIBLE);
                        title_rl.setVisibility(View.VISIBLE);
                        freeList = (ArrayList<GameDetail>) data;
                        if (freeList != null && freeList.size() > 0) {
                            GameDetail gameDetail = freeList.get(0);
                            GlideApp.with(baseActivity).load(gameDetail.gameIcon).into(game_icon_iv.getImageView());
                            game_desc_tv.setText(!TextUtils.isEmpty(gameDetail.shortGameDesc) ? gameDetail.shortGameDesc : gameDetail.tags);
                            superscriptUtil.addSign(game_name_tv, gameDetail);
                            if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                                play_game_iv.setImageResource(R.mipmap.list_play);
                            } else {
                                play_game_iv.setImageResource(R.mipmap.playicon_nobody);
                            }
                            play_game_iv.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    new SimpleBIInfo.Creator("prosdk_2", "分省SDK首页").rese8("点击 分省SDK首页-秒玩")
                                            .gameId(gameDetail.gameId).submit();
                                    if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                                        playIntercept.doPlayGameClick(gameDetail);
                                    }
                                }
                            });
                            content.setOnClickListener(new OnDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    new SimpleBIInfo.Creator("prosdk_1", "分省SDK首页").rese8("点击 分省SDK首页-游戏名称")
                                            .gameId(gameDetail.gameId).submit();
                                    if (NetworkUtils.isConnected()) {
                                        GameDetailActivity gameDetailActivity = new GameDetailActivity();
                                        gameDetailActivity.Jump(baseActivity, gameDetail);
                                    } else {
                                        ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                                    }
                                }
                            });
                            if (!TextUtils.isEmpty(gameDetail.freeEndTime)) {
                                String date = DateUtil.stampToDate(gameDetail.freeEndTime);
                                game_time_tv.setText("免费期至" + date);
                            }
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            gameFloorPresenter.getFree(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    refreshMap.put(itemType, true);
                    content.setVisibility(View.VISIBLE);
                    title_rl.setVisibility(View.VISIBLE);
                    freeList = (ArrayList<GameDetail>) data;
                    if (freeList != null && freeList.size() > 0) {
                        GameDetail gameDetail = freeList.get(0);
                        GlideApp.with(baseActivity).load(gameDetail.gameIcon).into(game_icon_iv.getImageView());
                        game_desc_tv.setText(!TextUtils.isEmpty(gameDetail.shortGameDesc) ? gameDetail.shortGameDesc : gameDetail.tags);
                        superscriptUtil.addSign(game_name_tv, gameDetail);
                        if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                            play_game_iv.setImageResource(R.mipmap.list_play);
                        } else {
                            play_game_iv.setImageResource(R.mipmap.playicon_nobody);
                        }
                        play_game_iv.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                new SimpleBIInfo.Creator("prosdk_2", "分省SDK首页").rese8("点击 分省SDK首页-秒玩")
                                        .gameId(gameDetail.gameId).submit();
                                if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                                    playIntercept.doPlayGameClick(gameDetail);
                                }
                            }
                        });
                        content.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                new SimpleBIInfo.Creator("prosdk_1", "分省SDK首页").rese8("点击 分省SDK首页-游戏名称")
                                        .gameId(gameDetail.gameId).submit();
                                if (NetworkUtils.isConnected()) {
                                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                                    gameDetailActivity.Jump(baseActivity, gameDetail);
                                } else {
                                    ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(gameDetail.freeEndTime)) {
                            String date = DateUtil.stampToDate(gameDetail.freeEndTime);
                            game_time_tv.setText("免费期至" + date);
                        }
                    }
                }

                @Override
                public void fail() {

                }
            });
        }
    }


    /**
     * Builds the classify floor as a vertical inner list with no title, fed from classifyList with
     * the same cache-then-refresh steps.
     */
    private void setClassify(BaseViewHolder holder, GameFloorModule item) {
        int itemType = holder.getItemViewType();

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        ClassifyFloorsAdapter adapter = new ClassifyFloorsAdapter(baseActivity);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the inner list does not scroll by itself inside the outer
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if (classifyList != null) {
            adapter.setNewData(classifyList);
            if (!refreshMap.containsKey(itemType)) {
                gameFloorPresenter.getClassify(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        refreshMap.put(itemType, true);
                        classifyList = (ArrayList<ClassifyBean.Data>) data;
                        adapter.setNewData(classifyList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            gameFloorPresenter.getClassify(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    refreshMap.put(itemType, true);
                    classifyList = (ArrayList<ClassifyBean.Data>) data;
                    adapter.setNewData(classifyList);
                }

                @Override
                public void fail() {

                }
            });
        }
    }


    /**
     * Replaces the shared recommendList and, if a RECOMMEND_LIST row has been bound, shows the
     * whole list there at once; the recommend floor picks it up on its next bind.
     */
    public void setRecommendListData(ArrayList<GameDetail> recommendList) {
        this.recommendList = recommendList;
        if (gameRecommendAdapter != null) {
            gameRecommendAdapter.setNewData(recommendList);
        }
    }

    /**
     * Returns null until a RECOMMEND_LIST row is bound, and after rebinds returns the newest row's
     * manager.
     */
    public LinearLayoutManager getRecommendListManager() {
        return recommendListManager;
    }


    /**
     * Builds the full recommend list row, a vertical list that does not scroll by itself, and
     * stores its adapter and manager in fields for the public setters and getter.
     */
    private void setRecommendList(BaseViewHolder helper, GameFloorModule item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);

        // A new adapter on each bind replaces the field, so data pushed later goes to the row
        // bound last.
        gameRecommendAdapter = new GameRecommendListAdapter(baseActivity);
        recommendListManager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendListManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(recommendListManager);
        recyclerView.setAdapter(gameRecommendAdapter);
        // This row fetches nothing; with no recommendList it stays empty until
        // setRecommendListData or the recommend floor fills the cache.
        if (recommendList != null) {
            gameRecommendAdapter.setNewData(recommendList);
        }
    }


    /**
     * Builds the subject floor as a two-column grid showing at most two subjects, with a "more"
     * link to GameAttachFragmentMoreGameActivity.
     */
    private void setSubject(BaseViewHolder holder, GameFloorModule item) {
        initTitle(holder, item);
        // Unlike the other floors, the refresh key is the row's layout position rather than its
        // type.
        int itemType = holder.getLayoutPosition();

        ViewGroup list_more_ll = holder.getView(R.id.list_more_ll);
        ViewGroup title_rl = holder.getView(R.id.title_rl);

        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        GameFloorSubjectAdapter gameFloorSubjectAdapter = new GameFloorSubjectAdapter(baseActivity);
        GridLayoutManager manager = new GridLayoutManager(baseActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(gameFloorSubjectAdapter);
        list_more_ll.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent mGameAttentionMore = new Intent(baseActivity, GameAttachFragmentMoreGameActivity.class);
                // The more page is started with extra "B_ID" set to 10.
                mGameAttentionMore.putExtra("B_ID", 10);
                baseActivity.startActivity(mGameAttentionMore);
            }
        });
        if (subjectList != null) {
            title_rl.setVisibility(View.VISIBLE);
            // Example: 4 cached subjects show the first 2 with "more" visible; 2 or fewer are
            // shown whole with "more" hidden.
            if (subjectList != null && subjectList.size() > 2) {
                list_more_ll.setVisibility(View.VISIBLE);
                // This subList is a view backed by subjectList itself, not a copy.
                List<SubjectListBean.Data> gameFloors = subjectList.subList(0, 2);
                gameFloorSubjectAdapter.setNewData(gameFloors);
            } else {
                list_more_ll.setVisibility(View.GONE);
                gameFloorSubjectAdapter.setNewData(subjectList);
            }
            if (!refreshMap.containsKey(itemType)) {
                gameFloorPresenter.getSubject(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        refreshMap.put(itemType, true);
                        title_rl.setVisibility(View.VISIBLE);
                        subjectList = (ArrayList<SubjectListBean.Data>) data;
                        if (subjectList != null && subjectList.size() > 2) {
                            list_more_ll.setVisibility(View.VISIBLE);
                            List<SubjectListBean.Data> gameFloors = subjectList.subList(0, 2);
                            gameFloorSubjectAdapter.setNewData(gameFloors);
                        } else {
                            list_more_ll.setVisibility(View.GONE);
                            gameFloorSubjectAdapter.setNewData(subjectList);
                        }
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            gameFloorPresenter.getSubject(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    refreshMap.put(itemType, true);
                    title_rl.setVisibility(View.VISIBLE);
                    subjectList = (ArrayList<SubjectListBean.Data>) data;
                    if (subjectList != null && subjectList.size() > 2) {
                        list_more_ll.setVisibility(View.VISIBLE);
                        List<SubjectListBean.Data> gameFloors = subjectList.subList(0, 2);
                        gameFloorSubjectAdapter.setNewData(gameFloors);
                    } else {
                        list_more_ll.setVisibility(View.GONE);
                        gameFloorSubjectAdapter.setNewData(subjectList);
                    }
                }

                @Override
                public void fail() {

                }
            });
        }

    }

    /**
     * Appends only to the bound SUBJECT_LIST adapter and does not change subjects, so a rebind
     * shows only the list last passed to setSubjectData; nothing happens before that row is bound.
     */
    public void addSubjectData(ArrayList<SubjectListBean.Data> subjects) {
        if (gameSubjectListAdapter != null) {
            gameSubjectListAdapter.addData(subjects);
        }
    }

    /**
     * Stores the list for future binds and shows it at once if the SUBJECT_LIST row is already
     * bound.
     */
    public void setSubjectData(ArrayList<SubjectListBean.Data> subjects) {
        this.subjects = subjects;
        if (gameSubjectListAdapter != null) {
            gameSubjectListAdapter.setNewData(subjects);
        }
    }

    /**
     * Builds the full subject list row, a vertical list that does not scroll by itself, and stores
     * its adapter in a field; it fetches nothing and shows subjects only when they are set.
     */
    private void setSubjectList(BaseViewHolder helper, GameFloorModule item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // A new adapter is stored on every bind, so addSubjectData and setSubjectData reach only
        // the row bound last.
        gameSubjectListAdapter = new GameSubjectListAdapter(baseActivity);
        recyclerView.setAdapter(gameSubjectListAdapter);
        if (subjects != null) {
            gameSubjectListAdapter.setNewData(subjects);
        }
    }

}
