/*
 * Shows one subject's detail page as a vertical list, fetching its content through
 * SubjectDetailPresenter using the id passed in the intent. initData reads the id and an optional
 * background tone, then attaches the presenter. getDataSuccess turns the response into a list of
 * typed modules for SubjectDetailAdapter and applies the response's colours and title. While the
 * list scrolls, the accumulated offset fades a title bar in or out, and each time scrolling stops,
 * the first video row that fits on screen auto-plays. Analytics events are submitted on entry,
 * scroll stop, auto-play and back.
 */
package cn.telvebex.gamehall.ui.activity.subject

import android.animation.ObjectAnimator
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.telvebex.gamehall.R
import cn.telvebex.gamehall.base.BaseKotlinActivity
import cn.telvebex.gamehall.bi.SimpleBIInfo
import cn.telvebex.gamehall.config.Globals
import cn.telvebex.gamehall.model.bean.subject.SubjectDetail
import cn.telvebex.gamehall.model.bean.subject.SubjectDetailRspBean
import cn.telvebex.gamehall.presenter.subject.SubjectDetailPresenter
import cn.telvebex.gamehall.presenter.subject.SubjectDetailView
import cn.telvebex.gamehall.ui.adapter.subject.SubjectDetailAdapter
import cn.telvebex.gamehall.ui.adapter.subject.SubjectDetailModule
import cn.telvebex.gamehall.util.ScreenUtils
import cn.telvebex.gamehall.widget.banner.WeakHandler
import cn.telvebex.gamehall.widget.recyclerview.SwipeToloadLayoutForEnd
import cn.telvebex.gamehall.widget.video.SimpleVideo

import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Serves as the presenter's view and as the click listener for the back button.
 */
class SubjectDetailActivity : BaseKotlinActivity(), SubjectDetailView, View.OnClickListener{

    private val swipeToLoadLayout: SwipeToloadLayoutForEnd by bindview(R.id.swipeToLoadLayout)
    private val mContent: RecyclerView by bindview(R.id.swipe_target)
    private val mBack: ImageView by bindview(R.id.login_back)
    private val mLayout: RelativeLayout by bindview(R.id.subject_detail_layout)
    private val mTop: TextView by bindview(R.id.subject_detail_top)

    private var adapter:SubjectDetailAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var projectId = ""
    /**
     * Running sum of every dy from onScrolled, so it tracks the list's vertical offset from its
     * top; it is never reset.
     */
    private var mScrollY = 0
    /**
     * Scroll threshold for showing the title bar; it stays 0 until setTitleTopMargin is called, so
     * before that any scroll shows the bar.
     */
    private var mTitleTopMargin = 0
    /**
     * Lets the bar fade only when the threshold is crossed, not on every scroll event.
     */
    private var mTopShowing = false
    /**
     * Background colour, overridden first by the intent and then by the response, each only when
     * it passes the hex check.
     */
    private var mTone :String = "#333333"
    private var mTextColor :String = "#ffffff"
    private var mTopAnimator: ObjectAnimator? = null
    private var mPresenter = SubjectDetailPresenter()
    /**
     * Adapter position of the row whose video is playing, or -1 when none is.
     */
    private var currentPlayPosition = -1
    /**
     * Set to true at the start of each autoPlay pass and to false once a video starts, so reaching
     * the last visible row without a start pauses playback.
     */
    private var pause = true
    /**
     * Lower pixel bound a video row must stay above to count as on screen.
     */
    private var defaultBottom = 0
    private val weakHandler = WeakHandler()
    private var currentTimeMillis:Long = 0
    private var title = ""

