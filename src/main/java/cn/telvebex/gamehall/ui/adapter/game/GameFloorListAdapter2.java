/*
 * Renders a vertical list of game "floors", one per GameFloorModule, where each module's itemType
 * picks a layout and a marker view holder, and binding fills that floor's nested list or single
 * card. Floor data is cached in adapter fields. The first bind of a floor with a null cache asks
 * GameFloorPresenter for data and stores the result. Later binds reuse the stored list, so
 * replacing the module list does not reload anything. The header row is filled in two steps: the
 * full bind wires only the buy button, and setUser(UserVipInfoBeen) sends the membership info as a
 * payload on position 0, which the payload bind writes into the header views.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter position maps to one GameFloorModule. The view holder subclasses carry no state of
 * their own and exist so onBindViewHolder can choose a binder with instanceof.
 */
public class GameFloorListAdapter2 extends RecyclerView.Adapter<GameFloorListAdapter2.BaseViewHolder> {
    BaseActivity baseActivity;
    /**
     * Used only by the free floor to add a mark to the game name view.
     */
    private SuperscriptUtil superscriptUtil;
    /**
     * Handles a play tap in the free floor, and only when the play status check passes.
     */
    private PlayIntercept playIntercept;
    LayoutInflater layoutInflater;
    /**
     * The single source of floor data. Each floor binder calls one of its getters only while the
     * matching cache field is still null.
     */
    GameFloorPresenter gameFloorPresenter;
    /**
     * Owned by the adapter and refilled by copying references with addAll, so later changes to the
     * caller's list do not reach it until setGameFloorModuleList is called again.
     */
    List<GameFloorModule> gameFloorModuleList = new ArrayList<>();


    /**
     * Per-floor caches. Null means not loaded yet, so the next bind of that floor requests it. Any
     * non-null list, even an empty one, is reused as is. The recommend cache holds the full list
     * even though its floor shows at most three items.
     */
    ArrayList<GameDetail> recommendList;
    ArrayList<ClassifyBean.Data> classifyList;
    /**
     * Being public, this field and the other public caches can be replaced or reset to null from
     * outside, which makes the next bind of that floor request fresh data.
     */
    public ArrayList<GameDetail> freeList;
    ArrayList<GameDetail> newArrivalList;
    public ArrayList<SubjectListBean.Data> subjectList;
    public ArrayList<GameActiveRspBean.Data> activityList;

