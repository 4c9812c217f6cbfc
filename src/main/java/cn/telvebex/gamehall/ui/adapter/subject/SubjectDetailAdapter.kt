/*
 * Binds a subject-detail page as a multi-type RecyclerView list in which each SubjectDetailModule
 * is routed by item view type to one of six binders: header, subtitle, description, video, picture
 * and game entry. The header and picture rows size their views from a "w*h" resolution string, and
 * images load through Glide. Several binders show a bottom spacer only on the last row. Taps on a
 * picture or video record the view's on-screen geometry through initDesc and pass it with a
 * one-item media list to TopicUtil. Game taps open the game detail or play the game, and every tap
 * handler submits a BI event tagged with the adapter's title and id.
 */
package cn.telvebex.gamehall.ui.adapter.subject

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.telvebex.gamehall.R
import cn.telvebex.gamehall.bi.SimpleBIInfo
import cn.telvebex.gamehall.config.Flags
import cn.telvebex.gamehall.config.GlideApp
import cn.telvebex.gamehall.config.GlideRequest
import cn.telvebex.gamehall.model.bean.GameDetail
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean
import cn.telvebex.gamehall.model.bean.subject.SubjectDetail
import cn.telvebex.gamehall.model.bean.subject.SubjectDetailFloor
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity
import cn.telvebex.gamehall.ui.activity.subject.SubjectDetailActivity
import cn.telvebex.gamehall.util.AppUtils
import cn.telvebex.gamehall.util.ScreenUtils
import cn.telvebex.gamehall.util.SuperscriptUtil
import cn.telvebex.gamehall.util.TopicUtil
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc
import cn.telvebex.gamehall.widget.image.RoundGameImageView
import cn.telvebex.gamehall.widget.image.RoundImageView
import cn.telvebex.gamehall.widget.video.SimpleVideo

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

/**
 * title and id are attached to every BI event, and title also fills the header. textColor goes
 * through Color.parseColor on every text bind, so it must be in a format parseColor accepts, such
 * as "#RRGGBB". activity must be a SubjectDetailActivity because setHead casts it.
 */
class SubjectDetailAdapter(data: List<SubjectDetailModule>, activity: Activity, title: String, textColor: String, id: String) : BaseMultiItemQuickAdapter<SubjectDetailModule, BaseViewHolder>(data) {
    val activity: Activity
    val id: String
    val title: String
    val textColor: String
    /**
     * -1 means no skip is pending; any other value is a layout position whose next bind in convert
     * is skipped once.
     */
    private var notificationPosition = -1

    init {
        // Each type key registered here must also have a branch in convert's when, or rows of that
        // type get a layout but no data.
        addItemType(16715792, R.layout.migu_item_subject_detail_head)
        addItemType(16715794, R.layout.migu_item_subject_detail_desc)
        addItemType(16715799, R.layout.migu_item_subject_detail_video)
        addItemType(16715797, R.layout.migu_item_subject_detail_play)
        addItemType(16715798, R.layout.migu_item_subject_detail_pic)
        addItemType(16715800, R.layout.migu_item_subject_detail_sub_title)
        this.activity = activity
        this.title = title
        this.textColor = textColor
        this.id = id
    }

    override fun convert(helper: BaseViewHolder, item: SubjectDetailModule) {
        // After notifyOtherChild(p) refreshes the whole list, row p keeps its current content and
        // every other row rebinds. The flag resets on the first hit, so only one bind is skipped.
        // If position p is not rebound, the flag stays set until a later bind at p.
        if (notificationPosition != -1 && helper.layoutPosition == notificationPosition) {
            notificationPosition = -1
            return
        }
        when (helper.itemViewType) {
            16715792 -> setHead(helper, item)
            16715794 -> setDesc(helper, item)
            16715797 -> setPlay(helper, item)
            16715798 -> setPic(helper, item)
            16715799 -> setVideo(helper, item)
            16715800 -> setSubTitle(helper, item)
        }
        val position: Int = helper.adapterPosition + 1
        val size: Int = if (mData != null) mData.size else throw NullPointerException()
    }

