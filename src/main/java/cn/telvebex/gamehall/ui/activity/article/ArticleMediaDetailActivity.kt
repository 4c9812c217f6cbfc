/*
 * Shows an article's media (pictures, GIFs, wallpapers and videos) full screen in a
 * drag-to-dismiss pager, entered and left through a thumbnail transition. initData reads the
 * PictureAndVideoBean and intent extras into fields. initView starts the enter transition, builds
 * one page per media item up front and wires the listeners. Page changes go through scrollLogic,
 * which keeps currentPosition, the counter, video playback, the control bar and the transition's
 * target image in step. Like and collect requests, and the article fetch made when the caller's
 * page type was 6, both end in dataProvideByNet, which repaints the bar and stores the new state.
 * Both back paths and the drag release end in ImageTransitionUtil.exitAnimation, fed by descList,
 * backgroundAlpha and picMap.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.telvebex.gamehall.R
import cn.telvebex.gamehall.base.BaseActivity
import cn.telvebex.gamehall.bi.SimpleBIInfo
import cn.telvebex.gamehall.config.GlideApp
import cn.telvebex.gamehall.event.NetChangeEvent
import cn.telvebex.gamehall.event.topic.GifEvent
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean
import cn.telvebex.gamehall.model.bean.VideoStateBean
import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean
import cn.telvebex.gamehall.model.bean.article.ArticleDetailResponse
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener
import cn.telvebex.gamehall.net.HttpCallBack
import cn.telvebex.gamehall.net.HttpUtil
import cn.telvebex.gamehall.presenter.UserBehaviorPresenter
import cn.telvebex.gamehall.presenter.article.ArtilceDetailCallBack
import cn.telvebex.gamehall.presenter.article.ArtilceDetailPresenter
import cn.telvebex.gamehall.util.AppUtils
import cn.telvebex.gamehall.util.BigDecimalCalcUtil
import cn.telvebex.gamehall.util.L
import cn.telvebex.gamehall.util.NetworkUtils
import cn.telvebex.gamehall.util.SPUtils
import cn.telvebex.gamehall.util.ScreenUtils
import cn.telvebex.gamehall.util.StorageUtils
import cn.telvebex.gamehall.util.ToastUtils
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc
import cn.telvebex.gamehall.util.imageutil.ImageTransitionUtil
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils
import cn.telvebex.gamehall.util.update.AppUpdate
import cn.telvebex.gamehall.widget.DragViewPager
import cn.telvebex.gamehall.widget.FingerViewGroup
import cn.telvebex.gamehall.widget.dialog.BaseDialog
import cn.telvebex.gamehall.widget.dialog.ConfirmDialog
import cn.telvebex.gamehall.widget.textview.HtmlTextViewForSingleLines
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo
import cn.telvebex.gamehall.widget.zoom.PhotoView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.shuyu.gsyvideoplayer.GSYVideoManager

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.WeakHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ArtilceDetailCallBack so that the presenter's article fetch reports back through
 * dataProvideByNet.
 */
class ArticleMediaDetailActivity : BaseActivity(), ArtilceDetailCallBack {

    /**
     * Pages are built from this list in order, so an index here is also a pager position and a key
     * in imageMap, videoMap and picMap.
     */
    private var mediaList: ArrayList<MediaBaseBean>? = null// 该资讯的urls
    var currentPosition: Int = 0//当前的位置
    private var viewPager: DragViewPager? = null// 可拖拽的viewPager
    private var topRl: ViewGroup? = null// 顶部
    var adapter: Adapter? = null// 适配器
    private var backRl: RelativeLayout? = null
    private var saveImageView: View? = null
    private var countTextView: TextView? = null
    private var titleTextView: TextView? = null
    private var articleContentTextView: HtmlTextViewForSingleLines? = null
    /**
     * Codes for type and currentPositionType; createView also compares each MediaBaseBean.type
     * against them, where 2 marks a video.
     */
    private val mediaPic = 1
    private val mediaVideo = 2
    private val mediaWallpaper = 3
    /**
     * Screen positions of the thumbnails on the calling page, indexed like mediaList; used by the
     * enter transition and by both exit paths.
     */
    var descList: ArrayList<ImageTransitionDesc>? = null
    /**
     * Set from the "type" extra: 2 gives mediaWallpaper, and 1 gives mediaVideo only when the list
     * holds exactly one type-2 item; otherwise it stays 0.
     */
    var type: Int? = 0
    /**
     * Kept by updateControlViewState; the drag listener reads it to decide whether the save button
     * or the operate bar comes back once the drag ends.
     */
    var currentPositionType: Int? = 0

    /**
     * Playback position for a one-item video, read from the "currentProcess" extra and used as the
     * seek position in scrollLogic.
     */
    var currentProcess: Int? = 0
    var biSourceType: Int? = 0//1 发现-推荐，2 发现-关注，3 资讯详情页，4 主题页，5 我的

    /**
     * 图片和背景的子layout
     */
    private var rootRl: ViewGroup? = null
    /**
     * 多图及长图Bean
     */
    private var pictureAndVideoBean: PictureAndVideoBean? = null

    /**
     * imageview过渡动画工具类
     */
    var imageTransitionUtil: ImageTransitionUtil? = null

    /**
     * 是否动画结束
     */
    var isEnterAnimFinish: Boolean = false

    private var operateLayout: LinearLayout? = null
    private var supportRl: RelativeLayout? = null
    private var supportImage: ImageView? = null
    private var supporText: TextView? = null
    private var collectRl: RelativeLayout? = null
    private var collectImage: ImageView? = null
    private var collectText: TextView? = null
    /**
     * Values of biSourceType that pick which analytics event a swipe or a save sends.
     */
    private val finderRecommend = 1
    private val finderAttention = 2
    private val pageArticle = 3
    private val pageTheme = 4
    private val pageMine = 5
    private var backgroundView: View? = null// 背景
    private var backView: View? = null// 点击退出的区域
    private var finger: FingerViewGroup? = null
    private var portrait = Configuration.ORIENTATION_PORTRAIT