    /**
     * Builds the helpers once from the activity. No data is loaded here; every request starts from
     * a bind.
     */
    public GameFloorListAdapter2(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        this.superscriptUtil = new SuperscriptUtil(baseActivity);
        this.playIntercept = new PlayIntercept(baseActivity);
        this.layoutInflater = LayoutInflater.from(baseActivity);
        this.gameFloorPresenter = new GameFloorPresenter();

    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the rows are replaced and
     * the whole list rebinds. Floors then show cached data where it exists, because the caches are
     * not cleared here.
     */
    public void setGameFloorModuleList(List<GameFloorModule> gameFloorModuleList) {
        if (gameFloorModuleList != null) {
            this.gameFloorModuleList.clear();
            this.gameFloorModuleList.addAll(gameFloorModuleList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the module's own itemType, so every itemType placed in the list must be
        // one of the ListItemType values that onCreateViewHolder handles.
        int itemType = gameFloorModuleList.get(position).itemType;
        return itemType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ListItemType.HEAD) {//个人头部信息
            view = layoutInflater.inflate(R.layout.migu_item_head, null);
            return new HeadViewHolder(view);
        } else if (viewType == ListItemType.RECOMMEND) {//推荐
            view = layoutInflater.inflate(R.layout.migu_item_list_recommend, null);
            return new RecommendViewHolder(view);
        } else if (viewType == ListItemType.NEW_ARRIVAL) {//新品
            view = layoutInflater.inflate(R.layout.migu_item_new_arrival, null);
            return new NewArrivalViewHolder(view);
        } else if (viewType == ListItemType.ACTIVE) {//活动
            view = layoutInflater.inflate(R.layout.migu_item_list_active, null);
            return new ActiveViewHolder(view);
        } else if (viewType == ListItemType.FREE) {//限免
            view = layoutInflater.inflate(R.layout.migu_item_list_free, null);
            return new FreeViewHolder(view);
        } else if (viewType == ListItemType.SUBJECT) {//新品专栏
            view = layoutInflater.inflate(R.layout.migu_item_list_subject, null);
            return new SubjectViewHolder(view);
        } else if (viewType == ListItemType.CLASSIFY) {//分类
            view = layoutInflater.inflate(R.layout.migu_item_list_classify, null);
            return new ClassifyViewHolder(view);
        }
        return null;
    }

    /**
     * Dispatches on the holder class rather than the view type. The header needs no module. Every
     * other floor receives its module so its title can be set.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        if (holder instanceof HeadViewHolder) {
            //头布局信息
            setUser((HeadViewHolder) holder);
        } else if (holder instanceof RecommendViewHolder) {
            //推荐
            setRecommendFloor((RecommendViewHolder) holder, gameFloorModuleList.get(position));
        } else if (holder instanceof NewArrivalViewHolder) {
            //新品
            setNewArrival((NewArrivalViewHolder) holder, gameFloorModuleList.get(position));
        } else if (holder instanceof ActiveViewHolder) {
            //活动
            setActive((ActiveViewHolder) holder, gameFloorModuleList.get(position));
        } else if (holder instanceof FreeViewHolder) {
            //限免
            setFree((FreeViewHolder) holder, gameFloorModuleList.get(position));
        } else if (holder instanceof SubjectViewHolder) {
            //新品专栏
            setSubject((SubjectViewHolder) holder, gameFloorModuleList.get(position));
        } else if (holder instanceof ClassifyViewHolder) {
            //分类
            setClassify((ClassifyViewHolder) holder, gameFloorModuleList.get(position));
        }
    }

    /**
     * Targets position 0, so it refreshes the header only while the header module is first in the
     * list. Passing vipInfo as a payload routes the update to the three-argument onBindViewHolder,
     * not a full rebind.
     */
    public void setUser(UserVipInfoBeen vipInfo) {
        notifyItemChanged(0, vipInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, super forwards to the two-argument onBindViewHolder, which does the
        // full bind.
        if (payloads == null || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            //局部刷新
            UserVipInfoBeen vipInfo = (UserVipInfoBeen) payloads.get(0);
            if (vipInfo != null) {
                // Views are looked up by id on whatever holder received the payload, so the
                // payload only makes sense on a row whose layout has these ids.
                ImageView vip_img = holder.itemView.findViewById(R.id.vip_img);
                TextView tv_top_name = holder.itemView.findViewById(R.id.tv_top_name);
                TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
                TextView tv_buy = holder.itemView.findViewById(R.id.tv_buy);
                VipInfo vipInfoObj = VipUtils.transformVipInfo(vipInfo);
                // If the conversion gives null, every header view keeps its current content.
                if (vipInfoObj != null) {
                    // The name line shows the phone value held by the MiguSdkUtils singleton, not
                    // a value from vipInfo.
                    tv_top_name.setText(MiguSdkUtils.getInstance().phone);
                    if (vipInfoObj.isVip) {
                        vip_img.setVisibility(View.VISIBLE);
                        tv_buy.setText("续费");
                        //会员
                        if (vipInfoObj.vipType == 1) {//包月
                            tv_time.setText("有效期：" + vipInfoObj.vipExpireTime);
                        } else {//连续包月
                            tv_time.setText("有效期：连续包月");
                        }
                    } else {
                        //非会员
                        vip_img.setVisibility(View.GONE);
                        tv_buy.setText("开通");
                        tv_time.setText("成为会员，畅享专属特权");
                    }
                }
            }
        }
    }

    /**
     * The full bind only wires the buy button. The name, time and VIP badge keep their layout or
     * previous values until a setUser payload arrives. A tap opens VipActivity when logged in, and
     * otherwise starts login with a null second argument.
     */
    private void setUser(HeadViewHolder holder) {
        ImageView vip_img = holder.itemView.findViewById(R.id.vip_img);
        TextView tv_top_name = holder.itemView.findViewById(R.id.tv_top_name);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_buy = holder.itemView.findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (MiguSdkUtils.getInstance().isLogin()) {
                    baseActivity.jumpActivity(VipActivity.class);
                } else {
                    MiguSdkUtils.getInstance().login(baseActivity, null);
                }
            }
        });
    }