    private fun setHead(helper: BaseViewHolder, item: SubjectDetailModule) {
        // A module without base info leaves the header unbound.
        val mBaseInfo: SubjectDetail = item.mBaseInfo ?: return
        val screenWidth: Int = ScreenUtils.getRelScreenWidth()
        // Fallback header height is 16:9 of the screen width; on a 1080 px screen that is 1080 * 9
        // / 16 = 607.
        var width: Int = screenWidth * 9 / 16
        val image = helper.getView<ImageView>(R.id.subject_detail_head)
        val headLayout = helper.getView<RelativeLayout>(R.id.subject_detail_head_layout)
        val resolution = mBaseInfo.resolution
        val res = resolution.split("*").toTypedArray()
        // Despite its name, width holds the header height, computed as screenWidth * h / w from
        // "w*h". For example, "750*400" on 1080 px gives 1080 * 400 / 750 = 576. A non-numeric
        // part throws NumberFormatException, and a zero first part throws ArithmeticException.
        if (res.size >= 2) {
            width = screenWidth * res[1].toInt() / res[0].toInt()
        }
        val layoutParams: ViewGroup.LayoutParams = headLayout.layoutParams
        layoutParams.width = screenWidth
        layoutParams.height = width
        (activity as SubjectDetailActivity).setTitleTopMargin(width)
        GlideApp.with(mContext)
                .load(ImagePicUtil.getSdPic(mBaseInfo.backgroundPic))
                .into(image)
        helper.getView<TextView>(R.id.subject_detail_title).text = title
        setTextColor(helper.getView<View>(R.id.subject_detail_title) as TextView)
    }

    private fun setSubTitle(helper: BaseViewHolder, item: SubjectDetailModule) {
        val floorInfo: SubjectDetailFloor = item.mFloorInfo ?: return
        helper.getView<TextView>(R.id.subject_detail_sub_title).text = floorInfo.title
        setTextColor(helper.getView<View>(R.id.subject_detail_sub_title) as TextView)
    }

    private fun setDesc(helper: BaseViewHolder, item: SubjectDetailModule) {
        val floorInfo: SubjectDetailFloor = item.mFloorInfo ?: return
        helper.getView<TextView>(R.id.subject_detail_desc).text = floorInfo.content
        setTextColor(helper.getView<View>(R.id.subject_detail_desc) as TextView)
        val view: View = helper.getView<View>(R.id.subject_detail_empty)
        // The spacer shows only when this row is the last item of mData, and is hidden otherwise
        // so recycled rows drop it.
        view.visibility = if (helper.layoutPosition == mData.size - 1) View.VISIBLE else View.GONE
    }

    private fun setVideo(helper: BaseViewHolder, item: SubjectDetailModule) {
        val floorInfo: SubjectDetailFloor = item.mFloorInfo ?: return
        val gsy = helper.getView<SimpleVideo>(R.id.subject_detail_video)
        val lineView: View = helper.getView<View>(R.id.subject_detail_empty)
        lineView.visibility = if (helper.layoutPosition == mData.size - 1) View.VISIBLE else View.GONE
        initVideo(gsy, floorInfo, helper.layoutPosition)
    }

