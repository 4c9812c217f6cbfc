/*
 * Builds the member-center list of game tags and shows one row for each tag that has at least one
 * game. setData resets all state, indexes the tags by classifyId and sends one request per tag.
 * Light-play tags use the heat-ordered light-play query and the others use the genuine-game query.
 * Each callback stores a non-empty result in map and raises a shared counter. When the counter
 * reaches the tag count, dealErrorData rebuilds mGameList in the tags' input order from the ids
 * found in map and refreshes the adapter; onBindViewHolder then fills each row's nested list with
 * at most six games.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.gamelibrary.HostGameBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyNameBeen;
import cn.telvebex.gamehall.model.bean.rsp.game.HostClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.ui.activity.game.GameAttachFragmentMoreGameActivity;
import cn.telvebex.gamehall.ui.adapter.gamelibrary.HostGameAdapter;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.widget.recyclerview.grid.PagerSnapWithSpanCountHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * setData会为每个标签发起请求,全部请求结束后再更新列表
 * @Description 会员中心真伪游戏标签
 */

public class VipFragmentClassifyAdapter extends RecyclerView.Adapter<VipFragmentClassifyAdapter.ClassIfyHolder> {

    /**
     * Tags of the current round; its size is the number of callbacks getGameListByClassifyId waits
     * for before it rebuilds the rows.
     */
    private ArrayList<ClassifyNameBeen.Data> mList;
    private Context mContext;
    private static final String TAG = "VipFragmentClassifyAdap";

    private static final String CLASS_ID = "classId";
    private static final String CLASS_FINY_NAME = "className";

    /**
     * Tag lookup by classifyId. As a LinkedHashMap it keeps the input order, which lets
     * dealErrorData emit rows in input order rather than in the order replies arrive. A repeated
     * classifyId keeps its first position but holds the later object.
     */
    private Map<String, ClassifyNameBeen.Data> classifyNameBeenMap;

    /**
     * Extra key for the more-games screen; the grid click handler sends the value 13 under it.
     */
    String MORE_TYPE = "B_ID";

    /**
     * Results per classifyId, filled only when a tag returned at least one game; a tag missing
     * here gets no row.
     */
    private Map<String, ClassifyBeen> map;

    /**
     * Count of finished callbacks in the current round, counted the same for success, fail and
     * connectFail.
     */
    private int requestNumber = 0;

    /**
     * Identifies the current round of requests. Callbacks from an earlier round are ignored.
     */
    private int requestGeneration = 0;

    /**
     * Rows actually shown; getItemCount and onBindViewHolder read only this list.
     */
    private ArrayList<ClassifyNameBeen.Data> mGameList;

    //有原始请求顺序的源数据
    private ArrayList<ClassifyNameBeen.Data> originList;

    SuperscriptUtil mSuperscriptUtil;

    /**
     * Every collection starts empty, so getItemCount is 0 until the first round of requests has
     * finished.
     */
    public VipFragmentClassifyAdapter(Context context) {
        classifyNameBeenMap = new LinkedHashMap<>();
        originList = new ArrayList<>();
        this.mContext = context;
        this.mList = new ArrayList<>();
        map = new HashMap<>();
        requestNumber = 0;
        mGameList = new ArrayList<>();
        mSuperscriptUtil = new SuperscriptUtil(context);
    }

    /**
     * All collections are cleared before the new tags go in, so rows and results from an earlier
     * call cannot mix with this round. The tags are added by addAll into the adapter's own lists,
     * so a later change to the caller's list does not alter them.
     */
    public void setData(ArrayList<ClassifyNameBeen.Data> data) {
        if (!mList.isEmpty()){
            mList.clear();
        }
        if (!originList.isEmpty()){
            originList.clear();
        }
        if (!classifyNameBeenMap.isEmpty()) {
            classifyNameBeenMap.clear();
        }
        if (!map.isEmpty()){
            map.clear();
        }
        if (!mGameList.isEmpty()){
            mGameList.clear();
        }
        mList.addAll(data);
        originList.addAll(data);
        for (ClassifyNameBeen.Data classIfyBeen : data) {
            classifyNameBeenMap.put(classIfyBeen.classifyId, classIfyBeen);
        }
        // Rows are not refreshed here; mGameList stays empty until every request of this round has
        // reported back.
        getGameListByClassifyId();
    }