    private var articleId: String = "0"// 资讯id

    private var themeId: String = "0"// 主题id
    private var supportClicked: Boolean? = false// 是否点击了点赞
    private var collectClicked: Boolean? = false// 是否点击了收藏
    private var supported: Boolean? = false// 是否点赞过
    private var collected: Boolean? = false// 是否收藏过
    private var supportCount: Long? = 0// 点过赞总数
    private var collectCount: Long? = 0// 点过收藏总数
    /**
     * Makes sure the one-item case reaches scrollLogic only once from onPageScrolled.
     */
    private var isFirstEnter = true
    private var pageType: Int = 0 // 为0时显示点赞收藏等操作布局
    private var fromPageType: Int = 0// 为6时需要从网络获取资讯详情
    private var articleContentLayout: RelativeLayout? = null// 文章内容布局
    private var expandableText: TextView? = null// 全文和收起 按钮
    private var articleContent: String? = ""// 要显示的文章内容
    var presenter: ArtilceDetailPresenter? = null
    /**
     * The page views in mediaList order; Adapter holds this same list, so a page keeps its loaded
     * image and player while the user swipes.
     */
    private var views: ArrayList<View>? = ArrayList()
    private var themeContent: String? = ""
    /**
     * PhotoView per position; scrollLogic hands the current one to the transition util as the exit
     * target.
     */
    private val imageMap = HashMap<Int, PhotoView?>()
    /**
     * Video view per position, hidden before an exit so that the exit animates the image rather
     * than the player.
     */
    internal var videoMap = HashMap<Int, AutoPlayShortVideo?>()
    /**
     * Updated on every drag step so that the exit animation starts at the dimness the background
     * already has.
     */
    var backgroundAlpha: Float = 1.toFloat()// 当前背景alpha值，退出动画需要使用
    var startFinish: Boolean = false//标志是否开始退出
    /**
     * Last image loaded per position (cover drawable, HD bitmap or GIF), handed to exitAnimation
     * for the page being closed.
     */
    var picMap = WeakHashMap<Int, Any>()
    override fun initData() {
        presenter = ArtilceDetailPresenter()
        presenter?.setListener(this)
        if (intent.hasExtra("pictureAndVideoBean")) {
            // The article's own media list wins over the bean's plain media list when both are
            // present.
            pictureAndVideoBean = intent.getParcelableExtra("pictureAndVideoBean") as PictureAndVideoBean?
            if (pictureAndVideoBean?.articleBaseBean != null) {
                mediaList = pictureAndVideoBean?.articleBaseBean?.mediaList
            } else if (pictureAndVideoBean?.mediaBaseBeans != null) {
                mediaList = pictureAndVideoBean?.mediaBaseBeans
            }
            // A page type of 6 becomes 0 with fromPageType 6: for example, pageType 6 still shows
            // the like and collect bar and also makes getData fetch the article from the server.
            if (pictureAndVideoBean != null) {
                pageType = pictureAndVideoBean!!.pageType
                if (pageType == 6) {
                    fromPageType = 6
                    pageType = 0
                }
            }
            // Missing ids fall back to "0", so later toLong() calls get a number even when no
            // article is attached.
            articleId = pictureAndVideoBean?.articleBaseBean?.id?.toString() ?: "0"
            themeId = pictureAndVideoBean?.articleBaseBean?.themeId?.toString() ?: "0"
            supported = pictureAndVideoBean?.articleBaseBean?.praise
            collected = pictureAndVideoBean?.articleBaseBean?.collect
            supportCount = pictureAndVideoBean?.articleBaseBean?.praiseNum
            collectCount = pictureAndVideoBean?.articleBaseBean?.collectNum
            articleContent = pictureAndVideoBean?.articleBaseBean?.contentTxt
            themeContent = pictureAndVideoBean?.articleBaseBean?.themeName
        }
        if (intent.hasExtra("currentPosition")) {
            currentPosition = intent.getIntExtra("currentPosition", 0)
        }
        if (intent.hasExtra("currentProcess")) {
            currentProcess = intent.getIntExtra("currentProcess", 0)
        }
        if (intent.hasExtra("fromPageType")) {
            // Note that the "fromPageType" extra feeds the analytics source, while the
            // fromPageType field comes from the bean's page type.
            biSourceType = intent.getIntExtra("fromPageType", 0)
        }
        var choseType = 0
        if (intent.hasExtra("type")) {
            choseType = intent.getIntExtra("type", 0)
        }
        if (intent.hasExtra("descList")) {
            descList = intent.getParcelableArrayListExtra("descList")
        }
        if (choseType == 2) {
            type = mediaWallpaper
            currentPositionType = mediaWallpaper
        }
        // For example, "type" 1 with one item of type 2 marks the viewer as a video; with two
        // items, or one picture, type stays 0.
        if (choseType == 1) {
            if (mediaList?.size ?: 0 == 1) {
                val bean = mediaList?.get(0)
                if (bean != null && bean.type == 2) {
                    type = mediaVideo
                    currentPositionType = mediaVideo
                }
            }
        }

    }

    /**
     * 子类需要返回的ContentView
     */
    override fun getContentView(): Int {
        return R.layout.activity_article_pic_detail_layout
    }