    private fun setPic(helper: BaseViewHolder, item: SubjectDetailModule) {
        val floorInfo: SubjectDetailFloor = item.mFloorInfo ?: return
        // Available width is the screen minus 40 dp. At density 3 on a 1080 px screen this is 1080
        // - 120 = 960, and the default height is then 960 * 9 / 16 = 540.
        val screenWidth: Int = ScreenUtils.getRelScreenWidth() - ScreenUtils.dp2px(40.0F)
        var width: Int = screenWidth * 9 / 16
        val pic = helper.getView<RoundImageView>(R.id.subject_detail_pic)
        val resolution = floorInfo.resolution
        val size = resolution.split("*").toTypedArray()
        if (size.size >= 2) {
            // Images whose height part is under 50 are stretched with FIT_XY; taller ones are
            // cropped with CENTER_CROP. For "1200*600" the box is 960 * 600 / 1200 = 480 high.
            if (size[1].toInt() < 50) {
                pic.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                pic.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            width = screenWidth * size[1].toInt() / size[0].toInt()
        }
        val layoutParams: RelativeLayout.LayoutParams = pic.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = screenWidth
        layoutParams.height = width
        val picUrl = ImagePicUtil.getSdPic(floorInfo.pictureUrl)
        // override decodes the bitmap at the computed box size instead of the source size.
        GlideApp
                .with(mContext)
                .asBitmap()
                .override(screenWidth, width)
                .load(picUrl)
                .apply(RequestOptions()
                        .placeholder(R.drawable.round_stroke_4_default)
                        .error(R.drawable.round_stroke_4_default))
                // Bound to the view, so a recycled row's new request cancels the one before.
                .into(object : CustomViewTarget<RoundImageView, Bitmap>(pic) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        pic.setImageBitmap(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        pic.setImageResource(R.drawable.round_stroke_4_default)
                    }

                    // When Glide clears the request, the old bitmap is replaced with the
                    // placeholder so the view no longer shows a bitmap that Glide may reuse.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        pic.setImageDrawable(placeholder)
                    }
                })
        val view = helper.getView<View>(R.id.subject_detail_empty)
        view.visibility = if (helper.layoutPosition == mData.size - 1) View.VISIBLE else View.GONE
        // On a tap, the BI event goes first. Then a single image bean and the picture's current
        // geometry open the media detail screen at index 0.
        pic.setOnClickListener(object : NoDoubleNetClickListener(mContext) {
            override fun onNoDoubleClick(v: View) {
                SimpleBIInfo.Creator("wodercollect_3", "精彩专题详情页")
                        .rese8("点击 精彩专题详情页-图片")
                        .rese3(title)
                        .rese1(id)
                        .submit()
                val beans = ArrayList<MediaBaseBean>()
                val bean = MediaBaseBean()
                // The original pictureUrl is passed here, not the getSdPic form used for the
                // thumbnail.
                bean.objectUrl = floorInfo.pictureUrl
                bean.portrait = floorInfo.picPortrait
                bean.type = 1 // 图片
                beans.add(bean)

                //转场动画数据
                val transitionDesc = initDesc(pic)
                val beanNew = PictureAndVideoBean()
                beanNew.mediaBaseBeans = beans
                TopicUtil.goToArticleMediaDetailActivityNew(activity, beanNew, 0, 0, 2, false, 0, 1, transitionDesc)
            }
        })
    }

    private fun setPlay(helper: BaseViewHolder, item: SubjectDetailModule) {
        val floorInfo: SubjectDetailFloor = item.mFloorInfo ?: return
        // Rows whose floor has no game info stay unbound.
        val gameInfo: GameDetail = floorInfo.gameInfoResp ?: return
        // 游戏icon加载
        val imageView = helper.getView<RoundGameImageView>(R.id.subject_detail_game_icon)
        imageView.setHostGame(gameInfo)
        val request: GlideRequest<Drawable> = GlideApp.with(mContext)
                .load(gameInfo.gameIcon)
                .placeholder(R.color.default_pic_loading_color)
                .error(R.color.default_pic_loading_color)
        request.into(imageView.imageView)
        // 游戏名称
        SuperscriptUtil(mContext).addSign(helper.getView<View>(R.id.subject_detail_game_name) as TextView, gameInfo)
        setTextColor(helper.getView<View>(R.id.subject_detail_game_name) as TextView)
        // 游戏描述
        helper.getView<TextView>(R.id.subject_detail_game_desc).text =
                if (!TextUtils.isEmpty(gameInfo.shortGameDesc)) {
                    gameInfo.shortGameDesc
                } else if (!TextUtils.isEmpty(gameInfo.tags)) {
                    gameInfo.tags
                } else {
                    ""
                }
        setTextColor(helper.getView<View>(R.id.subject_detail_game_desc) as TextView)
        val playStatus: String? = AppUtils.getPlayStatus(gameInfo)
        // list_play is shown only when the play status is exactly "4"; any other value, including
        // null, shows playicon_nobody.
        val resId: Int = if (playStatus != null
                && "4" == playStatus) {
            R.mipmap.list_play
        } else {
            R.mipmap.playicon_nobody
        }
        val lineView: View = helper.getView(R.id.subject_detail_empty)
        lineView.visibility = if (helper.layoutPosition == mData.size - 1) View.VISIBLE else View.GONE
        helper.getView<ImageView>(R.id.subject_detail_game_play).setImageResource(resId)
        helper.getView<View>(R.id.subject_detail_game_play).setOnClickListener(object : NoDoubleNetClickListener(mContext) {
            override fun onNoDoubleClick(v: View) {
                // Status is read again at tap time rather than taken from the bind. Any status
                // other than "4" does nothing and submits no event.
                if ("4" == AppUtils.getPlayStatus(gameInfo)) {
                    PlayIntercept(mContext).doPlayGameClick(gameInfo)
                    SimpleBIInfo.Creator("wodercollect_5", "精彩专题详情页")
                            .rese8("点击 精彩专题详情页-play-xxx游戏")
                            .replaceXXX(gameInfo.gameName)
                            .rese3(title)
                            .rese1(id)
                            .gameId(gameInfo.gameId)
                            .submit()
                }
            }
        })
        // A tap on the whole game row opens its detail screen in every status, then logs the game
        // name and id.
        helper.getView<View>(R.id.subject_detail_game_layout).setOnClickListener(object : NoDoubleNetClickListener(mContext) {
            override fun onNoDoubleClick(v: View) {
                GameDetailActivity().Jump(mContext, gameInfo)
                SimpleBIInfo.Creator("wodercollect_4", "精彩专题详情页")
                        .rese8("点击 精彩专题详情页-xxx游戏")
                        .replaceXXX(gameInfo.gameName)
                        .rese3(title)
                        .rese1(id)
                        .gameId(gameInfo.gameId)
                        .submit()
            }
        })
    }

    private fun initVideo(video: SimpleVideo, floorInfo: SubjectDetailFloor, position: Int) {
        val videoUrl = floorInfo.videoUrl
        val coverUrl = floorInfo.coverUrl
        val fileSize = floorInfo.fileSizeValue
        val portrait = floorInfo.portrait
        // Rows with an empty videoUrl skip every step below, so the player keeps whatever a
        // previous bind set up.
        if (!TextUtils.isEmpty(videoUrl)) {
            val layoutParams: RelativeLayout.LayoutParams = video.layoutParams as RelativeLayout.LayoutParams
            // Player size is 16:9 inside the 40 dp margins, for example 960 × 540 px.
            layoutParams.width = ScreenUtils.getRelScreenWidth() - ScreenUtils.dp2px(40.0F)
            layoutParams.height = layoutParams.width * 9 / 16
            video.layoutParams = layoutParams
            // A fresh cover ImageView is created on each bind. Its bitmap arrives through a
            // SimpleTarget that is not tied to any view, so it is set on this cover whenever
            // loading ends.
            val cover = ImageView(mContext)
            cover.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideApp
                    .with(mContext)
                    .asBitmap()
                    .override(layoutParams.width, layoutParams.height)
                    .load(ImagePicUtil.getSdPic(coverUrl))
                    .apply(RequestOptions()
                            .placeholder(R.color.default_pic_loading_color)
                            .error(R.color.default_pic_loading_color))
                    .transition(BitmapTransitionOptions().crossFade(300))
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                            cover.setImageBitmap(resource)
                        }
                    })
            video.setRemainTime(floorInfo.videoDuration)
            video.handleNetChangedShow(mContext)
            video.setThumbImageView(cover)
            video.setShrinkImageRes(R.mipmap.quit_full_screen)
            video.setUp(videoUrl, true, "")
            video.setIsTouchWiget(false) //禁止滑动改变进度  false
            video.setIsTouchWigetFull(false) //禁止滑动改变进度 true 开启全屏拖动
            video.setNeedShowWifiTip(false)
            video.setShowFullAnimation(false)
            video.setRotateViewAuto(true)
            video.setRotateWithSystem(false)
            video.setIsTouchWiget(false) //禁止滑动改变进度  false
            video.setIsTouchWigetFull(false) //禁止滑动改变进度 true 开启全屏拖动
            video.setLooping(false)
            // Appending the position keeps the tag distinct when two rows share a URL; for
            // example, "a.mp4" at row 3 gives "a.mp4" + 3 = "a.mp4" followed by 3.
            video.setPlayTag(videoUrl + position)
            video.setPlayPosition(position)
            video.setPosition(position)
            video.setLockLand(true) //true 开启全屏
            if (video.video_ad_layout != null) {
                video.video_ad_layout.visibility = View.GONE
            }
            // 1 表示竖屏视频
            if (1 == portrait) {
                video.setShowFullAnimation(false) //竖屏，不需要全屏动画
                video.setLockLand(false) //竖屏，不需要支持全屏手势
            } else {
                video.setShowFullAnimation(false)
                video.setLockLand(true)
            }
            if (!TextUtils.isEmpty(fileSize)) {
                video.handleNetChangedShow(mContext)
            }

            // 暂停按钮,视频继续播放
            video.setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onStartPrepared(url: String, vararg objects: Any?) {
                    Flags.getInstance().isVideoPauseState = false
                }

                override fun onClickStop(url: String, vararg objects: Any?) {
                    Flags.getInstance().isVideoPauseState = true
                }

                override fun onClickResume(url: String, vararg objects: Any?) {
                    Flags.getInstance().isVideoPauseState = false
                    SimpleBIInfo.Creator("wodercollect_2", "精彩专题详情页")
                            .rese8("点击 精彩专题详情页-视频播放")
                            .rese3(title)
                            .rese1(id)
                            .submit()
                }
            })
            // The click overlay opens the media screen instead of the player's own controls, using
            // the cover and this floor's data.
            video.click_view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    jump2MediaActivity(cover, coverUrl, fileSize, videoUrl, portrait, video)
                }
            })
        }
    }

    private fun jump2MediaActivity(cover: ImageView, coverUrl: String, fileSize: String, videoUrl: String, portrait: Int, video: SimpleVideo) {
        // directFlowDeal runs before the player's position and state are read below.
        video.directFlowDeal()
        val list = initDesc(cover)
        val mediaBaseBean = MediaBaseBean()
        mediaBaseBean.coverUrl = coverUrl
        mediaBaseBean.fileSize = fileSize
        mediaBaseBean.objectUrl = videoUrl
        mediaBaseBean.portrait = portrait
        mediaBaseBean.type = 2
        val beans = ArrayList<MediaBaseBean>()
        beans.add(mediaBaseBean)
        // The current progress and whether currentState equals 2 are passed along with the one
        // video bean, with type 2, so the detail screen receives the playback point.
        val gsyVideoState = video.currentPositionWhenPlaying
        val isPlay = video.currentState == 2
        val bean = PictureAndVideoBean()
        bean.mediaBaseBeans = beans
        TopicUtil.goToArticleMediaDetailActivityNew(activity, bean, gsyVideoState, 0, 2, isPlay, 5, 1, list)
    }

    /**
     * 初始化对转场动画的描述
     */
    internal fun initDesc(imageView: ImageView): ArrayList<ImageTransitionDesc> {
        // The desc holds both the visible, possibly clipped, rect and the scale type. The bundle
        // holds the full on-screen origin and measured size, so the two differ when the view is
        // partly scrolled off. Before layout, width and height are 0. The list always has one
        // entry.
        val list = ArrayList<ImageTransitionDesc>()
        val rect = Rect()
        imageView.getGlobalVisibleRect(rect)
        val desc = ImageTransitionDesc()
        desc.rect = rect
        desc.scaleType = imageView.scaleType
        //添加图片的绘制bundle
        val location = IntArray(2)
        imageView.getLocationOnScreen(location)
        val pictureBundle = Bundle()
        pictureBundle.putInt("left", location[0])
        pictureBundle.putInt("top", location[1])
        pictureBundle.putInt("width", imageView.width)
        pictureBundle.putInt("height", imageView.height)
        desc.imageBundle = pictureBundle
        list.add(desc)
        return list
    }

    private fun setTextColor(view: TextView?) {
        if (view != null) {
            // The colour string is parsed on every call, and a malformed value throws
            // IllegalArgumentException while the row binds.
            view.setTextColor(Color.parseColor(textColor))
        }
    }

    /**
     * 更新其他某一item展示数据
     */
    fun notifyOtherChild(position: Int) {
        // The position must be set before the refresh, because convert reads it during the rebind
        // that notifyDataSetChanged triggers.
        notificationPosition = position
        notifyDataSetChanged()
    }
}