    private void getGameListByClassifyId() {
        //这里在循环体里面请求,请求完毕之后再适配数据
        requestNumber = 0;
        final int generation = ++requestGeneration;
        for (ClassifyNameBeen.Data classIfyBean : mList) {
            // Each tag sends exactly one request, and each of its three callbacks raises
            // requestNumber once, so the counter reaches mList.size() at the last reply. Example:
            // three tags, one fails and two succeed; whichever reply comes third calls
            // dealErrorData.
            if (classIfyBean.lightPlayGame) {
                //走新接口,获取轻玩
                Map<String, Object> map = new HashMap<>();
                // This local map shadows the adapter's result map, which is why the callbacks
                // below reach the field as VipFragmentClassifyAdapter.this.map. The query asks for
                // page 1 with ten games of the tag.
                map.put("classifyId", classIfyBean.classifyId);
                map.put("pageNumber", 1);
                map.put("pageSize", 10);
                map.put("memberAreaFlag",1);
                HttpUtil.getInstance().postHandler("game/gameClassify/v9.2.1/queryLPGameListByHeat", map, HostClassifyBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (generation != requestGeneration) return;
                        //请求成功随即开始检查列表
                        if (data != null) {
                            if (data instanceof HostClassifyBeen) {
                                HostClassifyBeen hostClassifyBeen = (HostClassifyBeen) data;
                                if (hostClassifyBeen.resultData!=null && hostClassifyBeen.resultData.list!=null && !hostClassifyBeen.resultData.list.isEmpty()){
                                    //走轻玩的
                                    ClassifyBeen classifyBeen = new ClassifyBeen();
                                    // The light-play reply is wrapped in a ClassifyBeen so the
                                    // bind code reads both kinds of tag from one map. It is keyed
                                    // by the classifyId of the request, and lightPlayGame is set
                                    // on it here.
                                    ClassifyBeen.ResultDataBean resultDataBean = new ClassifyBeen.ResultDataBean();
                                    resultDataBean.classifyId = classIfyBean.classifyId;
                                    resultDataBean.lightPlayGame = true;
                                    resultDataBean.gameList = hostClassifyBeen.resultData.list;
                                    classifyBeen.resultData = resultDataBean;
                                    VipFragmentClassifyAdapter.this.map.put(classIfyBean.classifyId, classifyBeen);
                                }
                            }
                        }

                        // Counted even when the reply was null, of another type or empty, so a tag
                        // without games does not stall the round.
                        requestNumber++;
                        if (requestNumber == mList.size()) {
                            dealErrorData(VipFragmentClassifyAdapter.this.map);
                        }

                    }

                    @Override
                    public void connectFail(String errorCode) {
                        if (generation != requestGeneration) return;
                        requestNumber++;
                        if (requestNumber == mList.size()) {
                            dealErrorData(VipFragmentClassifyAdapter.this.map);
                        }
                    }

                    @Override
                    public void fail(String paramName, String msg) {
                        if (generation != requestGeneration) return;
                        requestNumber++;
                        if (requestNumber == mList.size()) {
                            dealErrorData(VipFragmentClassifyAdapter.this.map);
                        }
                    }

                });
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("classifyId", classIfyBean.classifyId);
                // The current date is sent as queryTime, with page 1.
                map.put("queryTime", DateUtil.getCurrenDate());
                map.put("pageNumber", 1);

                HttpUtil.getInstance().postHandler("game/gameClassify/v1.0.0.9/queryClassifyGamesOfGenuine", map, ClassifyBeen.class, new HttpCallBack() {
                    @Override
                    public void success(Object data) {
                        if (generation != requestGeneration) return;

                        //请求成功以后保存这个标签下的数据
                        if (data != null) {
                            if (data instanceof ClassifyBeen) {
                                ClassifyBeen classifyBeen = (ClassifyBeen) data;
                                // Unlike the light-play branch, the key is the classifyId inside
                                // the reply, and a reply with an empty id is dropped. A row is
                                // only built when that id also appears in classifyNameBeenMap.
                                if (classifyBeen.resultData!=null && !TextUtils.isEmpty(classifyBeen.resultData.classifyId) && classifyBeen.resultData.gameList!=null && !classifyBeen.resultData.gameList.isEmpty()){
                                    VipFragmentClassifyAdapter.this.map.put(classifyBeen.resultData.classifyId, classifyBeen);
                                }
                            }
                        }

                        requestNumber++;
                        if (requestNumber == mList.size()) {
                            dealErrorData(VipFragmentClassifyAdapter.this.map);
                        }

                    }

                    @Override
                    public void connectFail(String errorCode) {
                        // A connection failure counts toward the round like a success, so one
                        // failed tag still lets the other tags appear.
                        if (generation != requestGeneration) return;
                        requestNumber++;
                        if (requestNumber == mList.size()) {
                            dealErrorData(VipFragmentClassifyAdapter.this.map);
                        }
                    }

                    @Override
                    public void fail(String paramName, String msg) {
                        if (generation != requestGeneration) return;
                        requestNumber++;
                        if (requestNumber == mList.size()) {
                            dealErrorData(VipFragmentClassifyAdapter.this.map);
                        }
                    }
                });
            }
        }
    }

    /**
     * 处理错误或异常的数据列表
     */
    private void dealErrorData(Map<String, ClassifyBeen> map) {
        try {
            // When no tag returned games, the view is refreshed to show the already cleared rows.
            if (map == null || map.isEmpty()) {
                notifyDataSetChanged();
                return;
            } else {
                // Emptied again so that the rebuilt list holds only this round's matches and never
                // gains duplicates.
                if (!mGameList.isEmpty()) {
                    mGameList.clear();
                }
                // Walking the tag index instead of the result map fixes the row order to the input
                // order. Example: tags A, B, C; replies arrive C then A, and B has no games; the
                // rows become A, C.
                Set<String> keySet = classifyNameBeenMap.keySet();
                for (String key : keySet) {
                    if (map.containsKey(key)) {
                        ClassifyNameBeen.Data bean = classifyNameBeenMap.get(key);
                        mGameList.add(bean);
                    }
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // An exception while rebuilding is only logged; mGameList stays as far as it got and
            // the refresh after the loop is skipped.
            L.e(e);
        }
    }

    @Override
    public ClassIfyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_classify_layout, null);
        return new ClassIfyHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassIfyHolder holder, final int position) {
        // position indexes mGameList, which dealErrorData built only from tags that have an entry
        // in map.
        final ClassifyNameBeen.Data classifyNameBeen = mGameList.get(position);
        if (classifyNameBeen != null) {
            holder.mItemTitle.setText(classifyNameBeen.classifyName);
            ClassifyBeen classifyBeen = map.get(classifyNameBeen.classifyId);
            // Without a result the method stops after setting the title.
            if (classifyBeen == null || classifyBeen.resultData == null || classifyBeen.resultData.gameList==null){
                return;
            }else {
                if (classifyNameBeen.lightPlayGame) {
                    //手玩,单行排版
                    HostGameAdapter mGameLibraryRvAdapter = new HostGameAdapter(mContext, 1, null);
                    mGameLibraryRvAdapter.setPage(2);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    linearLayoutManager.setSmoothScrollbarEnabled(true);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.mItemRecy.setLayoutManager(linearLayoutManager);
                    holder.mItemRecy.setHasFixedSize(true);
                    holder.mItemRecy.setNestedScrollingEnabled(false);
                    holder.mItemRecy.setAdapter(mGameLibraryRvAdapter);

                    //防止刷新item的时候产生闪烁
                    holder.mItemRecy.getItemAnimator().setChangeDuration(0);
                    // More than six games: all are wrapped into HostGameBean, the first six are
                    // shown and the check-more label appears. Example: nine games give six items
                    // plus the label; exactly six take the else branch and show all six without
                    // it.
                    if (classifyBeen.resultData.gameList.size() > 6) {
                        mSuperscriptUtil.addBack(holder.mCheckMore, "查看更多");
                        holder.mCheckMore.setVisibility(View.VISIBLE);
                        List<HostGameBean> hostGameBeanList = new ArrayList<>();
                        for (int i = 0; i < classifyBeen.resultData.gameList.size(); i++) {
                            HostGameBean bean = new HostGameBean();
                            bean.setGameDetail(classifyBeen.resultData.gameList.get(i));
                            hostGameBeanList.add(bean);
                        }
                        // subList is a view over the wrapped list covering indexes 0 to 5.
                        mGameLibraryRvAdapter.setNewData(hostGameBeanList.subList(0, 6));
                        holder.mCheckMore.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                            @Override
                            public void onNoDoubleClick(View v) {
                            }
                        });
                    } else {
                        List<HostGameBean> hostGameBeanList = new ArrayList<>();
                        for (int i = 0; i < classifyBeen.resultData.gameList.size(); i++) {
                            HostGameBean bean = new HostGameBean();
                            bean.setGameDetail(classifyBeen.resultData.gameList.get(i));
                            hostGameBeanList.add(bean);
                        }
                        holder.mCheckMore.setVisibility(View.GONE);
                        mGameLibraryRvAdapter.setNewData(hostGameBeanList);
                    }

                } else {
                    //非手玩,网格排版
                    GameClassifyBaseAdapterForVipFragment baseAdapter = new GameClassifyBaseAdapterForVipFragment(mContext, 2);
                    baseAdapter.classIfyName = classifyNameBeen.classifyName;
                    // Span is 1 only for a single game and 2 for any other count. With two rows
                    // scrolled sideways, five games fill three columns holding two, two and one.
                    int span = 2;
                    if (classifyBeen.resultData.gameList.size() == 1) {
                        holder.mItemRecy.setLayoutManager(new GridLayoutManager(mContext, 1, LinearLayoutManager.HORIZONTAL, false));
                        span = 1;
                        baseAdapter.setSpan(span);
                    } else if (classifyBeen.resultData.gameList.size() == 2) {
                        holder.mItemRecy.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
                        span = 2;
                        baseAdapter.setSpan(span);
                    } else if (classifyBeen.resultData.gameList.size() == 3) {
                        holder.mItemRecy.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
                        span = 2;
                        baseAdapter.setSpan(span);
                    } else if (classifyBeen.resultData.gameList.size() == 4) {
                        holder.mItemRecy.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
                        span = 2;
                        baseAdapter.setSpan(span);
                    } else {
                        holder.mItemRecy.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
                        span = 2;
                        baseAdapter.setSpan(span);
                    }
                    // The holder may still carry a fling listener from a snap helper attached at
                    // an earlier bind; it is cleared before a new helper with the same span is
                    // attached.
                    holder.mItemRecy.setOnFlingListener(null);
                    PagerSnapWithSpanCountHelper pagerSnapHelper = new PagerSnapWithSpanCountHelper(span, false);
                    pagerSnapHelper.attachToRecyclerView(holder.mItemRecy);

                    holder.mItemRecy.setNestedScrollingEnabled(false);
                    holder.mItemRecy.setAdapter(baseAdapter);

                    //防止刷新item的时候产生闪烁
                    holder.mItemRecy.getItemAnimator().setChangeDuration(0);

                    // Same six-game limit as the light-play branch, but the raw game list is shown
                    // directly and the label opens the full list for this tag.
                    if (classifyBeen.resultData.gameList.size() > 6) {
                        mSuperscriptUtil.addBack(holder.mCheckMore, "查看更多");
                        holder.mCheckMore.setVisibility(View.VISIBLE);
                        baseAdapter.setNewData(classifyBeen.resultData.gameList.subList(0, 6));
                        holder.mCheckMore.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Logs the click with the tag name before the more-games screen is
                                // opened.
                                new SimpleBIInfo.Creator("yxmember_0", "会员中心页")
                                        .rese8("点击"+" 游戏会员页-xxx标签-查看全部")
                                        .labelName(classifyNameBeen.classifyName)
                                        .submit();
                                Intent intent = new Intent(mContext, GameAttachFragmentMoreGameActivity.class);
                                intent.putExtra(MORE_TYPE, 13);
                                // The string classifyId is converted with ObjectUtils.string2Int
                                // and sent under the key classiflyId; the name is concatenated
                                // with an empty string, so a null name is sent as the text null.
                                intent.putExtra("classiflyId", ObjectUtils.string2Int(classifyNameBeen.classifyId));
                                intent.putExtra("classiflyName", classifyNameBeen.classifyName + "");
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        holder.mCheckMore.setVisibility(View.GONE);
                        baseAdapter.setNewData(classifyBeen.resultData.gameList);
                    }
                }
            }
        } else {
            // A null entry in mGameList is only logged, and nothing in the holder is changed.
            L.e(TAG,"有空数据");
        }
    }

    @Override
    public int getItemCount() {
        // Counts only tags whose request returned games, not every tag passed to setData.
        return mGameList.size();
    }

    /**
     * Holds the row title, the check-more label and the nested game list, looked up once when the
     * row view is created.
     */
    class ClassIfyHolder extends RecyclerView.ViewHolder {

        TextView mCheckMore;

        RecyclerView mItemRecy;

        TextView mItemTitle;

        ClassIfyHolder(View itemView) {
            super(itemView);
            mItemTitle = itemView.findViewById(R.id.item_title);
            mCheckMore = itemView.findViewById(R.id.check_all);
            mItemRecy = itemView.findViewById(R.id.item_recy);
        }
    }

    /**
     * Opens clazz with the tag id as a string under game_id and its name under game_title, and
     * does nothing when the context or the class is null. A null classifyId is sent as the text
     * null because of the string concatenation.
     */
    public void jumpActivity(Class clazz, ClassifyNameBeen.Data data) {
        if (mContext != null && clazz != null) {
            Intent intent = new Intent(mContext, clazz);
            String classIfyId = "" + data.classifyId;
            String className = data.classifyName;
            intent.putExtra("game_id", classIfyId);
            intent.putExtra("game_title", className);
            mContext.startActivity(intent);
        }
    }
}
