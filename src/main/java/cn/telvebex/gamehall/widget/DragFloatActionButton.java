/*
 * Implements a draggable floating control bar that sits on the left or right edge of its parent
 * and, after short delays, shrinks to a single icon and then slides partly past the edge at
 * reduced opacity. initDragFloatButtonPosition places it from a coordinate saved in SPUtils.
 * onTouchEvent moves it, passes taps to a ButtonOnClickListener and snaps it to the nearer edge,
 * while the TransLate2 methods switch between the full, single-icon and slid-out states. Collapse
 * steps share one Runnable on a Handler, and each new step removes the pending one first, so only
 * the latest scheduled step runs. mButtonState, mCanSendPostHander and animating decide which
 * touches and transitions take effect.
 */
package cn.telvebex.gamehall.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.util.BigDecimalCalcUtil;
import cn.telvebex.gamehall.util.ConvertUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ScreenUtils;

public class DragFloatActionButton extends LinearLayout{

    private static final String TAG = "DragFloatActionButton";
    /**
     * Orientation flag read by initDragFloatButtonPosition: "0" selects the landscape keys and
     * starting height, and any other non-null value selects the other branch. Null makes that
     * method return without placing the view.
     */
    String portrait = "0";
    /**
     * Receives one of the CLICK_ codes when a short tap lands on a button area; taps are dropped
     * while it is null.
     */
    ButtonOnClickListener buttonOnClickListener;
    //================================================
    //控件状态 0-完全隐藏 1-完全出来 2：半隐藏收缩 3：半隐藏展开
    int mButtonState = 0;
    //完全展开模式下的宽度
    private int mFirstModeWidth;
    //半隐藏收缩模式下的宽度
    private int mSecondModeWidth = ConvertUtils.dp2px(46);
    //半隐藏淡出时的位移
    private int mThirdModeWidth = ConvertUtils.dp2px(20);
    /**
     * Codes passed to ButtonOnClickListener.onClick; which one is sent depends on the horizontal
     * tap position inside this layout.
     */
    public static final int CLICK_SETING = 1;
    public static final int CLICK_EXIT = 2;
    public static final int CLICK_SHARE = 3;

    //是否可以出发完全隐藏功能
    private boolean mCanSendPostHander;
    //当前设置按钮停留的位置，左侧还是右侧
    private int mCurrentSetingViewLocation;
    /**
     * Parent size, captured on each ACTION_DOWN. Dragging is refused while either is zero;
     * otherwise they bound the drag and pick the nearer edge on release.
     */
    private int parentHeight;
    private int parentWidth;