    /**
     * 标题
     */
    private void initTitle(BaseViewHolder holder, GameFloorModule gameFloorModule) {
        // Every floor that goes through here needs a title_tv in its layout. The classify floor
        // skips it, and the header is never passed here.
        TextView title_tv = holder.itemView.findViewById(R.id.title_tv);
        title_tv.setText(gameFloorModule.itemName);
    }

    /**
     * A new child adapter and layout manager are created on every bind, so a recycled holder
     * always starts with an empty list until setNewData runs. The layout manager is horizontal and
     * refuses vertical scrolling, so vertical gestures go to the outer list.
     */
    private void setRecommendFloor(RecommendViewHolder holder, GameFloorModule gameFloorModule) {
        initTitle(holder, gameFloorModule);
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);
        ViewGroup list_more_ll = holder.itemView.findViewById(R.id.list_more_ll);
        ViewGroup title_rl = holder.itemView.findViewById(R.id.title_rl);

        GameRecommendChoiceAdapter gameRecommendAdapter = new GameRecommendChoiceAdapter(baseActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(gameRecommendAdapter);
        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener. A recycled holder still carries the helper attached on its previous
        // bind, so clearing the listener first lets a new helper attach on every bind.
        recyclerview.setOnFlingListener(null);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        //通过PagerSnapHelper处理滑动时item停止时的位置;
        pagerSnapHelper.attachToRecyclerView(recyclerview);
        list_more_ll.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                baseActivity.jumpActivity(RecommendListActivity.class);
            }
        });
        // The cached path and the request path show data the same way. With more than three games,
        // a copy is made and items 0 to 2 of it are shown along with the "more" link. For example,
        // 5 games shows 3 plus the link, while exactly 3 shows all three and hides the link.
        if (recommendList != null) {
            title_rl.setVisibility(View.VISIBLE);
            if (recommendList != null && recommendList.size() > 3) {
                ArrayList<GameDetail> subList = new ArrayList<>();
                // The shown subList is a view of this copy, not of recommendList, so the child
                // adapter never holds a view into the cache.
                subList.addAll(recommendList);
                gameRecommendAdapter.setNewData(subList.subList(0, 3));
                list_more_ll.setVisibility(View.VISIBLE);
            } else {
                list_more_ll.setVisibility(View.GONE);
                gameRecommendAdapter.setNewData(recommendList);
            }
        } else {
            // Only a success changes the floor. On failure, title_rl keeps whatever visibility it
            // had, and since the cache stays null, the next bind requests again.
            gameFloorPresenter.getRecommend(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    // Stored before display so later binds skip the request. If data is null, the
                    // else branch passes null to the child adapter, and the cache stays null for
                    // the next bind.
                    recommendList = (ArrayList<GameDetail>) data;
                    title_rl.setVisibility(View.VISIBLE);
                    if (recommendList != null && recommendList.size() > 3) {
                        ArrayList<GameDetail> subList = new ArrayList<>();
                        subList.addAll(recommendList);
                        gameRecommendAdapter.setNewData(subList.subList(0, 3));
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
    }

    /**
     * Fills a three-column grid that does not scroll vertically by itself. Like the recommend
     * floor, it builds a fresh adapter on each bind and shows the whole cached list with no cap or
     * "more" link.
     */
    private void setNewArrival(NewArrivalViewHolder holder, GameFloorModule gameFloorModule) {
        initTitle(holder, gameFloorModule);
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);
        ViewGroup list_more_ll = holder.itemView.findViewById(R.id.list_more_ll);
        ViewGroup title_rl = holder.itemView.findViewById(R.id.title_rl);

        NewestUpperGamesAdapter newestUpperGamesAdapter = new NewestUpperGamesAdapter(baseActivity, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setItemPrefetchEnabled(true);
        // For a RecyclerView nested in another, this is how many child items are prefetched when
        // the outer list prefetches this row.
        gridLayoutManager.setInitialPrefetchItemCount(200);
        // A recycled holder keeps its decorations, so adding one on every bind would stack the
        // 12dp spacing. It is added only when the view has none.
        if (recyclerview.getItemDecorationCount() <= 0) {
            recyclerview.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(12), 0, true, 1));
        }
        recyclerview.setAdapter(newestUpperGamesAdapter);
        recyclerview.setAdapter(newestUpperGamesAdapter);
        if (newArrivalList != null) {
            title_rl.setVisibility(View.VISIBLE);
            newestUpperGamesAdapter.setNewData(newArrivalList);
        } else {
            gameFloorPresenter.getNewArrival(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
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
     * Unlike the recommend floor, the layout manager, snap helper and adapter are created only the
     * first time a given RecyclerView is bound. Recycled holders reuse the ones already stored in
     * the view. The fling listener is cleared only on that first setup, right before the helper
     * attaches.
     */
    private void setActive(ActiveViewHolder holder, GameFloorModule gameFloorModule) {
        initTitle(holder, gameFloorModule);
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);
        ViewGroup title_rl = holder.itemView.findViewById(R.id.title_rl);

        if (recyclerview.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setItemPrefetchEnabled(true);
            linearLayoutManager.setInitialPrefetchItemCount(200);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerview.setLayoutManager(linearLayoutManager);
            recyclerview.setOnFlingListener(null);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            //通过PagerSnapHelper处理滑动时item停止时的位置;
            pagerSnapHelper.attachToRecyclerView(recyclerview);
        }
        // Both branches load data the same way and differ only in creating the adapter. Data is
        // pushed through a cast of getAdapter(), so the adapter in this view must be a
        // GameActiveAdapter.
        if (recyclerview.getAdapter() == null) {
            recyclerview.setAdapter(new GameActiveAdapter(baseActivity));
            if (activityList != null) {
                title_rl.setVisibility(View.VISIBLE);
                ((GameActiveAdapter) recyclerview.getAdapter()).setNewData(activityList);
            } else {
                // The callback reads recyclerview.getAdapter() when success runs, so it fills
                // whichever adapter the view holds at that moment.
                gameFloorPresenter.getActive(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        title_rl.setVisibility(View.VISIBLE);
                        activityList = (ArrayList<GameActiveRspBean.Data>) data;
                        ((GameActiveAdapter) recyclerview.getAdapter()).setNewData(activityList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            if (activityList != null) {
                title_rl.setVisibility(View.VISIBLE);
                ((GameActiveAdapter) recyclerview.getAdapter()).setNewData(activityList);
            } else {
                // Reached when a recycled view already has its adapter but the cache is still
                // null, for example after a failed request or after activityList was reset from
                // outside.
                gameFloorPresenter.getActive(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        title_rl.setVisibility(View.VISIBLE);
                        activityList = (ArrayList<GameActiveRspBean.Data>) data;
                        ((GameActiveAdapter) recyclerview.getAdapter()).setNewData(activityList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }
    }

    /**
     * Shows only the first game of freeList as a single card. Once the cache is non-null, the
     * content and title are made visible even if the list is empty. An empty list leaves the card
     * views as they were.
     */
    private void setFree(FreeViewHolder holder, GameFloorModule gameFloorModule) {
        initTitle(holder, gameFloorModule);
        ViewGroup title_rl = holder.itemView.findViewById(R.id.title_rl);
        ViewGroup content = holder.itemView.findViewById(R.id.content);
        RoundGameImageView game_icon_iv = holder.itemView.findViewById(R.id.game_icon_iv);
        ImageView play_game_iv = holder.itemView.findViewById(R.id.play_game_iv);
        TextView game_name_tv = holder.itemView.findViewById(R.id.game_name_tv);
        TextView game_desc_tv = holder.itemView.findViewById(R.id.game_desc_tv);
        TextView game_time_tv = holder.itemView.findViewById(R.id.game_time_tv);
        if (freeList != null) {
            content.setVisibility(View.VISIBLE);
            title_rl.setVisibility(View.VISIBLE);
            if (freeList != null && freeList.size() > 0) {
                GameDetail gameDetail = freeList.get(0);
                // The icon loads into the inner ImageView of RoundGameImageView, not into the
                // wrapper view.
                GlideApp.with(baseActivity).load(gameDetail.gameIcon).into(game_icon_iv.getImageView());
                // TextUtils.isEmpty treats both null and "" as empty, so tags are shown whenever
                // shortGameDesc is missing.
                game_desc_tv.setText(TextUtils.isEmpty(gameDetail.shortGameDesc) ? gameDetail.tags : gameDetail.shortGameDesc);
                superscriptUtil.addSign(game_name_tv, gameDetail);

                // A play status equal to "4" gets the list_play icon, and it is the only status
                // for which a tap reaches playIntercept. Any other status shows the other icon and
                // ignores taps. The click handler reads the status again when tapped, so it uses
                // the game's state at that moment.
                if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                    play_game_iv.setImageResource(R.mipmap.list_play);
                } else {
                    play_game_iv.setImageResource(R.mipmap.playicon_nobody);
                }

                play_game_iv.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                            playIntercept.doPlayGameClick(gameDetail);
                        }
                    }
                });
                content.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Opening the detail screen needs a network connection. Without one, only
                        // a short toast is shown.
                        if (NetworkUtils.isConnected()) {
                            GameDetailActivity gameDetailActivity = new GameDetailActivity();
                            gameDetailActivity.Jump(baseActivity, gameDetail);
                        } else {
                            ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                        }
                    }
                });
                // Without a freeEndTime, game_time_tv is not touched, so a recycled card can still
                // show the time from its previous game.
                if (!TextUtils.isEmpty(gameDetail.freeEndTime)) {
                    game_time_tv.setText("免费期至" + DateUtil.stampToDate(gameDetail.freeEndTime));
                }
            }
        } else {
            gameFloorPresenter.getFree(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    // Visibility is set before the null and empty check, so the content and title
                    // appear even when data is null or empty. In that case the cache stays null or
                    // empty, and a null cache triggers a new request on the next bind.
                    content.setVisibility(View.VISIBLE);
                    title_rl.setVisibility(View.VISIBLE);
                    freeList = (ArrayList<GameDetail>) data;
                    if (freeList != null && freeList.size() > 0) {
                        GameDetail gameDetail = freeList.get(0);
                        GlideApp.with(baseActivity).load(gameDetail.gameIcon).into(game_icon_iv.getImageView());
                        game_desc_tv.setText(TextUtils.isEmpty(gameDetail.shortGameDesc) ? gameDetail.tags : gameDetail.shortGameDesc);
                        superscriptUtil.addSign(game_name_tv, gameDetail);
                        if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                            play_game_iv.setImageResource(R.mipmap.list_play);
                        } else {
                            play_game_iv.setImageResource(R.mipmap.playicon_nobody);
                        }

                        play_game_iv.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (AppUtils.getPlayStatus(gameDetail).equals("4")) {
                                    playIntercept.doPlayGameClick(gameDetail);
                                }
                            }
                        });
                        content.setOnClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (NetworkUtils.isConnected()) {
                                    GameDetailActivity gameDetailActivity = new GameDetailActivity();
                                    gameDetailActivity.Jump(baseActivity, gameDetail);
                                } else {
                                    ToastUtils.showShort(baseActivity.getString(R.string.net_disconnect_check));
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(gameDetail.freeEndTime)) {
                            String time = DateUtil.stampToDate(gameDetail.freeEndTime);
                            game_time_tv.setText("免费期至" + time);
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
     * Has no title. The child list is vertical with nested scrolling turned off, so scroll
     * gestures go to the outer list. As in setActive, the layout manager and
     * ClassifyFloorsAdapter2 are created once per RecyclerView and reused by recycled holders.
     */
    private void setClassify(ClassifyViewHolder holder, GameFloorModule gameFloorModule) {
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);

        if (recyclerview.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity);
            recyclerview.setNestedScrollingEnabled(false);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(linearLayoutManager);
        }
        if (recyclerview.getAdapter() == null) {
            recyclerview.setAdapter(new ClassifyFloorsAdapter2(baseActivity));
            if (classifyList != null) {
                ((ClassifyFloorsAdapter2) recyclerview.getAdapter()).setClassifyList(classifyList);
            } else {
                gameFloorPresenter.getClassify(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        classifyList = (ArrayList<ClassifyBean.Data>) data;
                        ((ClassifyFloorsAdapter2) recyclerview.getAdapter()).setClassifyList(classifyList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        } else {
            // The adapter already exists here. Cached data is pushed straight in, and otherwise
            // the request from the first branch runs again.
            if (classifyList != null) {
                ((ClassifyFloorsAdapter2) recyclerview.getAdapter()).setClassifyList(classifyList);
            } else {
                gameFloorPresenter.getClassify(new GameFloorPresenter.CallBack() {
                    @Override
                    public void success(Object data) {
                        classifyList = (ArrayList<ClassifyBean.Data>) data;
                        ((ClassifyFloorsAdapter2) recyclerview.getAdapter()).setClassifyList(classifyList);
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        }
    }

    /**
     * Shows the full recommend list vertically. It always requests, whatever the cache holds, and
     * its result overwrites recommendList, which the recommend floor then reuses on its later
     * binds.
     */
    private void setRecommendList(BaseViewHolder holder, GameFloorModule gameFloorModule) {
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);

        GameRecommendListAdapter gameRecommendAdapter = new GameRecommendListAdapter(baseActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(gameRecommendAdapter);
        gameFloorPresenter.getRecommend(new GameFloorPresenter.CallBack() {
            @Override
            public void success(Object data) {
                recommendList = (ArrayList<GameDetail>) data;
                gameRecommendAdapter.setNewData(recommendList);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Shows subjects in a two-column grid that does not scroll vertically by itself. With more
     * than two subjects, only the first two are shown along with the "more" link. Unlike the
     * recommend floor, the shown subList is a view directly into the subjectList cache. For
     * example, 4 subjects shows items 0 and 1 plus the link.
     */
    private void setSubject(SubjectViewHolder holder, GameFloorModule gameFloorModule) {
        initTitle(holder, gameFloorModule);
        ViewGroup list_more_ll = holder.itemView.findViewById(R.id.list_more_ll);
        ViewGroup title_rl = holder.itemView.findViewById(R.id.title_rl);
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);

        GameFloorSubjectAdapter gameFloorSubjectAdapter = new GameFloorSubjectAdapter(baseActivity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(baseActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setItemPrefetchEnabled(true);
        gridLayoutManager.setInitialPrefetchItemCount(200);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(gameFloorSubjectAdapter);
        // The "more" link opens GameAttachFragmentMoreGameActivity with the integer extra B_ID set
        // to 10.
        list_more_ll.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(baseActivity, GameAttachFragmentMoreGameActivity.class);
                intent.putExtra("B_ID", 10);
                baseActivity.startActivity(intent);
            }
        });
        if (subjectList != null) {
            title_rl.setVisibility(View.VISIBLE);
            if (subjectList != null && subjectList.size() > 2) {
                list_more_ll.setVisibility(View.VISIBLE);
                gameFloorSubjectAdapter.setNewData(subjectList.subList(0, 2));
            } else {
                list_more_ll.setVisibility(View.GONE);
                gameFloorSubjectAdapter.setNewData(subjectList);
            }
        } else {
            gameFloorPresenter.getSubject(new GameFloorPresenter.CallBack() {
                @Override
                public void success(Object data) {
                    // As in the other floors, the title is shown on any success. A null result
                    // hides the link, passes null to the child adapter, and leaves the cache null,
                    // so the next bind asks again.
                    title_rl.setVisibility(View.VISIBLE);
                    subjectList = (ArrayList<SubjectListBean.Data>) data;
                    if (subjectList != null && subjectList.size() > 2) {
                        list_more_ll.setVisibility(View.VISIBLE);
                        gameFloorSubjectAdapter.setNewData(subjectList.subList(0, 2));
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
     * Appends a further page of subjects. It does nothing until setSubjectList has created
     * gameSubjectListAdapter.
     */
    public void addSubjectData(ArrayList<SubjectListBean.Data> list) {
        if (gameSubjectListAdapter != null) {
            gameSubjectListAdapter.addData(list);
        }
    }

    /**
     * Reassigned on every setSubjectList call, so addSubjectData always appends to the adapter
     * created most recently.
     */
    GameSubjectListAdapter gameSubjectListAdapter;

    /**
     * Asks for page 1 through getSubjectList and replaces the child adapter's data on success.
     * Failure and the load-more-end signal leave it unchanged. Later pages come in through
     * addSubjectData. No cache field is read or written.
     */
    private void setSubjectList(BaseViewHolder holder, GameFloorModule gameFloorModule) {
        RecyclerView recyclerview = holder.itemView.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        gameSubjectListAdapter = new GameSubjectListAdapter(baseActivity);
        recyclerview.setAdapter(gameSubjectListAdapter);
        gameFloorPresenter.getSubjectList(1, true, new GameFloorPresenter.LoadMoreCallBack() {
            @Override
            public void success(Object data) {
                ArrayList<SubjectListBean.Data> list = (ArrayList<SubjectListBean.Data>) data;
                gameSubjectListAdapter.setNewData(list);
            }

            @Override
            public void fail() {

            }

            @Override
            public void loadMoreEnd() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per module, the header included when the module list has one.
        return gameFloorModuleList.size();
    }

    /**
     * Holds no view references. Each binder and the payload bind look views up with findViewById
     * on itemView every time.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marks the header row. Its full bind goes to setUser(HeadViewHolder), and its data comes from
     * the payload bind.
     */
    public class HeadViewHolder extends BaseViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class RecommendViewHolder extends BaseViewHolder {

        public RecommendViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class NewArrivalViewHolder extends BaseViewHolder {

        public NewArrivalViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ActiveViewHolder extends BaseViewHolder {

        public ActiveViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class FreeViewHolder extends BaseViewHolder {

        public FreeViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class SubjectViewHolder extends BaseViewHolder {

        public SubjectViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Marks the classify row. Because setClassify reuses the child RecyclerView's adapter, a
     * recycled holder of this type keeps its ClassifyFloorsAdapter2 between binds.
     */
    public class ClassifyViewHolder extends BaseViewHolder {

        public ClassifyViewHolder(View itemView) {
            super(itemView);
        }

    }


}
