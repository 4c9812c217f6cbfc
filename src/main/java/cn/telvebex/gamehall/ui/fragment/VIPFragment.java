/*
 * Builds the member games screen: a member card, two horizontally snapping video carousels, two
 * short vertical game lists and a category list, all inside one NestedScrollView. initData creates
 * the adapters and presenter. initView binds views and attaches those adapters. getData asks the
 * presenter for content, and the presenter reports back through the listener callbacks below, each
 * of which fills or hides one section. Carousel video playback follows scrolling: a touch release
 * starts a Handler poll that waits for the scroll view to stop. A debounced Runnable then checks
 * where each carousel sits on screen and tells its adapter to play or pause the tracked item.
 */
package cn.telvebex.gamehall.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseFragment;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.event.PayEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameClassifyBean;
import cn.telvebex.gamehall.model.bean.rsp.game.ClassifyNameBeen;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.ClassifyBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.CommingGamesBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryVipActivitysyPicMode;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipChooseGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.VipHotGameBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.presenter.game.VipFragmentPresenter;
import cn.telvebex.gamehall.ui.activity.vip.JVipFragmentMoreGameActivity;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.PersonCardAdapter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipChooseGameAdapter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipCommingUpGamesAdapter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipFragmentClassifyAdapter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipHotGameAdapter;
import cn.telvebex.gamehall.ui.adapter.vipfragmentadapter.VipNewestUpGamesAdapter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.SuperscriptUtil;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.vip.VipInfo;
import cn.telvebex.gamehall.util.vip.VipUtils;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VIPFragment extends BaseFragment implements VipFragmentPresenter.NotifictionVipFragmentDataListener,
		VipChooseGameAdapter.VipChooseGameExitFullScreenListener, VipHotGameAdapter.VipHotGameExitFullScreenListener {
	private static final String VIP_FRAGMENT = "vipFragment";

	private static final String TAG = "VIPFragment";
	NestedScrollView nestedScrollView;
	RelativeLayout mPersonCardLayout;
	RecyclerView mVipExclusiveRecy;
	RelativeLayout mVipExclusiveLayout;
	TextView mVipExclusiveTitle;
	TextView mCheckNewestAll;
	RelativeLayout mNewestRel;
	RecyclerView mNewestRecy;
	TextView mNewestTitle;
	SwipeToloadLayoutForEnd swipeToloadLayoutForEnd;
	RelativeLayout mHotRel;
	RecyclerView mHotRecy;
	TextView mHotTitle;
	RelativeLayout mUpcomingRel;
	RecyclerView mUpcomingRecy;
	TextView mCheckUpcomingAll;
	TextView mCheckUpcomingTitle;
	RelativeLayout mClassifyRel;
	RecyclerView mClassifyRecy;
	TextView tv_top_name;
	ImageView vip_img;
	TextView tv_time;
	TextView tv_buy;
	/**
	 * Screen height in pixels, the lower edge used by the on-screen checks in videoChangeRunable.
	 */
	private int mScreenHight;
	/**
	 * Height of a video cell in pixels (160dp), which widens the autoplay band around mid-screen.
	 */
	private int mVideoHight;
	/**
	 * Index of the hot carousel item whose video is played or paused; updated when the carousel
	 * settles or returns from full screen.
	 */
	private int mMemberHotVideoPosition;
	/**
	 * Same as mMemberHotVideoPosition, but for the member-choice carousel.
	 */
	private int mMemberChooseVideoPoition;
	private VipChooseGameAdapter vipChooseGameAdapter;
	private VipHotGameAdapter mVipHotGameAdapter;
	private VipFragmentClassifyAdapter vipFragmentClassifyAdapter;
	private VipCommingUpGamesAdapter mComingSoonOnlineAdapter;
	private VipNewestUpGamesAdapter mNeswtOnlineGameAdapter;
	private PersonCardAdapter mPersonCardAdapter;
	/**
	 * Intent extra key read by JVipFragmentMoreGameActivity; the value 1 opens the newest list and
	 * 2 opens the upcoming list.
	 */
	private static final String MORE_TYPE = "B_ID";
	private static final String GAME_TYPE = "gameType";
	private int mIsNeedJunmpAtyForLoginSuccess;
	private VipFragmentPresenter vipFragmentPresenter;
	private ArrayList<QueryVipActivitysyPicMode.ActivityForVipFrgMode> mForVipFrgModeArrayList;
	SuperscriptUtil mSuperscriptUtil;
	/**
	 * Delay in milliseconds between two scroll-position samples while waiting for a fling to end.
	 */
	private static final int SCROLL_TIME = 20;
	/**
	 * Scroll Y taken at the previous poll; the scroll has stopped once a new sample equals it.
	 */
	private int lastY = 0;
	private int mStartY;
	/**
	 * Message code that marks scroll-poll messages, so onPause can remove them with
	 * removeMessages.
	 */
	private final int touchEventId = -1;
	private boolean mIsVip = false;

	/**
	 * Created on the thread that builds the fragment, so messages run on that looper. Each message
	 * compares the scroll view's current scrollY with lastY. If they differ, it stores the new
	 * value and re-posts itself after SCROLL_TIME. For example, samples of 400, 520 and 520 mean
	 * two re-posts and then handleStop on the third sample.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final View scroller = (View) msg.obj;
			if (msg.what == touchEventId) {
				if (lastY == scroller.getScrollY()) {
					L.e(TAG, "滑动停止");
					handleStop();
				} else {
					L.e(TAG, "正在惯性滑动");
					lastY = scroller.getScrollY();
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), SCROLL_TIME);
				}
			}
		}

	};


	public static VIPFragment getInstance() {
		return new VIPFragment();
	}

	@Override
	public void initData() {
		// -1 means no jump is pending; onResume puts it back to -1 when the user is not logged in.
		mIsNeedJunmpAtyForLoginSuccess = -1;
		mForVipFrgModeArrayList = new ArrayList<>();
		// dp2px depends on screen density; at density 3 this is 480 pixels.
		mVideoHight = ScreenUtils.dp2px(160);
		mScreenHight = ScreenUtils.getScreenHeight();
		mMemberChooseVideoPoition = 0;
		mMemberHotVideoPosition = 0;
		// These adapters must exist before initView runs, because initRecyLayManager hands them to
		// the RecyclerViews and initView registers listeners on them. A null adapter here would
		// fail there.
		mComingSoonOnlineAdapter = new VipCommingUpGamesAdapter(getBaseActivity(), 1);
		mComingSoonOnlineAdapter.mIsUpOnlineData = true;
		mNeswtOnlineGameAdapter = new VipNewestUpGamesAdapter(getBaseActivity(), 0);
		vipChooseGameAdapter = new VipChooseGameAdapter(getBaseActivity());
		mVipHotGameAdapter = new VipHotGameAdapter(getBaseActivity());
		vipFragmentClassifyAdapter = new VipFragmentClassifyAdapter(getBaseActivity());
		vipFragmentPresenter = new VipFragmentPresenter(VIPFragment.this);
		mSuperscriptUtil = new SuperscriptUtil(getBaseActivity());
	}


	@Override
	public int getContentView() {
		return R.layout.fragment_vip_layout;
	}

	/**
	 * Looks up every view from parentView, so parentView must already be inflated from
	 * getContentView's layout.
	 */
	private void initViews() {
		swipeToloadLayoutForEnd = (SwipeToloadLayoutForEnd) parentView.findViewById(R.id.swipeToLoadLayout);
		nestedScrollView = (NestedScrollView) parentView.findViewById(R.id.swipe_target);
		mPersonCardLayout = (RelativeLayout) parentView.findViewById(R.id.vip_info_rel);
		mVipExclusiveRecy = (RecyclerView) parentView.findViewById(R.id.vip_exclusive_recy);
		mVipExclusiveLayout = (RelativeLayout) parentView.findViewById(R.id.vip_exclusive_rel);
		mVipExclusiveTitle = (TextView) parentView.findViewById(R.id.title6);
		mCheckNewestAll = (TextView) parentView.findViewById(R.id.check_newest_all);
		mNewestRel = (RelativeLayout) parentView.findViewById(R.id.newest_rel);
		mNewestRecy = (RecyclerView) parentView.findViewById(R.id.newest_recy);
		mNewestTitle = (TextView) parentView.findViewById(R.id.newest_name);
		mHotRel = (RelativeLayout) parentView.findViewById(R.id.hot_rel);
		mHotRecy = (RecyclerView) parentView.findViewById(R.id.hot_recy);
		mHotTitle = (TextView) parentView.findViewById(R.id.title8);
		mUpcomingRel = (RelativeLayout) parentView.findViewById(R.id.upcoming_rel);
		mUpcomingRecy = (RecyclerView) parentView.findViewById(R.id.upcoming_recy);
		mCheckUpcomingAll = (TextView) parentView.findViewById(R.id.upcoming_all);
		mCheckUpcomingTitle = (TextView) parentView.findViewById(R.id.upcoming_name);
		mClassifyRel = (RelativeLayout) parentView.findViewById(R.id.classify_rel);
		mClassifyRecy = (RecyclerView) parentView.findViewById(R.id.classify_recy);
		vip_img = (ImageView) parentView.findViewById(R.id.vip_img);
		tv_top_name = (TextView) parentView.findViewById(R.id.tv_top_name);
		tv_time = (TextView) parentView.findViewById(R.id.tv_time);
		tv_buy = (TextView) parentView.findViewById(R.id.tv_buy);
	}

	@Override
	public void initView() {
		initViews();
		initRecyLayManager();
		initRecyclerViewScrollistener();
		// The member card starts visible only when the SDK helper has no phone number. onLoginInfo
		// shows it again once VIP info arrives.
		if (TextUtils.isEmpty(MiguSdkUtils.getInstance().phone)) {
			mPersonCardLayout.setVisibility(View.VISIBLE);
		} else {
			mPersonCardLayout.setVisibility(View.GONE);
		}
		tv_buy.setOnClickListener(new OnDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// A logged-in user opens VipActivity; anyone else is sent to login with no
				// callback. The refresh after login comes through the LoginEvent subscriber.
				if (MiguSdkUtils.getInstance().isLogin()) {
					jumpActivity(VipActivity.class);
				} else {
					MiguSdkUtils.getInstance().login(getBaseActivity(), null);
				}
			}
		});
		mSuperscriptUtil.addBack(mCheckNewestAll, "查看更多");
		mCheckNewestAll.setOnClickListener(new NoDoubleNetClickListener(getBaseActivity()) {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(getBaseActivity(), JVipFragmentMoreGameActivity.class);
				intent.putExtra(MORE_TYPE, 1);
				getBaseActivity().startActivity(intent);
			}
		});
		mSuperscriptUtil.addBack(mCheckUpcomingAll, "查看更多");
		mCheckUpcomingAll.setOnClickListener(new NoDoubleNetClickListener(getBaseActivity()) {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(getBaseActivity(), JVipFragmentMoreGameActivity.class);
				intent.putExtra(MORE_TYPE, 2);
				getBaseActivity().startActivity(intent);
			}
		});
		// On ACTION_DOWN the finger's raw Y is saved. On ACTION_UP a move of more than 5px starts
		// the scroll-stop poll. For example, down at 800 and up at 803 does nothing, while up at
		// 900 polls. Returning false leaves the touch to the scroll view, so scrolling itself is
		// not consumed.
		nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mStartY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						if ((Math.abs(event.getRawY() - mStartY) > 5.0f)) {
							L.e(TAG, "滑动");
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), SCROLL_TIME);
						} else {
							L.e(TAG, "不处理");

						}
						break;

				}
				return false;
			}

		});
		vipChooseGameAdapter.setVipChooseGameExitFullScreenListener(VIPFragment.this);
		mVipHotGameAdapter.setVipHotGameExitFullScreenListener(VIPFragment.this);
		// Load-more starts disabled, and its listener only marks the end, so pulling up never
		// fetches more. The classify callbacks turn it on.
		swipeToloadLayoutForEnd.setLoadMoreEnabled(false);
		swipeToloadLayoutForEnd.setOnLoadMoreListener(() -> swipeToloadLayoutForEnd.setLoadMoreEnd());
	}

	/**
	 * Decides play or pause for both carousels from their top Y on screen. A carousel flagged as
	 * playing (and not paused) is paused once its top leaves the screen, meaning y below 0 or
	 * above mScreenHight. Otherwise the member-choice carousel autoplays when its top lies between
	 * dp2px(70) and half the screen plus mVideoHight. The hot carousel autoplays when its top lies
	 * within mVideoHight of mid-screen. With a 1920px screen and a 480px cell, that band is 480 to
	 * 1440.
	 */
	private final Runnable videoChangeRunable = new Runnable() {
		@Override
		public void run() {
			//播放器现在可视区域的判断
			if (vipChooseGameAdapter != null && mVipHotGameAdapter != null){
				// Nothing to play when both carousels are empty, so the location lookups are
				// skipped.
				if (vipChooseGameAdapter.getItemCount() == 0 && mVipHotGameAdapter.getItemCount() == 0){
					return;
				}
				int[] Location_1 = new int[2];
				int[] Location_2 = new int[2];

				mVipExclusiveRecy.getLocationOnScreen(Location_1);
				mHotRecy.getLocationOnScreen(Location_2);

				int y_1 = Location_1[1];
				int y_2 = Location_2[1];
				if (vipChooseGameAdapter.getItemCount() != 0){
					if (Flags.getInstance().mVipFragmentMemberChooseIsPlayer && !Flags.getInstance().isVideoPauseState) {
						if (y_1 < 0 || y_1 > mScreenHight){
							L.e(TAG,"暂停会员游戏推荐");
							vipChooseGameAdapter.updateItemVideoChanged(mMemberChooseVideoPoition,false);
						}
					} else {
						if (y_1 < mScreenHight / 2 + mVideoHight && y_1 > ScreenUtils.dp2px(70)) {
							L.e(TAG,"自动播放会员游戏推荐");
							vipChooseGameAdapter.updateItemVideoChanged(mMemberChooseVideoPoition,true);
						}
					}

				}
				if (mVipHotGameAdapter.getItemCount() != 0){
					if (Flags.getInstance().mVipFragmentMemberHotIsPlayer && !Flags.getInstance().isVideoPauseState) {
						if (y_2 < 0 || y_2 > mScreenHight){
							L.e(TAG,"暂停会员正在玩");
							mVipHotGameAdapter.updateItemVideoChanged(mMemberHotVideoPosition,false);
						}
					} else {
						if (y_2 < mScreenHight / 2 + mVideoHight && y_2 > mScreenHight / 2 - mVideoHight) {
							L.e(TAG,"自动播放会员正在玩");
							mVipHotGameAdapter.updateItemVideoChanged(mMemberHotVideoPosition,true);
						}
					}
				}
			}
		}
	};

	/**
	 * Debounces the visibility check. Any pending run is cancelled first, so several quick calls
	 * lead to a single check 500ms after the last one.
	 */
	public void handleStop() {
		handler.removeCallbacks(videoChangeRunable);
		handler.postDelayed(videoChangeRunable, 500);
	}

	private void initRecyclerViewScrollistener() {
		// When the snapping carousel comes to rest, the first fully visible item becomes the one
		// that plays. lastpostion starts at 0, so resting on item 0 first does not restart it. A
		// result of -1, meaning no item is fully visible, is ignored.
		mVipExclusiveRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int lastpostion = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					LinearLayoutManager manager = (LinearLayoutManager) mVipExclusiveRecy.getLayoutManager();
					int firstPositon = manager.findFirstCompletelyVisibleItemPosition();
					if (lastpostion != firstPositon && firstPositon >= 0) {
						L.e(TAG, "----滑动");
						mMemberChooseVideoPoition = firstPositon;
						lastpostion = firstPositon;
						vipChooseGameAdapter.updateItemVideoChanged(firstPositon,true);
					}
				}
			}

		});
		// Same settling logic for the hot carousel, tracked in mMemberHotVideoPosition.
		mHotRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int lastpostion = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					LinearLayoutManager manager = (LinearLayoutManager) mHotRecy.getLayoutManager();
					int firstPositon = manager.findFirstCompletelyVisibleItemPosition();
					if (lastpostion != firstPositon && firstPositon >= 0) {
						mMemberHotVideoPosition = firstPositon;
						lastpostion = firstPositon;
						mVipHotGameAdapter.updateItemVideoChanged(firstPositon,true);
					}
				}
			}

		});
	}

	/**
	 * The two video carousels are horizontal with a PagerSnapHelper, so each fling lands on
	 * exactly one item. The three vertical lists disable nested scrolling so the outer
	 * NestedScrollView does all vertical scrolling. A change duration of 0 redraws item changes
	 * without the change animation.
	 */
	private void initRecyLayManager() {
		LinearLayoutManager recyclerViewLinearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerViewLinearLayoutManager.setSmoothScrollbarEnabled(true);
		recyclerViewLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mVipExclusiveRecy.setNestedScrollingEnabled(true);
		mVipExclusiveRecy.setLayoutManager(recyclerViewLinearLayoutManager); // 使用线性管理器。
		mVipExclusiveRecy.getItemAnimator().setChangeDuration(0);
		PagerSnapHelper pagerSnapHelper1 = new PagerSnapHelper();
		pagerSnapHelper1.attachToRecyclerView(mVipExclusiveRecy);
		mVipExclusiveRecy.setAdapter(vipChooseGameAdapter); // 设置adapter
		LinearLayoutManager newGameLinearLayoutManager = new LinearLayoutManager(getActivity());
		newGameLinearLayoutManager.setSmoothScrollbarEnabled(true);
		newGameLinearLayoutManager.setAutoMeasureEnabled(true);
		newGameLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mNewestRecy.setLayoutManager(newGameLinearLayoutManager); // 使用线性管理器。
		mNewestRecy.setHasFixedSize(true); // 使RecyclerView保持固定的大小
		mNewestRecy.setNestedScrollingEnabled(false); // 禁止嵌套滑动
		mNewestRecy.setAdapter(mNeswtOnlineGameAdapter); // 设置adapter
		mNewestRecy.getItemAnimator().setChangeDuration(0);
		LinearLayoutManager hotLinearLayoutManager = new LinearLayoutManager(getActivity());
		hotLinearLayoutManager.setSmoothScrollbarEnabled(true);
		hotLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHotRecy.setNestedScrollingEnabled(true);
		PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
		pagerSnapHelper.attachToRecyclerView(mHotRecy);
		mHotRecy.setLayoutManager(hotLinearLayoutManager); // 使用线性管理器。
		mHotRecy.getItemAnimator().setChangeDuration(0);
		mHotRecy.setAdapter(mVipHotGameAdapter); // 设置adapter
		LinearLayoutManager up_coming_soon_onlineLinearLayoutManager = new LinearLayoutManager(getActivity());
		up_coming_soon_onlineLinearLayoutManager.setSmoothScrollbarEnabled(true);
		up_coming_soon_onlineLinearLayoutManager.setAutoMeasureEnabled(true);
		up_coming_soon_onlineLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mUpcomingRecy.setLayoutManager(up_coming_soon_onlineLinearLayoutManager); // 使用线性管理器。
		mUpcomingRecy.setHasFixedSize(true);
		mUpcomingRecy.setNestedScrollingEnabled(false);
		mUpcomingRecy.setAdapter(mComingSoonOnlineAdapter); // 设置adapter
		LinearLayoutManager classifyLinearLayoutManager = new LinearLayoutManager(getActivity());
		classifyLinearLayoutManager.setSmoothScrollbarEnabled(true);
		classifyLinearLayoutManager.setAutoMeasureEnabled(true);
		classifyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mClassifyRecy.setLayoutManager(classifyLinearLayoutManager); // 使用线性管理器。
		mClassifyRecy.setHasFixedSize(true);
		mClassifyRecy.setNestedScrollingEnabled(false);
		mClassifyRecy.setAdapter(vipFragmentClassifyAdapter);
	}


	/**
	 * Starts the presenter's content requests. Results come back through the
	 * NotifictionVipFragmentDataListener methods below.
	 */
	@Override
	public void getData() {
		vipFragmentPresenter.getVipFragmentData();
	}

	@Override
	public void getClassifyDataSuccess(ClassifyNameBeen mDataBeen) {
		// Every presenter callback returns early once isActivityDestroyed is set, so the views of
		// a screen that has gone are never touched.
		if (isActivityDestroyed) {
			return;
		}
		swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
		L.i(TAG, "获取分类列表成功");
		// A null bean or a null resultData hides the category section; otherwise the list is
		// handed to the adapter as a raw ArrayList.
		if (mDataBeen != null && mDataBeen.resultData != null) {
			swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
			mClassifyRel.setVisibility(View.VISIBLE);
			vipFragmentClassifyAdapter.setData((ArrayList) mDataBeen.resultData);
		} else {
			mClassifyRel.setVisibility(View.GONE);
		}
	}

	@Override
	public void getChooseGameForVipUser(ArrayList<VipChooseGameBeen.ResultDataBean> mChooseGameListBeans) {
		if (isActivityDestroyed) {
			return;
		}
		L.i(TAG, "获取会员专享成功");
		// A null or empty list hides the section. Otherwise at most the first 4 items are shown,
		// so 6 results display items 0 to 3 through a subList view.
		if (mChooseGameListBeans != null && !mChooseGameListBeans.isEmpty()) {
			mVipExclusiveLayout.setVisibility(View.VISIBLE);
			mVipExclusiveTitle.setVisibility(View.VISIBLE);
			// Both playing flags are cleared before new data is bound, so the next check treats
			// the carousel as not playing and may autoplay it.
			Flags.getInstance().mVipFragmentMemberChooseIsPlayer = false;
			Flags.getInstance().isVideoPauseState = false;
			if (mChooseGameListBeans != null && mChooseGameListBeans.size() > 4) {
				vipChooseGameAdapter.setData(mChooseGameListBeans.subList(0, 4));
			} else if (mChooseGameListBeans != null) {
				vipChooseGameAdapter.setData(mChooseGameListBeans);
			}
			// Schedules a visibility check so the first video can start without any scroll.
			handleStop();
		} else {
			mVipExclusiveLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void getNewstGameOnlineSuccess(List<GameDetail>
													mQueryNewOnlinePlanBeen) {
		if (isActivityDestroyed) {
			return;
		}
		L.i(TAG, "获取最新上架成功");
		if (mQueryNewOnlinePlanBeen != null && !mQueryNewOnlinePlanBeen.isEmpty()) {
			mNewestRel.setVisibility(View.VISIBLE);
			mNewestTitle.setVisibility(View.VISIBLE);
			// The see-more link appears only when there are more than 4 items; exactly 4 shows all
			// of them with no link.
			if (mQueryNewOnlinePlanBeen != null && mQueryNewOnlinePlanBeen.size() > 4) {
				mCheckNewestAll.setVisibility(View.VISIBLE);
				mNeswtOnlineGameAdapter.setNewData(mQueryNewOnlinePlanBeen.subList(0, 4));
			} else {
				mCheckNewestAll.setVisibility(View.GONE);
				mNeswtOnlineGameAdapter.setNewData(mQueryNewOnlinePlanBeen);
			}
		} else {
			mCheckNewestAll.setVisibility(View.GONE);
			mNewestRel.setVisibility(View.GONE);
		}

	}

	@Override
	public void getPlanGameOnlineSuccess(ArrayList<CommingGamesBean.ResultDataBean> mReservedToPlayGames) {
		if (isActivityDestroyed) {
			return;
		}
		// Only a null list leaves this section untouched. An empty list still makes it visible,
		// with an empty adapter.
		if (mReservedToPlayGames != null) {
			L.e(TAG, "获取即将上架成功" + mReservedToPlayGames.size());
			mCheckUpcomingTitle.setVisibility(View.VISIBLE);
			mUpcomingRel.setVisibility(View.VISIBLE);
			List<GameDetail> gameDetails = new ArrayList<>();
			// Each upcoming entry is unwrapped to its gameInfoResp, so the adapter receives plain
			// GameDetail items.
			for (CommingGamesBean.ResultDataBean bean : mReservedToPlayGames) {
				gameDetails.add(bean.gameInfoResp);
			}
			// The cap here is 3 rather than 4. With 5 entries, items 0 to 2 are shown and the
			// see-more link is visible.
			if (mReservedToPlayGames.size() > 3) {
				mCheckUpcomingAll.setVisibility(View.VISIBLE);
				mComingSoonOnlineAdapter.setNewData(gameDetails.subList(0, 3));
			} else {
				mCheckUpcomingAll.setVisibility(View.GONE);
				mComingSoonOnlineAdapter.setNewData(gameDetails);
			}
		}
	}

	@Override
	public void getHotGameListSuccess(ArrayList<VipHotGameBeen.ResultDataBean> mHotGameList) {
		if (isActivityDestroyed) {
			return;
		}
		L.i(TAG, "获取热门力作成功");
		// Same 4-item cap as the member-choice carousel. No visibility check is scheduled here, so
		// playback waits for a scroll, onResume, or the check scheduled by the member-choice
		// callback.
		if (mHotGameList != null && !mHotGameList.isEmpty()) {
			if (mHotRel.getVisibility() == View.GONE) {
				mHotRel.setVisibility(View.VISIBLE);
			}
			mHotTitle.setVisibility(View.VISIBLE);
			Flags.getInstance().mVipFragmentMemberHotIsPlayer = false;
			Flags.getInstance().isVideoPauseState = false;
			if (mHotGameList != null && mHotGameList.size() > 4) {
				mVipHotGameAdapter.setHotGameData(mHotGameList.subList(0, 4));
			} else if (mHotGameList != null) {
				mVipHotGameAdapter.setHotGameData(mHotGameList);
			}
		} else {
			mHotRel.setVisibility(View.GONE);
		}

	}

	@Override
	public void getClassiflyGamesSuccess(ClassifyBeen dataBeen) {

	}

	@Override
	public void getHostGamesSuccess(ClassifyBeen dataBeen) {

	}

	@Override
	public void getVipGameSuccessByClassId(ClassifyBeen dataBeen) {

	}

	@Override
	public void getNewClassiflySuccess(ArrayList<GameClassifyBean.ClassifyListBean> ClassifyList) {
		if (isActivityDestroyed) {
			return;
		}
		swipeToloadLayoutForEnd.setLoadMoreEnabled(true);
	}

	@Override
	public void onLoginInfo(UserVipInfoBeen been, int code) {
		if (isActivityDestroyed) {
			return;
		}
		// A null result from transformVipInfo leaves the card as it was.
		VipInfo info = VipUtils.transformVipInfo(been);
		if (info != null) {
			tv_top_name.setText(MiguSdkUtils.getInstance().phone);
			mPersonCardLayout.setVisibility(View.VISIBLE);
			if (info.isVip) {
				mIsVip = true;
				vip_img.setVisibility(View.VISIBLE);
				tv_buy.setText("续费");
				// vipType 1 shows a concrete expiry date; any other VIP type shows the continuous
				// monthly text instead.
				if (info.vipType == 1) {
					String vipExpireTime = info.vipExpireTime;
					tv_time.setText("有效期：" + vipExpireTime);
				} else {
					tv_time.setText("有效期：连续包月");
				}
			} else {
				vip_img.setVisibility(View.GONE);
				tv_buy.setText("开通");
				tv_time.setText("成为会员，畅享专属特权");
				mIsVip = false;
			}
		}
	}

	@Override
	public void isExperienceVip(boolean isExperience) {
		if (isActivityDestroyed) {
			return;
		}

	}

	@Override
	public void fail() {
		if (isActivityDestroyed) {
			return;
		}
	}

	@Override
	public void mCurrentUserVipInfo(UserVipInfoBeen.ResultDataBean.MemberRightsBean rightsBean) {
		if (isActivityDestroyed) {
			return;
		}

	}

	/**
	 * Codes 0 to 5 map, in page order, to the member card, the member-choice carousel, newest,
	 * hot, upcoming and categories. Any other value hides nothing but is still logged.
	 */
	@Override
	public void needHidenView(int type) {
		if (isActivityDestroyed) {
			return;
		}
		switch (type) {
			case 0:
				mPersonCardLayout.setVisibility(View.GONE);
				break;
			case 1:
				mVipExclusiveLayout.setVisibility(View.GONE);
				break;
			case 2:
				mNewestRel.setVisibility(View.GONE);
				break;
			case 3:
				mHotRel.setVisibility(View.GONE);
				break;
			case 4:
				mUpcomingRel.setVisibility(View.GONE);
				break;
			case 5:
				mClassifyRel.setVisibility(View.GONE);
				break;
		}
		L.i(TAG, "需要会员的布局");
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pending post-login jump is dropped when the user comes back still logged out.
		if (mIsNeedJunmpAtyForLoginSuccess != -1 && !MiguSdkUtils.getInstance().isLogin()) {
			mIsNeedJunmpAtyForLoginSuccess = -1;
		}
		// Automatic video playback is considered only on Wi-Fi. VIP info is refreshed on every
		// resume either way.
		if (NetworkUtils.isWifiConnected()) {
			handleStop();
		}
		vipFragmentPresenter.getUserVipInfo();
	}

	public void jumpToWhichActivity(QueryVipActivitysyPicMode.ActivityForVipFrgMode mode) {
		if (mode == null) {
			return;
		}
		vipFragmentPresenter.jumpToWebBrowserAvtivity(mode, getBaseActivity());
	}


	@Override
	public void onPause() {
		super.onPause();
		// Pauses shared video playback and cancels any pending poll or check, so neither runs
		// while the screen is hidden. Clearing the playing flags makes the next check treat both
		// carousels as stopped.
		GSYVideoManager.onPause();
		handler.removeMessages(touchEventId);
		handler.removeCallbacks(videoChangeRunable);
		Flags.getInstance().mVipFragmentMemberChooseIsPlayer = false;
		Flags.getInstance().mVipFragmentMemberHotIsPlayer = false;
	}


	/**
	 * Scrolls the carousel back to the item that left full screen and records it, so later play
	 * and pause calls target that item.
	 */
	@Override
	public void chooseGameExitFullScreen(int position) {
		if (mVipExclusiveRecy != null){
			mVipExclusiveRecy.scrollToPosition(position);
			mMemberChooseVideoPoition = position;
		}
	}

	@Override
	public void hotGameExitFullScreen(int position) {
		if (mHotRecy != null){
			mHotRecy.scrollToPosition(position);
			mMemberHotVideoPosition = position;
		}
	}

	/**
	 * Runs on the main thread. A login or a payment both re-query VIP info, which updates the
	 * member card through onLoginInfo.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(LoginEvent event) {
		vipFragmentPresenter.getUserVipInfo();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(PayEvent event) {
		vipFragmentPresenter.getUserVipInfo();
	}
}