    /**
     * Children are bound by index in onFinishInflate, so the inflated layout must list these five
     * ImageViews in this order.
     */
    ImageView shareView;
    ImageView settingView;// 设置按钮
    ImageView exitView;// 退出按钮
    ImageView commonEdgeRight;//中间靠右边的View
    ImageView commonSignleView; //半隐藏状态View
    // 是否折叠起来了
    boolean isCollapsable;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    //===== 初始化按钮位置=====
    public void initDragFloatButtonPosition(boolean isshowSettingView) {
        // Places the bar at the left edge (x 0), or flush with the parent's right edge at its full
        // 190dp width, depending on which side the saved x fell on. Unless the settings view is to
        // stay shown, it also schedules the collapse toward that side. A saved x and y both equal
        // to zero count as the first run and get a default height.
        if (portrait == null) return;
        mCanSendPostHander=true;

        // Defaults to the left edge (3); only the right-edge branches change it to 2.
        mCurrentSetingViewLocation=3;

        if ("0".equals(portrait)) {//横屏
            float displayX = SPUtils.getShareFloat("floatActionButtonX_landspace");
            float displayY = SPUtils.getShareFloat("floatActionButtonY_landspace");
            //第一次进来
            if (BigDecimalCalcUtil.compareTo(displayX, 0) == 0 && BigDecimalCalcUtil.compareTo(displayY, 0) == 0) {
                // First landscape run: the bar starts at a third of the screen height, e.g. y 360
                // on a 1080px-high screen.
                setX(0);
                setY(ScreenUtils.getScreenHeight() / 3.0F);
                if (!isshowSettingView)
                    TransLate2SecondMode(3);
                //上次 显示在左侧
            } else if (displayX <= (ScreenUtils.getScreenWidth() / 2)) {
                // A saved x at or left of the screen's midpoint snaps back to the left edge and
                // keeps the saved height.
                setX(0);
                setY(displayY);
                if (!isshowSettingView)
                    TransLate2SecondMode(3);
                //上次 显示在右侧
            } else {
                // Right side: x is the parent width minus the full width, e.g. 1920 - 570 = 1350
                // if 190dp is 570px, so the expanded bar ends at the parent's right edge.
                setX(getDragViewParentWidth() - mFirstModeWidth);
                setY(displayY);
                if (!isshowSettingView)
                    TransLate2SecondMode(2);
                mCurrentSetingViewLocation = 2;
            }
            // Landscape is done here; the lines below use the other pair of saved keys.
            return;
        }
        //获取存储 位置数据
        float displayX = SPUtils.getShareFloat("floatActionButtonX");
        float displayY = SPUtils.getShareFloat("floatActionButtonY");
        //第一次进来
        if (BigDecimalCalcUtil.compareTo(displayX, 0) == 0 && BigDecimalCalcUtil.compareTo(displayY, 0) == 0) {
            setX(0);
            // Vertically centres a 46dp-high bar; with a 1920px screen and 46dp as 138px, y = 960
            // - 69 = 891.
            setY(ScreenUtils.getScreenHeight() / 2.0F - ScreenUtils.dp2px(46) / 2.0F);
            if (!isshowSettingView)
                TransLate2SecondMode(3);
            //上次 显示在左侧
        } else if (displayX <= (ScreenUtils.getScreenWidth() / 2)) {
            setX(0);
            setY(displayY);
            if (!isshowSettingView)
                TransLate2SecondMode(3);
            //上次 显示在右侧
        } else {
            setX(getDragViewParentWidth() - mFirstModeWidth);
            setY(displayY);
            if (!isshowSettingView)
                TransLate2SecondMode(2);
            mCurrentSetingViewLocation = 2;
        }


    }

    /**
     * Binds the children by position and hides the share view. The bar starts fully shown (state
     * 1) with a full width of 190dp, which initDragFloatButtonPosition and TransLate2FirstMode use
     * for right-edge placement, so inflation must finish before those run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        L.e(TAG, "-------------->onFinishInflate");
        shareView= (ImageView) getChildAt(0);
        shareView.setVisibility(GONE);
        settingView = (ImageView) getChildAt(1);
        exitView = (ImageView) getChildAt(2);
        commonEdgeRight= (ImageView) getChildAt(3);
        commonSignleView=(ImageView) getChildAt(4);
        mButtonState = 1;
        mFirstModeWidth=ConvertUtils.dp2px(190);
    }

    private int lastX;
    private int lastY;
    private boolean isDrag;
    // 下限的值
    private int limitHeight = ConvertUtils.dp2px(55);
    /**
     * Press time and raw press position, used on release to tell a tap from a drag.
     */
    long beginTime;
    float downX=0;
    float downY=0;

