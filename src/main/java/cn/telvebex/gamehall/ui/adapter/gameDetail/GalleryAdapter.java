/*
 * Drives the media gallery on the game detail screen. Adapter position 0 is an empty leading item,
 * and each later position p shows mBeans[p-1] as a landscape image, a portrait image or a video,
 * as chosen by getItemViewType. Image and video binds register one ImageView per bean index in
 * imageViews; a click on an image or on a video's click view turns that list into screen
 * rectangles and sizes for TopicUtil's media detail screen. Playback is started from outside with
 * playVideo, which triggers a partial rebind carrying the "play" payload, and stopped with
 * pauseVideo. The shared Flags.isVideoPauseState flag, written by the start-click listener,
 * suppresses the auto-play report and makes pauseVideo do nothing.
 */
package cn.telvebex.gamehall.ui.adapter.gameDetail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.BI.VideoInfoLogBean;
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean;
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.StringUtils;
import cn.telvebex.gamehall.util.TopicUtil;
import cn.telvebex.gamehall.util.imageutil.ImagePicUtil;
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc;
import cn.telvebex.gamehall.widget.video.SimpleVideo;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Activity mContext;
    private ArrayList<MediaBaseBean> mBeans;
    private String mGameId;
    /** 横竖屏 1：竖屏 0：横屏 */
    private int mPortrait;
    private final String PLAY = "play";
    /** 当前播放的下标 */
    public int mPlayPosition = -1;
    /**
     * Views are stored at their bean index, and click handlers build one transition entry per
     * stored view. The video click treats list index `position` as the clicked item's entry.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    public GalleryAdapter(Activity context, ArrayList<MediaBaseBean> beans, String gameId, int portrait) {
        mContext = context;
        mGameId = gameId;
        mBeans = beans;
        mPortrait = portrait;
    }

    /**
     * @param viewType Viewtyle
     * 0:横屏图片
     * 1：横屏视频
     * 2:竖屏图片
     * 4:空的
     */
    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not listed, including 0, falls to the landscape image layout. The holder
        // receives the type so it looks up only the view that layout holds.
        switch (viewType) {
            case 4:
                return new GalleryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_detail_empty, parent, false), viewType);
            case 1:
                return new GalleryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_detail_gallery_landscape_video, parent, false), viewType);
            case 2:
                return new GalleryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_detail_gallery_portrait, parent, false), viewType);
            default:
                return new GalleryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game_detail_gallery_landscape, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        // Position 0 is the empty leading item and binds nothing. Every other position is shifted
        // down by one to get the bean index, e.g. adapter position 3 binds mBeans.get(2).
        int itemViewType = getItemViewType(position);
        if (itemViewType == 4) {
            return;
        }
        if (itemViewType == 0 || itemViewType == 2) {
            initImage(position - 1, holder.img);
        } else {
            initVideo(position - 1, holder.video);
        }

    }


    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is read and
        // it must be a String. A "play" payload starts the already bound video in place and
        // records the adapter position, without reloading images or listeners.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 走到这里是因为提交了刷新
            String s = (String) payloads.get(0);
            if (PLAY.equals(s)) {
                // holder.video is set only for video holders, so playVideo must be given the
                // adapter position of a video item.
                holder.video.startPlay(holder.video, mContext, false);
                mPlayPosition = position;
            }
        }
    }

    /**
     * 图片
     */
    private void initImage(final int position, final ImageView view) {
        // The view is stored before the null check, so a null bean still has an entry.
        putImageView(position, view);
        // position here is the bean index, already shifted by onBindViewHolder.
        final MediaBaseBean mediaBaseBean = mBeans.get(position);
        if (mediaBaseBean == null) {
            return;
        }
        String picturePath = ImagePicUtil.getSdPic(mediaBaseBean.objectUrl);
        GlideApp.with(mContext).load(picturePath).placeholder(R.drawable.round_stroke_6_default)
                .error(R.drawable.round_stroke_6_default).into(view);
        view.setOnClickListener(new NoDoubleNetClickListener(mContext) {
            @Override
            public void onNoDoubleClick(View v) {
                // The reported index is the bean index, so the first media item reports 0, not 1.
                new SimpleBIInfo.Creator("detail_11", "游戏详情终端页面")
                        .rese8("点击 游戏详情终端页第n张图片（xxx游戏名称）")
                        .gameId(mGameId)
                        .index(position)
                        .submit();
                // One entry is built per stored view in imageViews order, whether image or video
                // cover. Padding views that putImageView created and never attached have no size,
                // so their width and height read 0.
                ArrayList<ImageTransitionDesc> imgTransDescs = new ArrayList<>();
                for (int i = 0; i < imageViews.size(); i++) {

                    Rect rect = new Rect();
                    ImageView imageView = imageViews.get(i);
                    imageView.getGlobalVisibleRect(rect);
                    ImageTransitionDesc imageTransitionDesc = new ImageTransitionDesc();
                    imageTransitionDesc.rect = rect;
                    imageTransitionDesc.scaleType = imageView.getScaleType();
                    int[] location = new int[2];
                    // Screen position and size go into a Bundle beside the visible rect, one per
                    // entry.
                    imageView.getLocationOnScreen(location);

                    Bundle bundle = new Bundle();
                    bundle.putInt("left", location[0]);
                    bundle.putInt("top", location[1]);
                    bundle.putInt("width", imageView.getWidth());
                    bundle.putInt("height", imageView.getHeight());

                    imageTransitionDesc.imageBundle = bundle;
                    imgTransDescs.add(imageTransitionDesc);
                }
                PictureAndVideoBean pictureAndVideoBean = new PictureAndVideoBean();
                pictureAndVideoBean.mediaBaseBeans = mBeans;
                //点击图片，进入详情界面
                TopicUtil.goToArticleMediaDetailActivityNew(mContext, pictureAndVideoBean, 0, position, 0, false, 0, 1, imgTransDescs);
            }
        });

    }

    /**
     * Keeps each view in at most one slot. When a recycled view is already stored at another
     * index, that slot gets a fresh unattached ImageView so it no longer points at a view showing
     * different content. Gaps are padded with fresh views. Example: on an empty list, put(2, v)
     * gives [n, n, v]; a later put(0, v) finds v at 2, replaces slot 2 with a new view and stores
     * v at 0.
     */
    private void putImageView(int position, ImageView view) {
        int old = imageViews.indexOf(view);
        if (old >= 0 && old != position) {
            imageViews.set(old, new ImageView(mContext));
        }
        while (imageViews.size() <= position) {
            imageViews.add(new ImageView(mContext));
        }
        imageViews.set(position, view);
    }

    public void playVideo(int position) {
        // position is an adapter position (bean index + 1). The "play" payload routes the rebind
        // to the partial branch of onBindViewHolder.
        notifyItemChanged(position, PLAY);
    }

    /**
     * 视频
     */
    private void initVideo(final int position, final SimpleVideo video) {
        // A null bean returns before any view is registered, so this index holds only a padding
        // entry, and only if a later index gets registered.
        final MediaBaseBean mediaBaseBean = mBeans.get(position);
        if (mediaBaseBean == null) {
            return;
        }
        // A new ImageView is made on every bind as the thumbnail. Since it is new, indexOf never
        // finds it elsewhere, and putImageView simply overwrites this bean's slot.
        final ImageView imageView = new ImageView(mContext);
        putImageView(position, imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String coverPath = StringUtils.checkEmpty(mediaBaseBean.coverUrl);
        String objectPath = StringUtils.checkEmpty(mediaBaseBean.objectUrl);
        GlideApp.with(mContext).load(ImagePicUtil.getSdPic(coverPath)).into(imageView);
        video.setThumbImageView(imageView);
        video.setShrinkImageRes(R.mipmap.quit_full_screen);
        video.setEnlargeImageRes(R.mipmap.migu_full_screen);
        video.setUp(objectPath, true, "");
        video.setIsTouchWiget(false);
        video.setIsTouchWigetFull(false);
        video.setNeedShowWifiTip(false);
        video.setShowFullAnimation(false);
        video.setRotateViewAuto(false);
        video.setIsTouchWiget(false);
        video.setIsTouchWigetFull(false);
        video.setLooping(false);
        video.setPlayTag(objectPath + 0);
        video.setPlayPosition(0);
        video.setPosition(0);
        video.handleNetChangedShow(mContext);
        // Only mPortrait == 1 leaves the landscape lock off; 0 or any other value locks landscape.
        if (mPortrait == 1) {
            video.setShowFullAnimation(false);
            video.setLockLand(false);
        } else {
            video.setShowFullAnimation(false);
            video.setLockLand(true);
        }

        video.setRemainTime(mediaBaseBean.videoDuration);
        // Only the first bean auto-starts when bound. mPlayPosition is set to 1 because that bean
        // sits at adapter position 1, behind the empty leading item.
        if (position == 0) {
            video.startPlay(video, mContext, false);
            mPlayPosition = 1;
        }
        //当前如何状态默认是继续播放，不是暂停播放时才上报
        if (position == 0 && !Flags.getInstance().isVideoPauseState){
            //上报详情页自动播放的视频
            new SimpleBIInfo.Creator("detail_14", "游戏详情终端页面")
                    .rese8("游戏详情终端页-视频自动播（xxx游戏）")
                    .gameId(mGameId)
                    .submit();
        }

        //点大小屏切换调用
        video.getClick_view().setOnClickListener(v -> {
            video.getCurrentPositionWhenPlaying();
            video.directFlowDeal();

            // For the clicked entry, scale type, location and size come from this bind's captured
            // imageView, while the rect comes from the stored entry. The two are the same object
            // unless putImageView has since replaced the slot.
            ArrayList<ImageTransitionDesc> imgTransDescs = new ArrayList<>();
            for (int i = 0; i < imageViews.size(); i++) {
                Rect rect = new Rect();
                ImageView imageView1 = imageViews.get(i);
                imageView1.getGlobalVisibleRect(rect);
                if (i == position) {
                    ImageTransitionDesc imageTransitionDesc = new ImageTransitionDesc();
                    imageTransitionDesc.rect = rect;
                    imageTransitionDesc.scaleType = imageView.getScaleType();
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);
                    Bundle bundle = new Bundle();
                    bundle.putInt("left", location[0]);
                    bundle.putInt("top", location[1]);
                    bundle.putInt("width", imageView.getWidth());
                    bundle.putInt("height", imageView.getHeight());
                    imageTransitionDesc.imageBundle = bundle;
                    imgTransDescs.add(imageTransitionDesc);
                } else {
                    ImageTransitionDesc imageTransitionDesc = new ImageTransitionDesc();
                    imageTransitionDesc.rect = rect;
                    imageTransitionDesc.scaleType = imageView1.getScaleType();
                    int[] location = new int[2];
                    imageView1.getLocationOnScreen(location);
                    Bundle bundle = new Bundle();
                    bundle.putInt("left", location[0]);
                    bundle.putInt("top", location[1]);
                    bundle.putInt("width", imageView1.getWidth());
                    bundle.putInt("height", imageView1.getHeight());
                    imageTransitionDesc.imageBundle = bundle;
                    imgTransDescs.add(imageTransitionDesc);
                }
            }
            PictureAndVideoBean pictureAndVideoBean = new PictureAndVideoBean();
            pictureAndVideoBean.mediaBaseBeans = mBeans;
            //点击视频缩略图，进入详情界面
            TopicUtil.goToArticleMediaDetailActivityNew(mContext, pictureAndVideoBean, 0, position, mediaBaseBean.type, video.getCurrentState() == 2, 5, 1, imgTransDescs);
        });

        video.setStartClickNoWifiListener(() -> {
            // State 5 marks the shared flag as paused and reports a pause event. Any other state
            // reports a play event, uploads a video log with opType "2", and only then clears the
            // flag. Flags is a singleton, so the flag outlives this adapter and also governs the
            // auto-play report of later binds.
            if (video.getCurrentState() == 5) {
                //当前如何状态默认是继续播放，标记当前状态为暂停状态
                Flags.getInstance().isVideoPauseState = true;
                //上报详情页视频为暂停状态
                new SimpleBIInfo.Creator("detail_17", "游戏详情终端页面")
                        .rese8("点击 游戏详情终端页-视频暂停按钮（xxx游戏）")
                        .gameId(mGameId)
                        .submit();
            } else {
                //上报详情页播放视频按钮
                new SimpleBIInfo.Creator("detail_13", "游戏详情终端页面")
                        .rese8("点击 游戏详情终端页-视频播放按钮（xxx游戏）")
                        .gameId(mGameId)
                        .submit();

                VideoInfoLogBean videoInfoLogBean = new VideoInfoLogBean();
                videoInfoLogBean.opType = "2";
                videoInfoLogBean.videoId = mediaBaseBean.videoId;
                videoInfoLogBean.videoName = "";
                videoInfoLogBean.gameId = mGameId;
                BIUtil.uploadVideoInfoLog(videoInfoLogBean);

                Flags.getInstance().isVideoPauseState = false;
            }
        });
    }

    /**
     * When the shared flag is already true nothing happens, and mPlayPosition keeps its value.
     * Otherwise the GSY player is paused and the position reset to -1.
     */
    public void pauseVideo() {
        if (!Flags.getInstance().isVideoPauseState){
            GSYVideoManager.onPause();
            mPlayPosition = -1;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the empty leading item, so 3 beans give 4 items and an empty non-null
        // list still gives 1. A null list gives 0.
        return mBeans == null ? 0 : mBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Negative positions and null beans map to 0, the landscape image. Bean type 1 is an
        // image, portrait unless mPortrait is 0, and every other type is a video. Examples:
        // mPortrait 1 with type 1 gives 2, mPortrait 0 with type 1 gives 0, type 3 gives 1.
        if (position < 0) {
            return 0;
        }
        if (position == 0) {
            return 4;
        }
        MediaBaseBean mediaBaseBean = mBeans.get(position - 1);
        if (mediaBaseBean == null) {
            return 0;
        }
        int type = 0;
        if (mediaBaseBean.type == 1) {//图片
            if (mPortrait != 0) {
                type = 2;
            }
        } else {//视频
            type = 1;
        }
        return type;
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        private SimpleVideo video;
        private ImageView img;

        private GalleryViewHolder(View itemView, int getItemViewType) {
            super(itemView);
            // Image types look up only the image view; types 1 and 4 look up the video view. Type
            // 4 binds return early, so that lookup is never used.
            if (getItemViewType == 0 || getItemViewType == 2) {
                img = (ImageView) itemView.findViewById(R.id.item_gallery_img);
            } else {
                video = (SimpleVideo) itemView.findViewById(R.id.item_gallery_video);
            }

        }
    }
}