    override fun initData() {
        // Stored globally before being copied into defaultBottom below.
        Globals.SCREEN_HEIGHT_EX_NAV = ScreenUtils.getRelScreenHeight()
        projectId = intent.getStringExtra("id")
        if (intent.hasExtra("tone")) {
            val tone = intent.getStringExtra("tone")
            // matches needs the whole string to be # plus 6 or 8 hex digits, e.g. "#1A2B3C";
            // anything else keeps "#333333", which Color.parseColor in initView then accepts.
            if (tone != null && tone.matches(Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})"))) {
                mTone = tone
            }
        }
        // Paired with dettach in onDestroy.
        mPresenter.attach(this)
        defaultBottom = Globals.SCREEN_HEIGHT_EX_NAV
    }

    override fun getContentView(): Int = R.layout.migu_activity_subject_detail

    override fun initView() {
        // Stays off until getDataSuccess enables it; the listener below only marks the end, so no
        // further pages are requested.
        swipeToLoadLayout.setLoadMoreEnabled(false)
        mBack.setOnClickListener(this)
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
        mContent.layoutManager = linearLayoutManager
        mContent.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles, a scroll event is logged and the visible rows are
                // checked for a video to play.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SimpleBIInfo.Creator("wodercollect_7", "精彩专题详情页")
                        .rese8("滑动 精彩专题详情页")
                        .rese3(title)
                        .rese1(projectId)
                        .submit()
                    autoPlay(linearLayoutManager)
                }
                mContent.canScrollVertically(1)
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handleTop(dy)
            }
        })
        swipeToLoadLayout.setOnLoadMoreListener {
            swipeToLoadLayout.setLoadMoreEnd()
        }
        mLayout.setBackgroundColor(Color.parseColor(mTone))
    }
    /**
     * Example: with a threshold of 400, scrolling by 150 three times gives 450 and shows the bar
     * once; scrolling back by 100 gives 350 and hides it.
     */
    private fun handleTop(dy: Int) {
        mScrollY += dy
        if (mScrollY >= mTitleTopMargin && !mTopShowing) {
            showTop()
        } else if (mScrollY < mTitleTopMargin && mTopShowing) {
            hideTop()
        }
    }

    private fun hideTop() {
        mTopShowing = false
        // Cancelling the running fade keeps a half-finished opposite fade from fighting the new
        // one over mTop's alpha.
        if (mTopAnimator != null) {
            mTopAnimator!!.cancel()
        }
        mTopAnimator = ObjectAnimator.ofFloat(mTop, "alpha", 1.0f, 0.0f)
        if (mTopAnimator != null) {
            mTopAnimator!!.duration = 500
        }
        if (mTopAnimator != null) {
            mTopAnimator!!.start()
        }
    }
    private fun showTop() {
        mTopShowing = true
        if (mTopAnimator != null) {
            mTopAnimator!!.cancel()
        }
        mTopAnimator = ObjectAnimator.ofFloat(mTop, "alpha", 0.0f, 1.0f)
        if (mTopAnimator != null) {
            mTopAnimator!!.duration = 500
        }
        if (mTopAnimator != null) {
            mTopAnimator!!.start()
        }
    }

    /**
     * Runs autoPlay after 500 ms; it is called right after a new adapter is set and on resume.
     */
    private fun autoPlayDelay(manager: LinearLayoutManager?) {
        weakHandler.removeMessages(0)
        weakHandler.postDelayed({
            run {
                autoPlay(manager)
            }
        }, 500)
    }
    /**
     * Walks the visible positions in order and looks only at rows of view type 16715799. A playing
     * row that is still fully within 0..defaultBottom ends the pass; one that has left is paused.
     * A row that isn't playing starts only if it is strictly inside, e.g. top 120 and bottom 700
     * with defaultBottom 1920.
     */
    private fun autoPlay(manager: LinearLayoutManager?) {
        if (mContent.adapter == null)
            return
        if (manager != null) {
            var first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            pause = true
            while (first <= last) {
                val viewType = mContent.adapter?.getItemViewType(first)
                if (null != viewType && viewType == 16715799) {
                    val target = manager.findViewByPosition(first)
                    val top = target?.top
                    val bottom = target?.bottom
                    if (currentPlayPosition == first) {
                        //正在播放
                        if (top!! >= 0 && bottom!! <= defaultBottom) {
                            //继续播放
                            break
                        } else {
                            //滑出了位置
                            pauseVideo()
                            // Stops here so the check below doesn't pause a second time.
                            if (first == last) break
                        }
                    } else if (top!! > 0 && bottom!! < defaultBottom && currentPlayPosition != first) {
                        pause = false
                        val video = target?.findViewById<SimpleVideo>(R.id.subject_detail_video)
                        SimpleBIInfo.Creator("wodercollect_1", "精彩专题详情页")
                            .rese8("精彩专题详情页-视频自动播放")
                            .rese3(title)
                            .rese1(projectId)
                            .submit()
                        video?.startPlay(video, this, false)
                        currentPlayPosition = first
                        break
                    }
                }
                // The last visible row was reached without starting a video, including when no
                // video rows are visible, so any playback stops.
                if (first == last && pause) {
                    pauseVideo()
                    break
                }
                first++
            }
        }
    }
    override fun getData() {
        currentTimeMillis = System.currentTimeMillis()
        mPresenter.getDetailData(projectId)
    }

    override fun getDataSuccess(rsp: SubjectDetailRspBean) {
        // The header module built from SubjectDetail comes first, then one module per floor;
        // floors whose type is not 1 to 4 are dropped.
        val detailArrayList = arrayListOf<SubjectDetailModule>()
        val subjectDetail:SubjectDetail? = rsp.subjectDetail
        subjectDetail?.apply {
            if (tone != null) {
                if (tone.matches(Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})"))) {
                    mTone = tone
                }
            }
            if (textColor != null) {
                if (textColor.matches(Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})"))) {
                    mTextColor = textColor
                }
            }
            // Kept on the activity because every analytics event sends it.
            this@SubjectDetailActivity.title = this.title
            mLayout.setBackgroundColor(Color.parseColor(mTone))
            mTop.setBackgroundColor(Color.parseColor(mTone))
            mTop.setTextColor(Color.parseColor(mTextColor))
            mTop.text = title
            detailArrayList.add(SubjectDetailModule(16715792, this))
        }
        rsp.subjectFloorList?.apply {
            forEach {
                when(it.type){
                    // Type 1 maps to 16715800 when subtype is 1 and to 16715794 otherwise.
                    1-> if(it.subtype==1){
                        detailArrayList.add(SubjectDetailModule(16715800, it))
                    }else{
                        detailArrayList.add(SubjectDetailModule(16715794, it))
                    }
                    2->detailArrayList.add(SubjectDetailModule(16715798, it))
                    // Type 3 is the only floor type that autoPlay treats as a video row.
                    3->detailArrayList.add(SubjectDetailModule(16715799, it))
                    4->detailArrayList.add(SubjectDetailModule(16715797, it))
                }
            }
        }
        // A new adapter is made on each success, replacing the old list.
        adapter = SubjectDetailAdapter(detailArrayList,this, title, mTextColor, projectId)
        mContent.adapter = adapter
        autoPlayDelay(linearLayoutManager)
        swipeToLoadLayout.setLoadMoreEnabled(true)
    }

    override fun getDataFail() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.login_back->{
                SimpleBIInfo.Creator("wodercollect_6", "精彩专题详情页")
                    .rese8("点击 精彩专题详情页-返回")
                    .rese3(title)
                    .rese1(projectId)
                    .submit()
                this.finish()
            }
        }
    }

     /**
      * Only the first call sets the threshold: the given top minus 50dp in pixels, e.g. 600 - 150
      * = 450 at density 3. A result of exactly 0 lets a later call set it again.
      */
     fun setTitleTopMargin(top: Int) {
        if (mTitleTopMargin == 0) {
            mTitleTopMargin = top - ScreenUtils.dp2px(50f)
        }
    }

    override fun onResume() {
        super.onResume()
        SimpleBIInfo.Creator("enter", "精彩专题详情页")
            .rese8("进入 精彩专题详情页")
            .rese3(title)
            .rese1(projectId)
            .submit()
        // Starts playback again after a pause, because onPause cleared currentPlayPosition.
        autoPlayDelay(linearLayoutManager)
    }

    override fun onPause() {
        // Runs before super so the player is paused while the activity is still active.
        pauseVideo()
        super.onPause()
    }

    override fun onDestroy() {
        mPresenter.dettach()
        super.onDestroy()
    }

    /**
     * Pauses the shared GSY player and clears the position, so the next autoPlay pass treats every
     * row as not playing.
     */
    private fun pauseVideo() {
        GSYVideoManager.onPause()
        currentPlayPosition = -1
    }
}