    /**
     * Handles press, drag and release for the whole bar. Every event is consumed while the
     * sideways fade runs, so a touch cannot interrupt it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(animating){
            return true;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                beginTime = System.currentTimeMillis();
                downX= event.getRawX();
                downY=event.getRawY();
                // A press cancels any pending collapse or fade step, so the bar stays as it is
                // while touched.
                if(runnable!=null)handler.removeCallbacks(runnable);
                setPressed(true);
                isDrag = false;
                // Keeps ancestors from intercepting the move events that follow.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    parentHeight = viewGroup.getHeight();
                    parentWidth=viewGroup.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The fully shown bar cannot be dragged; only the collapsed or slid-out states
                // follow the finger.
                if (mButtonState == 1) {
                    isDrag = false;
                } else {
                    //设置当前控件XY
                    if (parentHeight <= 0 || parentWidth == 0) {
                        isDrag = false;
                        break;
                    }else{
                        isDrag = true;
                    }
                    //动态设置坐标
                    int differX = rawX - lastX;
                    int differY = rawY - lastY;
                    // Length of the delta; a zero move, e.g. differX 0 and differY 0, is not
                    // counted as dragging.
                    int move = (int) Math.sqrt(BigDecimalCalcUtil.add(Double.valueOf(differX * differX), Double.valueOf(differY * differY)).doubleValue());
                    if (move == 0) {
                        isDrag = false;
                        break;
                    }
                    //跟随移动
                    float finalX = differX + getX();
                    float finalY = differY + getY();
                    //限制在父视图范围内
                    if (finalX < 0) {
                        finalX = 0;
                    } else if (finalX > parentWidth - getWidth()) {
                        finalX = parentWidth - getWidth();
                    }

                    // The vertical range is [limitHeight, parentHeight - height - limitHeight];
                    // e.g. parent 1000, height 100 and limit 150 give y between 150 and 750.
                    if (finalY < (limitHeight)) {
                        finalY = limitHeight;
                    } else if (finalY + (getHeight()) > parentHeight - limitHeight) {
                        finalY = parentHeight - getHeight() - limitHeight;
                    }

                    setX(finalX);
                    setY(finalY);
                    //需要重新设置坐标，否则会出现闪跳的现象
                    lastX = rawX;
                    lastY = rawY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Records the release side (2 right, 3 left) by comparing raw x with half the
                // parent width; later expand and collapse calls use it.
                mCurrentSetingViewLocation = rawX >= parentWidth / 2 ? 2 : 3;
                // A tap counts only in states 0 or 1, with under 15px of travel on each axis and
                // under 500ms between press and release.
                if ((mButtonState==1||mButtonState==0)&&Math.abs(rawX - downX) < 15 && Math.abs(rawY - downY) < 15 &&( System.currentTimeMillis() - beginTime) < 500) {
                    beginTime = System.currentTimeMillis();
                    if(buttonOnClickListener!=null&& settingView!=null&& shareView!=null&& commonEdgeRight!=null){
                        // Hit-testing by local x: left of the share width is share, between share
                        // plus settings width and the right-edge view is exit, and between the
                        // share width and the start of exit is settings. E.g. with widths share 0,
                        // settings 60, exit 60, edge 20 and total 140, x 30 gives settings, x 90
                        // exit and x 130 nothing. Taps are ignored while isCollapsable is set.
                        if(event.getX()<shareView.getWidth()){
                            if(!isCollapsable){
                                buttonOnClickListener.onClick(CLICK_SHARE);
                            }
                        }else if(event.getX()>settingView.getWidth()+shareView.getWidth()&&event.getX()<getWidth()-commonEdgeRight.getWidth()){
                            if(!isCollapsable){
                                buttonOnClickListener.onClick(CLICK_EXIT);
                            }

                        }else if(event.getX()>shareView.getWidth()&&event.getX()<getWidth()-exitView.getWidth()-commonEdgeRight.getWidth()){
                            if(!isCollapsable){
                                buttonOnClickListener.onClick(CLICK_SETING);
                            }
                        }
                    }
                }
                //点击恢复 按钮设置的透明度变化
                if(!showFirstMode(event.getRawX() -downX,event.getRawY()-downY) && mCanSendPostHander) {
                    //恢复原来设置的变化
                    L.e(TAG,"恢复按压效果");
                    setPressed(false);
                    setAlpha(1);
                    int touchType;
                    if (rawX >= parentWidth / 2) {
                        touchType = 2;
                        isCollapsable = false;
                        if(mButtonState !=1 && commonSignleView!=null)
                            commonSignleView.setVisibility(VISIBLE);
                        // Clears the listener left by the fade, so this slide cannot set state 3
                        // or clear animating when it ends; xBy covers the remaining distance to
                        // the right edge.
                        animate().setListener(null).setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
                    } else {
                        touchType = 3;
                        isCollapsable = false;
                        if(mButtonState !=1&& commonSignleView!=null)
                            commonSignleView.setVisibility(VISIBLE);
                        final ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                    // State 1 schedules the two-second collapse; other states only schedule the
                    // one-second fade.
                    if (mButtonState == 1) {
                        TransLate2SecondMode(touchType);
                    } else {
                        TransLate2ThirdMode(touchType);
                    }

                } else {
                    // Reached on a tap, a small movement, the fully shown state or disallowed
                    // scheduling; the side is again taken from the release half.
                    int touchType;
                    if (rawX >= parentWidth / 2) {
                        touchType = 2;
                    } else {
                        touchType = 3;
                    }
                    //停留在何处
                    if(mButtonState == 2) {
                        TransLate2FirstMode(touchType);
                        TransLate2SecondMode(touchType);
                    }else if(mButtonState == 1) {
                        TransLate2SecondMode(touchType);
                    }else if(mButtonState == 3){
                        TransLate2FirstMode(touchType);
                        setAlpha(1);
                        new SimpleBIInfo.Creator("game_12", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("点击 云游戏运行页面-半隐设置按钮").rese2(GlobalAboutGames.getInstance().gameStartType + "")
                                .gameId(GlobalAboutGames.getInstance().playCurrentGameID).submit();
                        L.e(TAG,"点击设置半隐按钮"+touchType);
                        TransLate2SecondMode(touchType);
                    }

                }
            default:
                break;
        }

        // Returns false only when not dragging, the bar lies near an edge and the base
        // LinearLayout does not handle the event. Near an edge means x within 20px of zero or
        // exactly at the right edge, or y within 20px of zero or exactly at the bottom. Otherwise
        // the event is consumed.
        if (isNotDrag() && !super.onTouchEvent(event)) {
            return false;
        }
        return true;
    }

    //从半展开到展开
    private void TransLate2FirstMode(int touchType) {
        // Expands to the full bar: shows settings, exit and the right-edge view, hides the single
        // icon and aligns the full width to the given side (2 right, any other value left). Does
        // nothing unless all five child views are bound, and leaves the share view as it was.
        if (settingView == null || exitView == null || commonSignleView==null|| shareView==null|| commonEdgeRight==null) return;
        isCollapsable = false;
        mButtonState = 1;
        settingView.setVisibility(VISIBLE);
        exitView.setVisibility(VISIBLE);
        commonEdgeRight.setVisibility(VISIBLE);
        commonSignleView.setVisibility(GONE);
        if(touchType==2) {
            setX(getDragViewParentWidth() - mFirstModeWidth);
        }else {
            setX(0);
        }
        postInvalidate();
    }

    /**
     * Width used for right-edge placement: the parent's width, or the real screen width when the
     * view has no parent.
     */
    private float getDragViewParentWidth() {
        return getParent() != null ? ((ViewGroup) getParent()).getWidth() : ScreenUtils.getRelScreenWidth();
    }