    override fun initView() {
        imageTransitionUtil = ImageTransitionUtil(this@ArticleMediaDetailActivity)
        // Seeds the enter transition with the image the thumbnail most likely showed: a video's
        // cover, the SD copy of a still picture, or a GIF's cover frame, placed with the tapped
        // thumbnail's descList entry.
        if (judgeMediaType()) {
            if (imageTransitionUtil != null) {
                imageTransitionUtil!!.initSourceImageView(ImagePicUtil.getSdPic(mediaList?.get(currentPosition)?.coverUrl), descList?.get(currentPosition))
            }
            if (imageTransitionUtil != null) {
                imageTransitionUtil!!.initTempImage(ImagePicUtil.getSdPic(mediaList?.get(currentPosition)?.coverUrl), descList?.get(currentPosition))
            }
        } else {
            if (!mediaList?.get(currentPosition)?.objectUrl?.toLowerCase()!!.endsWith("gif")) {
                if (imageTransitionUtil != null) {
                    imageTransitionUtil!!.initSourceImageView(ImagePicUtil.getSdPic(mediaList?.get(currentPosition)?.objectUrl), descList?.get(currentPosition))
                }
                if (imageTransitionUtil != null) {
                    imageTransitionUtil!!.initTempImage(ImagePicUtil.getSdPic(mediaList?.get(currentPosition)?.objectUrl), descList?.get(currentPosition))
                }
            } else {
                if (imageTransitionUtil != null) {
                    imageTransitionUtil!!.initSourceImageView(ImagePicUtil.getGifCover(mediaList?.get(currentPosition)?.objectUrl), descList?.get(currentPosition))
                }
                if (imageTransitionUtil != null) {
                    imageTransitionUtil!!.initTempImage(ImagePicUtil.getGifCover(mediaList?.get(currentPosition)?.objectUrl), descList?.get(currentPosition))
                }
            }
        }
        backgroundView = findViewById(R.id.background_view)
        backView = findViewById(R.id.back_view)
        finger = findViewById(R.id.finger)
        viewPager = findViewById(R.id.viewpager)
        countTextView = findViewById(R.id.count_textView)
        saveImageView = findViewById(R.id.save_imageView)
        backRl = findViewById(R.id.back_rl)
        articleContentLayout = findViewById(R.id.articleContentLayout)
        expandableText = findViewById(R.id.expandable_text)
        titleTextView = findViewById(R.id.theme_content_tv)
        operateLayout = findViewById(R.id.operate_layout)
        supportRl = findViewById(R.id.support_rl)
        collectRl = findViewById(R.id.collect_rl)
        supportImage = findViewById(R.id.support_imageView)
        supporText = findViewById(R.id.support_count_textview)
        collectImage = findViewById(R.id.collect_imageView)
        collectText = findViewById(R.id.collect_count_textview)
        articleContentTextView = findViewById(R.id.article_content_textView)
        topRl = findViewById(R.id.top_rl)
        rootRl = findViewById(R.id.root_rl)
        // The transition util animates these two views, so they must be set before any enter or
        // exit animation runs.
        imageTransitionUtil?.setRootView(rootRl)
        imageTransitionUtil?.setBackgroundView(backgroundView)
        if (supported == true) {
            supportImage?.setImageResource(R.mipmap.icon_likeed)
        } else {
            supportImage?.setImageResource(R.mipmap.icon_good)
        }
        // INVISIBLE rather than GONE keeps the icon where it is when the count is zero.
        if (supportCount ?: 0L > 0) {
            supporText?.setText(supportCount.toString())
        } else {
            supporText?.setVisibility(View.INVISIBLE)
        }

        if (collected == true) {
            collectImage?.setImageResource(R.mipmap.article_collect)
        } else {
            collectImage?.setImageResource(R.mipmap.article_uncollect)
        }
        if (collectCount ?: 0L > 0) {
            collectText?.setText("${collectCount}")
            collectText?.setVisibility(View.VISIBLE)
        } else {
            collectText?.setText(collectCount.toString())
            collectText?.setVisibility(View.INVISIBLE)
        }

        // Shows a one-based counter, for example position 2 of 5 items gives "3/5"; a single item
        // hides it.
        if (mediaList?.size ?: 0 > 1) {
            countTextView?.text = "${currentPosition + 1}/${mediaList?.size}"
            countTextView?.visibility = View.VISIBLE
        } else {
            countTextView?.visibility = View.GONE
        }
        // Every page is inflated and starts loading here, before the adapter exists; createView
        // also triggers the enter fade for the page at currentPosition.
        mediaList?.let {
            for ((index, value) in it.withIndex()) {
                views?.add(createView(value.type, value, index))
            }
        }
        views?.let { adapter = Adapter(it) }
        viewPager?.adapter = adapter
        // Set after the adapter so the pager can open on the tapped item.
        viewPager?.currentItem = currentPosition
        titleTextView?.text = themeContent
        articleContentTextView?.setIsNeedHideFullText(true)
        backRl?.visibility = View.VISIBLE
        // Paints the bar for the opening page; later pages do this through scrollLogic.
        updateControlViewState(currentIsVideo())
        finger?.setOnAlphaChangeListener(object : FingerViewGroup.onAlphaChangedListener {

            override fun onAlphaChanged(alpha: Float) {
                backgroundAlpha = alpha
                if (portrait == Configuration.ORIENTATION_PORTRAIT) {
                    backgroundView?.alpha = alpha
                }

                // While the drag fades the background below 0.95 the chrome hides; at 0.95 or
                // above a picture gets the save button back and a video gets the operate bar back.
                if (alpha < 0.95) {
                    topRl?.visibility = View.INVISIBLE
                    if (pageType == 0) {
                        operateLayout?.visibility = View.INVISIBLE
                    }
                    saveImageView?.visibility = View.INVISIBLE
                } else {
                    topRl?.visibility = View.VISIBLE
                    if (currentPositionType == null || currentPositionType != mediaVideo) {
                        if (pageType == 0) {
                            operateLayout?.visibility = View.INVISIBLE
                        }
                        saveImageView?.visibility = View.VISIBLE
                    } else {
                        if (pageType == 0) {
                            operateLayout?.visibility = View.VISIBLE
                        }
                        saveImageView?.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onTranslationYChanged(translationY: Float) {

            }

            override fun onFinishAction() {
                if (portrait == Configuration.ORIENTATION_PORTRAIT) {
                    backgroundView?.alpha = 0f
                }
            }

            override fun onTouchUp(translationY: Float) {
                // The exit needs a thumbnail position: the current one when descList has it,
                // otherwise the last entry (3 entries at position 4 use index 2); with no entries
                // nothing runs.
                if (descList?.size ?: 0 > currentPosition) {
                    videoMap[currentPosition]?.visibility = View.INVISIBLE
                    GSYVideoManager.onPause()
                    startFinish = true
                    imageTransitionUtil?.exitAnimation(descList?.get(currentPosition), translationY, backgroundAlpha, picMap, currentPosition)
                } else {
                    if (descList?.size ?: 0 > 0) {
                        GSYVideoManager.onPause()
                        videoMap[currentPosition]?.visibility = View.INVISIBLE
                        startFinish = true
                        imageTransitionUtil?.exitAnimation(descList?.get(descList?.size!! - 1), translationY, backgroundAlpha, picMap, currentPosition)
                    }
                }
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // With several items this path only acts when position equals the list size; other
                // scrolls are left to onPageSelected.
                if (mediaList?.size ?: 0 > 1) {
                    if (position == mediaList?.size ?: -1) {
                        if (BigDecimalCalcUtil.compareTo(positionOffset, 0f) != 0) {
                            L.e("bugs", "onPageScrolled")
                            scrollLogic(position, false)
                        }
                    }
                } else {
                    // With one item, the first scroll callback runs scrollLogic with isSelected
                    // false, which sets up the single video's seek and playback.
                    if (isFirstEnter) {
                        L.e("bugs", "onPageScrolledisFirstEnter")
                        scrollLogic(position, false)
                        isFirstEnter = false
                    }
                }

            }

            // Sends the swipe event for the source page, then switches playback and controls to
            // the new page.
            override fun onPageSelected(position: Int) {
                if (biSourceType != null && biSourceType == finderAttention) {
                    SimpleBIInfo.Creator("disco_concerned_10", "发现关注页面").rese8("滑动 发现关注-大图-xxx资讯（第n个）").topicName(articleId).rese3(themeId).submit()
                } else if (biSourceType != null && biSourceType == finderRecommend) {
                    SimpleBIInfo.Creator("disco_recommend_7", "发现推荐页面").rese8("滑动 发现推荐-大图-xxx资讯（第n个）").topicName(articleId).rese3(themeId).submit()
                } else if (biSourceType != null && biSourceType == pageArticle) {
                    SimpleBIInfo.Creator("storydetail_4", "资讯详情页").rese8("滑动 资讯详情页-大图-xxx资讯").topicName(articleId).rese3(themeId).submit()
                } else if (biSourceType != null && biSourceType == pageTheme) {
                    SimpleBIInfo.Creator("themedetail_10", "主题详情页").rese8("滑动到 主题详情-xxx资讯（第n个）").topicName(articleId).rese3(themeId).rese4("YX_100002").submit()
                    AppUtils.setUserPlayForFinder(this@ArticleMediaDetailActivity, themeId)
                } else if (biSourceType != null && biSourceType == pageMine) {
                    SimpleBIInfo.Creator("mine_36", "我的").rese8("滑动 我的-收藏-资讯-大图-xxx资讯").topicName(articleId).rese3(themeId).submit()
                }
                scrollLogic(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The text box only appears when the article has body text.
        if (!TextUtils.isEmpty(articleContent)) {
            articleContentLayout?.visibility = View.VISIBLE
            // 拦截文字区域的点击
            articleContentLayout?.setOnClickListener { }
        } else {
            articleContentLayout?.visibility = View.GONE
        }
        saveImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (biSourceType != null && biSourceType == finderAttention) {
                    SimpleBIInfo.Creator("disco_concerned_11", "发现关注页面").rese8("点击 发现关注-图片下载-xxx资讯（第n个）").topicName(articleId).rese3(themeId).submit()
                } else if (biSourceType != null && biSourceType == finderRecommend) {
                    SimpleBIInfo.Creator("disco_recommend_8", "发现推荐页面").rese8("点击 发现推荐-图片下载-xxx资讯（第n个）").topicName(articleId).rese3(themeId).submit()
                } else if (biSourceType != null && biSourceType == pageArticle) {
                    SimpleBIInfo.Creator("storydetail_5", "资讯详情页").rese8("点击 资讯详情页-图片下载-xxx资讯").topicName(articleId).rese3(themeId).submit()
                } else if (biSourceType != null && biSourceType == pageTheme) {
                    SimpleBIInfo.Creator("themedetail_11", "主题详情页").rese8("点击 主题详情-图片下载-xxx资讯（第n个）").topicName(articleId).rese3(themeId).rese4("YX_100002").submit()
                    AppUtils.setUserPlayForFinder(this@ArticleMediaDetailActivity, themeId)
                } else if (biSourceType != null && biSourceType == pageMine) {
                    SimpleBIInfo.Creator("mine_36", "我的").rese8("点击 我的-收藏-资讯-图片下载-xxx资讯").topicName(articleId).rese3(themeId).submit()
                }
                // Both storage permissions are needed; if either is missing it asks under request
                // code 1001, and the download resumes in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this@ArticleMediaDetailActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this@ArticleMediaDetailActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@ArticleMediaDetailActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1001)
                } else {
                    // The spinner belongs to the current page's view, so views and mediaList must
                    // share indexes.
                    val loadingView = views?.get(currentPosition)?.findViewById<ProgressBar?>(R.id.loadingView1) as ProgressBar
                    mediaList?.get(currentPosition)?.objectUrl?.let { downloadPicture(it, loadingView) }
                }
            }
        })
        // Runs after the counter setup above, so a single item ends INVISIBLE here rather than
        // GONE.
        if (mediaList?.size ?: 0 > 1) {
            countTextView?.visibility = View.VISIBLE
        } else {
            countTextView?.visibility = View.INVISIBLE
        }
        // Back button, the area outside the media and the title all close the same way.
        backRl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishActivityForResult()
            }
        })
        backView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishActivityForResult()
            }
        })
        titleTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishActivityForResult()
            }
        })
        // Liking needs a login; when logged out it only opens the login and does not repeat the
        // like afterwards.
        supportRl?.setOnClickListener(object : NoDoubleNetClickListener(this@ArticleMediaDetailActivity) {
            override fun onNoDoubleClick(v: View) {
                supportClicked = true
                if (MiguSdkUtils.getInstance().isLogin) {
                    dealSupportOrUnSupport()
                } else {
                    MiguSdkUtils.getInstance().login(this@ArticleMediaDetailActivity, null)
                }
            }
        })
        // Same flow as liking, for the collect toggle.
        collectRl?.setOnClickListener(object : NoDoubleNetClickListener(this@ArticleMediaDetailActivity) {
            override fun onNoDoubleClick(v: View) {
                collectClicked = true
                if (MiguSdkUtils.getInstance().isLogin) {
                    dealCollectOrUnCollect()
                } else {
                    MiguSdkUtils.getInstance().login(this@ArticleMediaDetailActivity, null)
                }
            }
        })
    }

    /**
     * 根据当前是图片还是视频，更新控制布局的显示
     */
    private fun updateControlViewState(isVideo: Boolean) {
        backRl?.visibility = View.VISIBLE
        // Video pages get the like/collect bar, the title and the article text when pageType is 0;
        // picture pages get the save button instead.
        if (isVideo) {
            currentPositionType = mediaVideo
            saveImageView?.visibility = View.GONE
            if (pageType == 0) {
                operateLayout?.visibility = View.VISIBLE
                titleTextView?.visibility = View.VISIBLE
                handleHtmlText()
            } else {
                operateLayout?.visibility = View.GONE
                titleTextView?.visibility = View.GONE
            }
        } else {
            currentPositionType = mediaPic
            saveImageView?.visibility = View.VISIBLE
            operateLayout?.visibility = View.GONE
            titleTextView?.visibility = View.GONE
        }

        // Clearing first cancels a fade started by alphaGoneAllView so the counter comes back at
        // once.
        if (mediaList?.size ?: 0 > 1) {
            countTextView?.clearAnimation()
            countTextView?.visibility = View.VISIBLE
        }

    }

    /**
     * Called from the video's show/hide callback: show restores the bar by the same pageType rule
     * as updateControlViewState, and hide drops it at once without a fade.
     */
    private fun handleVideoCallBackState(show: Boolean) {
        // Pending fades are cleared before the visibility is set, so the value set below is what
        // stays.
        operateLayout?.clearAnimation()
        backRl?.clearAnimation()
        titleTextView?.clearAnimation()
        countTextView?.clearAnimation()
        if (show) {
            if (pageType == 0) {
                operateLayout?.visibility = View.VISIBLE
                titleTextView?.visibility = View.VISIBLE
            } else {
                operateLayout?.visibility = View.GONE
                titleTextView?.visibility = View.GONE
            }
            backRl?.visibility = View.VISIBLE
            if (mediaList?.size ?: 0 > 1) {
                countTextView?.visibility = View.VISIBLE
            } else {
                countTextView?.visibility = View.GONE
            }
        } else {
            operateLayout?.visibility = View.GONE
            backRl?.visibility = View.GONE
            titleTextView?.visibility = View.GONE
            countTextView?.visibility = View.GONE
        }
    }

    //当前查看的是否是视频
    private fun currentIsVideo(): Boolean {
        var currentIsVideo = false
        // A position past the end of the list counts as not a video.
        if (mediaList?.size ?: 0 > currentPosition && mediaList?.get(currentPosition)?.type == 2) {
            currentIsVideo = true
        }
        return currentIsVideo
    }

    /**
     * Only the page-type-6 entry fetches the article; other entries keep the counts from the bean.
     */
    override fun getData() {
        if (!TextUtils.isEmpty(articleId)) {
            if (fromPageType == 6) {
                presenter?.getArticleDetail(articleId.toLong())
            }
        }
    }

    /**
     * Also the reply path of toggleOnServer; the success flag is not read, and the returned bean
     * alone sets counts, icons and the stored flags.
     */
    override fun dataProvideByNet(isSucess: Boolean?, artilceBean: ArticleBaseBean?) {
        if (isActivityDestroyed) {
            return
        }
        collectText?.setText(artilceBean?.collectNum?.toString())
        supporText?.setText(artilceBean?.praiseNum?.toString())
        collectCount = artilceBean?.collectNum
        supportCount = artilceBean?.praiseNum
        // Zero counts are GONE here, while initView uses INVISIBLE for the like count.
        if (artilceBean?.collectNum ?: 0L > 0) {
            collectText?.visibility = View.VISIBLE
        } else {
            collectText?.visibility = View.GONE
        }
        if (artilceBean?.praiseNum ?: 0L > 0) {
            supporText?.visibility = View.VISIBLE
        } else {
            supporText?.visibility = View.GONE
        }
        if (artilceBean?.collect == true) {
            collectImage?.setImageResource(R.mipmap.article_collect)
        } else {
            collectImage?.setImageResource(R.mipmap.article_uncollect)
        }
        if (artilceBean?.praise == true) {
            supportImage?.setImageResource(R.mipmap.icon_likeed)
        } else {
            supportImage?.setImageResource(R.mipmap.icon_good)
        }
        // Storing the server's flags makes the next toggle send the opposite request.
        supported = artilceBean?.praise ?: false
        collected = artilceBean?.collect ?: false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order requested
        // above.
        if (Build.VERSION.SDK_INT >= 23 && requestCode == 1001) {
            if (grantResults.size > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // On denial, the dialog's confirm button opens this app's system settings page.
                val dialog = ConfirmDialog(this@ArticleMediaDetailActivity, "为了能正常使用该功能\n需要打开应用存储权限", "取消", "去设置")
                dialog.show()
                dialog.setClickListener(object : BaseDialog.OnClickListener {
                    override fun onConfim() {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
            } else if (grantResults.size > 0) {
                // Once granted, it downloads the current page's picture, as the save button would
                // have.
                val loadingView = views?.get(currentPosition)?.findViewById<ProgressBar?>(R.id.loadingView1) as ProgressBar
                mediaList?.get(currentPosition)?.objectUrl?.let { downloadPicture(it, loadingView) }
            }

        }
    }

    /**
     * 为每个媒体创建对应的页面视图
     *
     * @param type     类型，是视频还是图片
     * @param bean     媒体数据
     * @param position 所在位置
     */
    private fun createView(type: Int, bean: MediaBaseBean, position: Int): View {
        // Registers the page's views in imageMap and videoMap before any load starts, so the exit
        // and playback code can find them by position.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_dailypic, null)
        val imageview = view?.findViewById<PhotoView>(R.id.image)
        val imageloadfail_layout = view?.findViewById<RelativeLayout>(R.id.imageloadfail_layout)
        val video = view?.findViewById<AutoPlayShortVideo>(R.id.video)
        val loadingView = view?.findViewById<ProgressBar>(R.id.loadingView1)
        imageMap.put(position, imageview)
        videoMap.put(position, video)

        // Only the opening page triggers the enter fade.
        if (currentPosition == position) {
            imageTransitionUtil?.enterFadeAnimation(null)
        }
        // Still pictures load the SD version through loadSdPicture; GIFs first load their cover as
        // a bitmap through CreateViewPictureTarget.
        if (type == mediaPic || type == mediaWallpaper) {
            if (!bean.objectUrl.toLowerCase().endsWith("gif")) {
                loadSdPicture(bean.objectUrl, imageview, imageloadfail_layout, loadingView, position)
            } else {
                loadingView?.visibility = View.VISIBLE
                GlideApp.with(this@ArticleMediaDetailActivity)
                        .asBitmap()
                        .load(ImagePicUtil.getGifCover(bean.objectUrl))
                        .into(CreateViewPictureTarget(this@ArticleMediaDetailActivity, imageview, position, loadingView, imageloadfail_layout, bean))
            }
            // Tapping a picture closes the viewer.
            imageview?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finishActivityForResult()
                }
            })
        } else if (type == mediaVideo) {
            // For a video, the cover image shows and the video view stays hidden until the cover's
            // enter transition ends (CreateViewVideoTarget), which then shows and starts it.
            AppUtils.initVideo(video, this@ArticleMediaDetailActivity, bean.objectUrl, ImagePicUtil.getSdPic(bean.coverUrl), articleId.toLong(), bean.videoDuration)
            imageview?.visibility = View.VISIBLE
            video?.visibility = View.INVISIBLE
            GlideApp.with(this@ArticleMediaDetailActivity)
                    .asBitmap().load(ImagePicUtil.getSdPic(bean.coverUrl))
                    .into(CreateViewVideoTarget(this@ArticleMediaDetailActivity, position, imageview, video))

            // The video's callback shows the controls when asked, hides them at once when the
            // player is initialized, and otherwise fades them out.
            video?.changeBottomStyle(2)
            video?.handleNetChangedShow(this@ArticleMediaDetailActivity, bean.fileSize)
            video?.setVideoClickCallBack(object : AutoPlayShortVideo.VideoClickCallBack {
                override fun show(isShow: Boolean, inited: Boolean) {//控制视频播放控制布局显示，关闭按钮显示，标题显示
                    if (isShow) {
                        handleVideoCallBackState(true)
                    } else if (inited) {
                        handleVideoCallBackState(false)
                    } else {
                        alphaGoneAllView()
                    }

                }
            })
        }
        return view
    }

    /**
     * Fades out only the controls that are visible now; startAnimation turns each GONE when its
     * fade ends.
     */
    private fun alphaGoneAllView() {
        if (operateLayout != null && operateLayout!!.visibility == View.VISIBLE) {
            startAnimation(operateLayout)
        }
        if (backRl != null && backRl!!.visibility == View.VISIBLE) {
            startAnimation(backRl)
        }
        if (titleTextView != null && titleTextView!!.visibility == View.VISIBLE) {
            startAnimation(titleTextView)
        }
        if (countTextView != null && countTextView!!.visibility == View.VISIBLE) {
            startAnimation(countTextView)
        }
    }

    /**
     * The file name is the text after the last '/': "a/b/c.jpg" gives "c.jpg", and a URL with no
     * '/' is used whole. DownloadPictureListener reports the result and hands the file to the
     * media scanner.
     */
    private fun downloadPicture(url: String, loadingView: ProgressBar?) {
        // Reports the download for the article before the file is fetched.
        if (!TextUtils.isEmpty(articleId)) {
            UserBehaviorPresenter.uploadBehavior(articleId.toLong(), UserBehaviorPresenter.PICTURE_DOWNLOAD)
        }
        val lastIndex = url.lastIndexOf("/") + 1
        val fileName = url.substring(lastIndex)
        val filePath = AppUpdate.initPictureFilePath(fileName)
        loadingView?.visibility = View.VISIBLE
        // Downloads the current page's objectUrl, which is the same URL the callers pass in, into
        // the path built from the file name.
        AppUpdate.downloadTask(mediaList?.get(currentPosition)?.objectUrl, DownloadPictureListener(this, loadingView, filePath))
    }

    /**
     * Called with isSelected true from onPageSelected and false from onPageScrolled; only the
     * selected case changes controls, analytics and the exit target.
     */
    fun scrollLogic(position: Int, isSelected: Boolean) {
        if (isActivityDestroyed) {
            return
        }
        if (isFinishing) {
            return
        }
        // Updated before the work below so that every helper reading currentPosition sees the new
        // page.
        currentPosition = position
        if (countTextView != null) {
            countTextView!!.text = "${(position+1)}/${mediaList?.size ?: "null"}"
        }
        // A picture page pauses any playing video and switches the bar to picture mode, and with
        // pageType 0 reports a swipe.
        if (mediaList?.size ?: 0 > position && mediaList?.get(position)?.type != 2) {
            if (isSelected) {
                GSYVideoManager.onPause()
                updateControlViewState(false)

                if (pageType == 0 && !TextUtils.isEmpty(articleId)) {
                    UserBehaviorPresenter.uploadBehavior(articleId.toLong(), UserBehaviorPresenter.PICTURE_SWIP)
                }
            }
        } else if (currentPosition == position) {
            if (views?.size ?: 0 > position) {
                val video = views?.get(position)?.findViewById<AutoPlayShortVideo?>(R.id.video) as AutoPlayShortVideo
                // A single video seeks to the caller's currentProcess and plays only once the
                // enter animation has finished.
                if (mediaList?.size == 1) {
                    video.setSeekOnStart((currentProcess ?: 0).toLong())
                    if (currentProcess ?: 0 >= 0) {
                        if (isEnterAnimFinish) {
                            video.startPlay()
                        }
                    } else if (isEnterAnimFinish) {
                        video.startPlay()
                    }
                } else {
                    // With several items it pauses the old video, seeks to the saved progress for
                    // this page, and after a real selection shows the player and marks the enter
                    // animation done so playback starts.
                    GSYVideoManager.onPause()
                    videoPlayFromLastPosition(video)
                    if (isSelected) {
                        if (judgeMediaType()) {
                            videoMap[currentPosition]?.visibility = View.VISIBLE
                        }
                        isEnterAnimFinish = true
                    }
                    if (isEnterAnimFinish) {
                        video.startPlay()
                    }
                }
                if (isSelected) {
                    updateControlViewState(true)
                }
            }

        }
        // The exit animation shrinks back from this PhotoView, so it must follow every page
        // change.
        if (isSelected) {
            imageTransitionUtil?.setTargetImageView(imageMap[currentPosition])
        }
    }

    private fun handleHtmlText() {
        // 全文和收起
        if (articleContent != null && articleContent!!.contains("{全文}")) {
            val content = articleContent?.replace("{全文}", "")
            articleContentTextView?.setText(articleContentTextView?.replaceWebUrl(content))
        } else {
            articleContent = articleContentTextView?.replaceWebUrl(articleContent)
            articleContentTextView?.setText(articleContent)
        }
    }

    /**
     * EventBus delivers it on the main thread; it does nothing until the pages and adapter exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChanged(netChangeEvent: NetChangeEvent) {
        if (adapter == null) {
            return
        }

        if (isActivityDestroyed) {
            return
        }
        if (currentIsVideo()) {
            val video = views?.get(currentPosition)?.findViewById<AutoPlayShortVideo>(R.id.video) as AutoPlayShortVideo
            // Wi-Fi restarts playback of the current video; a mobile network reloads the player
            // and shows the size prompt with fileSize instead of playing. Neither happens while
            // getCurrentState() returns 2.
            if (NetworkUtils.isWifiConnected() && video.getCurrentState() != 2) {
                video.startPlay()
            } else if (NetworkUtils.isMobileNetwork() && video.getCurrentState() != 2) {
                AppUtils.initVideo(video, this@ArticleMediaDetailActivity, mediaList?.get(currentPosition)?.objectUrl, mediaList?.get(currentPosition)?.coverUrl, articleId.toLong(), mediaList?.get(currentPosition)?.videoDuration ?: 0L)
                video.handleNetChangedShow(this, mediaList?.get(currentPosition)?.fileSize)
            }
        }
    }

    override fun onBackPressed() {
        finishActivityForResult()
    }

    /**
     * Nothing here calls finish(); closing goes through exitAnimation, using the same descList
     * fallback as the drag release, with no drag offset.
     */
    private fun finishActivityForResult() {
        if (judgeMediaType()) {
            videoMap[currentPosition]?.visibility = View.INVISIBLE
        }
        operateLayout?.visibility = View.INVISIBLE
        saveImageView?.visibility = View.INVISIBLE
        if (descList?.size ?: 0 > currentPosition) {
            imageTransitionUtil?.exitAnimation(descList?.get(currentPosition), 0f, backgroundAlpha, picMap, currentPosition)
        } else {
            if (descList?.size ?: 0 > 0) {
                imageTransitionUtil?.exitAnimation(descList?.get(descList?.size!! - 1), 0f, backgroundAlpha, picMap, currentPosition)
            }
        }
    }

    /**
     * An empty URL goes straight to the failure layout; otherwise LoadSdPictureTarget receives the
     * result together with the original URL.
     */
    private fun loadSdPicture(url: String?, imageview: PhotoView?, imageloadfail_layout: RelativeLayout?, loadingView: ProgressBar?, position: Int?) {
        loadingView?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(url)) {
            loadingView?.visibility = View.GONE
            imageloadfail_layout?.visibility = View.VISIBLE
        } else {
            GlideApp.with(this@ArticleMediaDetailActivity)
                    .asBitmap()
                    .load(ImagePicUtil.getSdPic(url))
                    .into(LoadSdPictureTarget(this@ArticleMediaDetailActivity, position, imageview, loadingView, imageloadfail_layout, url!!))
        }

    }

    /**
     * Loads the HD version and sets the zoom so that tall images open filling the screen width.
     */
    fun loadHdPic(url: String?, imageview: PhotoView?, imageloadfail_layout: RelativeLayout?, loadingView: ProgressBar?, isFirstLoad: Boolean, position: Int) {
        loadingView?.visibility = View.VISIBLE
        val hdUrl = ImagePicUtil.getHdPic(url)
        GlideApp.with(this@ArticleMediaDetailActivity)
                .asBitmap().load(hdUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val maxScale = 4.0f
                        val bitmapWidth = resource.width
                        val bitmapHeight = resource.height
                        val maxScaleScreenWidth = ScreenUtils.getRelScreenWidth().toFloat() / bitmapWidth
                        val maxScaleScreenHeight = bitmapHeight / ScreenUtils.getRelScreenHeight().toFloat()
                        // The product is the image aspect over the screen aspect: a 1080x1920
                        // screen and a 1080x5760 bitmap give 1 x 3 = 3, so the levels become 3, 12
                        // and 12 and the view opens at 3x from the top-left corner; square or wide
                        // images stay at 1.
                        var maxLevel = maxScaleScreenWidth * maxScaleScreenHeight
                        if (maxLevel < 1 || bitmapWidth >= bitmapHeight) {
                            maxLevel = 1.0f
                        }
                        loadingView?.visibility = View.GONE
                        imageview?.setImageBitmap(resource)
                        imageview?.setScaleLevels(maxLevel, maxLevel * maxScale, maxLevel * maxScale)
                        imageview?.setScale(maxLevel, 0f, 0f, false)
                        // The HD bitmap replaces any earlier picMap entry, so the exit animates
                        // the sharper image.
                        picMap.put(position, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        loadingView?.visibility = View.GONE
                    }
                })
    }

    /**
     * With a cover bitmap, the GIF loads over it as a placeholder and picMap holds the cover until
     * the GIF is ready; without one, the GIF loads with no placeholder.
     */
    fun loadGifPic(url: String, imageview: PhotoView?, loadingView: ProgressBar?, width: Int, height: Int, position: Int, resource: Bitmap?) {
        loadingView?.visibility = View.VISIBLE
        resource?.let { resources ->
            val relResource = BitmapDrawable(resources)
            picMap.put(position, relResource)
            GlideApp.with(this@ArticleMediaDetailActivity)
                    .asGif()
                    .override(width, height)
                    .load(url)
                    .placeholder(relResource)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                            loadingView?.visibility = View.GONE
                            // Returning false lets Glide place the error or resource into the
                            // target itself.
                            return false
                        }

                        override fun onResourceReady(drawable: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            loadingView?.visibility = View.GONE
                            // Records this URL as loaded under "gifspace" and posts a GifEvent
                            // before storing the GIF for the exit animation.
                            SPUtils.putShareValue("gifspace", url, true)
                            EventBus.getDefault().post(GifEvent())
                            picMap.put(position, drawable)
                            return false
                        }
                    }).into(imageview!!)
        } ?: run {
            GlideApp.with(this@ArticleMediaDetailActivity)
                    .asGif()
                    .override(width, height)
                    .load(url)
                    .listener(object : RequestListener<GifDrawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
                            loadingView?.visibility = View.GONE
                            return false
                        }

                        // Same handling as the placeholder branch above.
                        override fun onResourceReady(drawable: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            loadingView?.visibility = View.GONE
                            SPUtils.putShareValue("gifspace", url, true)
                            EventBus.getDefault().post(GifEvent())
                            picMap.put(position, drawable)
                            return false
                        }
                    }).into(imageview!!)
        }
    }

    /**
     * Coming back to a video page seeks to its saved progress and plays only if the enter
     * animation has finished.
     */
    override fun onResume() {
        super.onResume()
        if (currentIsVideo()) {
            val video = views?.get(currentPosition)?.findViewById<AutoPlayShortVideo?>(R.id.video) as AutoPlayShortVideo
            videoPlayFromLastPosition(video)
            if (isEnterAnimFinish) {//进入动画完成，自动播放
                video.startPlay()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    /**
     * A different articleId only updates the id and reruns getData; the media pages are not
     * rebuilt.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var articleIdTemp: String? = null
        if (intent != null && intent.hasExtra("articleId")) {
            articleIdTemp = intent.getStringExtra("articleId")
        }
        if (!TextUtils.isEmpty(articleIdTemp) && !articleIdTemp.equals(articleId)) {
            articleId = articleIdTemp!!
            getData()
        }
    }

    /**
     * Progress is saved under "VIDEO_SP" keyed by the current page's objectUrl, so currentPosition
     * must already point at this video.
     */
    private fun videoPlayFromLastPosition(video: AutoPlayShortVideo) {
        val value = SPUtils.getShareString("VIDEO_SP", mediaList?.get(currentPosition)?.objectUrl)
        if (!TextUtils.isEmpty(value)) {
            val bean = Gson().fromJson(value, VideoStateBean::class.java)
            if (bean != null && bean is VideoStateBean) {
                video.setSeekOnStart(bean.progress)
            }
        }
    }

    fun dealCollectOrUnCollect() {
        toggleOnServer("game/article/v9.1.0/collectArticle", collected)
    }

    fun dealSupportOrUnSupport() {
        toggleOnServer("game/article/v9.1.0/praiseArticle", supported)
    }

    /**
     * Asks the server to undo (done) or make the user's like or collect of this article. It answers
     * the article, shown as the fetched one is; a failure keeps the bar as it was.
     */
    private fun toggleOnServer(path: String, done: Boolean?) {
        // For example, with supported true it sends type "0" to undo the like; with false or null
        // it sends "1".
        val param = HashMap<String, Any>()
        param["articleId"] = articleId.toLong()
        param["type"] = if (done == true) "0" else "1"
        HttpUtil.getInstance().postHandler(path, param, ArticleDetailResponse::class.java, object : HttpCallBack {
            override fun success(obj: Any?) {
                dataProvideByNet(true, (obj as ArticleDetailResponse?)?.resultData)
            }

            override fun connectFail(msg: String) {
                ToastUtils.showShort(R.string.net_disable)
            }

            override fun fail(msg: String, returnCode: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    //判断当前位置是否按视频处理，越界时也按视频处理
    private fun judgeMediaType(): Boolean {
        var isImgType = true
        if (mediaList?.size ?: 0 > currentPosition) {
            val currentType = mediaList?.get(currentPosition)
            if (currentType?.type == 2) {
                isImgType = true
            } else {
                isImgType = false
            }
        }
        return isImgType
    }

    private fun startAnimation(view: View?) {
        /**
         * 参数1 2表示透明度的变化：
         * 由不透明（1.0）变化到全透明（0.0）；
         */
        val aa = AlphaAnimation(1f, 0f)
        // An 800 ms fade; the end listener below makes the view GONE so it stops taking touches.
        aa.duration = 800
        /** 动画监听  */
        aa.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (view != null) {
                    view.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        // Clearing first drops any earlier fade; setAnimation plays the new one when the view next
        // draws.
        view?.clearAnimation()
        view?.setAnimation(aa)
    }

    /**
     * Serves the prebuilt page views: instantiateItem adds the stored view and destroyItem removes
     * it, so pages are reused rather than recreated.
     */
    inner class Adapter(var views: ArrayList<View>) : PagerAdapter() {

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

    }
}