    private Runnable runnable;
    /**
     * Posts to the looper of the thread that built the view; runnable holds the one pending step
     * so it can be removed.
     */
    private Handler handler = new Handler();

    //从展开到半展开
    private void TransLate2SecondMode(int touchType) {
        // After 2000ms, shrinks the bar to the single icon at the given edge and sets state 2.
        // Right (2) puts x at parent width minus 46dp and left (3) at 0, after which the fade is
        // scheduled. Types 0 and 1 do nothing when the step runs, and any earlier pending step is
        // removed first.
        if (settingView == null || exitView == null || commonSignleView==null) return;
        //取消任务
        if (runnable != null) handler.removeCallbacks(runnable);
        //执行延迟任务
        runnable = () -> {
            switch (touchType) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:// 停靠右侧
                    mButtonState = 2;
                    if (settingView != null && exitView != null && commonSignleView!=null&& shareView!=null&& commonEdgeRight!=null) {
                        settingView.setVisibility(GONE);
                        exitView.setVisibility(GONE);
                        shareView.setVisibility(GONE);
                        commonEdgeRight.setVisibility(GONE);
                        commonSignleView.setVisibility(VISIBLE);
                        setX(getDragViewParentWidth() - mSecondModeWidth);
                        postInvalidate();
                    }
                    TransLate2ThirdMode(touchType);
                    break;
                case 3://停靠左侧
                    mButtonState = 2;
                    if (settingView != null && exitView != null && commonSignleView!=null&& shareView!=null&& commonEdgeRight!=null) {
                        settingView.setVisibility(GONE);
                        exitView.setVisibility(GONE);
                        shareView.setVisibility(GONE);
                        commonSignleView.setVisibility(VISIBLE);
                        commonEdgeRight.setVisibility(GONE);
                        setX(0);
                        postInvalidate();
                    }
                    TransLate2ThirdMode(touchType);
                    break;
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    //设置按钮淡出
    public void TransLate2ThirdMode(final int touchType) {
        // After 1000ms, slides the bar partly out of view. Types 2 and 3 move 20dp right or left
        // while fading to 0.6 opacity, and state 3 is set when that 100ms animation ends; types 0
        // and 1 shift by half the height down or up. Nothing is scheduled while mCanSendPostHander
        // is false. The flag is checked again when the step runs, because
        // setSetingViewShowComplete may clear it in between.
        if ( settingView == null || exitView == null || commonSignleView==null || mCanSendPostHander==false) return;
        L.e("TransLate2ThirdMode" ,touchType+"|"+isCollapsable);
        //取消任务
        if (runnable != null) handler.removeCallbacks(runnable);
        //执行延迟任务
        runnable = () -> {
            //强行判断
            if(!mCanSendPostHander){
                animate().cancel();
                return;
            }
            // Set when the step runs, before the animation starts, so taps are ignored during and
            // after the slide.
            isCollapsable = true;
            switch (touchType) {
                case 0://向下
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).yBy(getHeight() / 2).start();
                    break;
                case 1://向上
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(100) .yBy(-getHeight() / 2).start();
                    break;
                case 2:// 向右移出
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).xBy(mThirdModeWidth).alpha(0.6f).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { animating=true;}
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            L.e("onAnimationEnd" ,"onAnimationEnd");
                            animating=false;
                            mButtonState=3;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            animating=false;
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).start();
                    break;
                case 3://向左移出
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).xBy(-mThirdModeWidth).alpha(0.6f).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) { animating=true; }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mButtonState=3;
                            animating=false;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) { animating=false; }
                        @Override
                        public void onAnimationRepeat(Animator animation) { }
                    }).start();
                    break;
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * True while the sideways fade runs; onTouchEvent consumes every event during that time.
     */
    boolean animating;

    //=========================供外部调用========================
    public void setSetingViewShowComplete() {
        // Keeps the bar fully shown: stops scheduling collapse steps, drops the pending one and
        // expands toward the last recorded side.
        L.e(TAG,"设置按钮完全显示");
        mCanSendPostHander=false;
        if(runnable!=null)handler.removeCallbacks(runnable);
        TransLate2FirstMode(mCurrentSetingViewLocation);
    }

    public void setSetingViewRetract() {
        // Allows collapsing again, cancels the pending step and any running view animation, then
        // restarts the two-second collapse toward the last recorded side.
        L.e(TAG,"设置按钮开始收缩");
        mCanSendPostHander=true;
        if(runnable!=null)handler.removeCallbacks(runnable);
        animate().cancel();
        TransLate2SecondMode(mCurrentSetingViewLocation);
    }

    /**
     * True for movement of at most 10px on both axes, e.g. (8, -10), or when the bar is fully
     * shown; the release handler treats true as a tap rather than a drag.
     */
    private boolean showFirstMode(float differX, float differY) {
        return (Math.abs(differX) <= 10 && Math.abs(differY) <= 10) || mButtonState == 1;
    }

    private boolean isNotDrag() {
        return (!isDrag && (Math.abs(getX()) <= 20 || getX() == parentWidth - getWidth())) || (!isDrag && (Math.abs(getY()) <= 20 || getY() == parentHeight - getHeight()));
    }

    public void setButtonOnClickListener(ButtonOnClickListener buttonOnClickListener) {
        this.buttonOnClickListener = buttonOnClickListener;
    }

    /**
     * Callback for taps on the share, settings and exit areas, receiving one of the CLICK_ codes.
     */
    public interface ButtonOnClickListener {
        void onClick(int BtnType);
    }

}
