/*
 * Implements a floating game-menu button that the user drags along the screen edges and that folds
 * itself away when left idle. Its children form an expanded row (exit alone, or share plus exit)
 * and a small edge handle. mButtonState tracks three states: expanded (1), collapsed handle at the
 * edge (2), and handle slid further out and faded (3). onTouchEvent drags the button, snaps it to
 * the nearer side and dispatches taps. TransLate2SecondMode and suspendMoveEnd then chain delayed
 * steps through one shared Handler runnable, so each new schedule or touch-down cancels the
 * pending step. setPortrait chooses the expanded content and initDragFloatButtonPosition restores
 * the starting side from saved preferences.
 */
package cn.telvebex.gamehall.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * 悬浮按钮-MujiDragFloatActionButton
 */

public class MujiDragFloatActionButton extends LinearLayout {
  /**
   * Children 0 to 2 of this layout, bound by index in onFinishInflate; exitView is the tap target
   * for onClick(1) when the share row is off, and commonEnge is the handle shown in the collapsed
   * states.
   */
  ImageView exitView;
  ImageView commonEdgeRight;
  ImageView commonEnge;
  /**
   * Children of the nested LinearLayout at index 3; they are shown instead of exitView and
   * commonEdgeRight when the share row is enabled.
   */
  ImageView shareView;
  ImageView exitView2;
  ImageView commonEdgeRight2;

  private final static String TAG = "MujiDragFloatActionButt";
  /**
   * "0" selects the _landspace preference keys and the one-third-height default in
   * initDragFloatButtonPosition; null makes that method return at once.
   */
  private String portrait = "0";
  /**
   * Raw screen coordinates of the last handled touch point, so each MOVE adds only the delta since
   * the previous event.
   */
  private int lastX;
  private int lastY;

  /**
   * isCollapsable turns true when the slide-out step runs and blocks tap dispatch until an expand
   * or snap clears it; mAnimating makes onTouchEvent swallow every event during the slide-out;
   * isPlugin only changes which screen dimensions isCanMove uses.
   */
  boolean isCollapsable, mAnimating, isPlugin = false;

  /**
   * Time and raw position of ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
   */
  long beginTime;
  float downX = 0;
  float downY = 0;

  /**
   * 1 = expanded row, 2 = handle at the edge, 3 = handle slid outward at 0.6 alpha; it stays 0
   * until setPortrait or the first collapse runs.
   */
  int mButtonState;

  /**
   * Parent size captured on ACTION_DOWN; while either value is still zero, MOVE events do not
   * drag.
   */
  private int parentWidth;
  private int parentHeight;

  private boolean isDrag;

  /**
   * Expanded width, used to place the button flush against the right edge; set to 142 dp with the
   * share row and 96 dp without it.
   */
  private int mFirstModeWidth = ConvertUtils.dp2px(64);

  /**
   * Margin kept free at the top and bottom of the parent while dragging.
   */
  private final int limitHeight = ConvertUtils.dp2px(55);
  /**
   * Collapsed width: on the right side in state 2 the view sits at the parent width minus this.
   */
  private int mSecondModeWidth = ConvertUtils.dp2px(46);


  /**
   * Distance the handle slides past the edge when the slide-out step runs.
   */
  private int mThirdModeWidth = ConvertUtils.dp2px(20);


  /**
   * Bound to the constructing thread's looper; runnable holds the single pending collapse or
   * slide-out step so that any later call can cancel it.
   */
  private Handler handler = new Handler();
  private Runnable runnable = null;

  private boolean mIsShowShareView;

  ButtonOnClickListener buttonOnClickListener;

  public MujiDragFloatActionButton(Context context) {
    super(context);
  }

  /**
   * Enabling share re-lays the expanded row and snaps the button to the nearer edge; disabling it
   * only stores the flag.
   */
  public void setmIsShowShareView(boolean mIsShowShareView) {
    this.mIsShowShareView = mIsShowShareView;
    if (mIsShowShareView) {
      setFloatLayoutParms(true);
    }
  }


  public MujiDragFloatActionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MujiDragFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Forces the expanded state and shows either the nested row's three views or exitView with
   * commonEdgeRight; visibility is left unchanged if any child is unbound.
   */
  public void setPortrait(String portrait, boolean isShowShare) {
    mButtonState = 1;
    this.portrait = portrait;
    mIsShowShareView = isShowShare;
    if (mIsShowShareView) {
      if (!judgeViewIsNull()) {
        exitView.setVisibility(GONE);
        commonEdgeRight.setVisibility(GONE);
        commonEnge.setVisibility(GONE);
        shareView.setVisibility(VISIBLE);
        commonEdgeRight2.setVisibility(VISIBLE);
        exitView2.setVisibility(VISIBLE);
      }
    } else {
      if (!judgeViewIsNull()) {
        exitView.setVisibility(VISIBLE);
        commonEdgeRight.setVisibility(VISIBLE);
        commonEnge.setVisibility(GONE);
        shareView.setVisibility(GONE);
        commonEdgeRight2.setVisibility(GONE);
        exitView2.setVisibility(GONE);
      }
    }
  }

  /**
   * 游戏初始化时初始化悬浮按钮的位置：
   * 没有保存位置时，按钮居左放置
   * 有保存位置时，按钮放置在上一次位置所在的一侧
   */
  public void initDragFloatButtonPosition() {
    if (portrait == null) {
      return;
    }
    // Fixes the expanded width first, because the right-side x below subtracts it from the parent
    // width.
    if (mIsShowShareView) {
      mFirstModeWidth = ConvertUtils.dp2px(142);
    } else {
      setFloatLayoutParms(false);
    }
    // Both coordinates equal to zero count as no saved position; a saved x up to half the real
    // screen width goes to the left edge, a larger one to the right, and the saved y is kept
    // either way.
    if ("0".equals(portrait)) {
      float x = SPUtils.getShareFloat("floatActionButtonX_landspace");
      float y = SPUtils.getShareFloat("floatActionButtonY_landspace");
      if (BigDecimalCalcUtil.compareTo(x, 0) == 0 && BigDecimalCalcUtil.compareTo(y, 0) == 0) {
        setX(0);
        setY(ScreenUtils.getScreenHeight() / 3.0f);
        TransLate2SecondMode(3);
        L.e(TAG, "默认位置");
      } else {
        if (x <= ScreenUtils.getRelScreenWidth() / 2) {
          //左边显示
          setX(0);
          setY(y);
          TransLate2SecondMode(3);
          L.e(TAG, "左边位置");
        } else {
          //右边显示
          float distance = getDragViewParentWidth() - mFirstModeWidth;
          setX(distance);
          setY(y);
          TransLate2SecondMode(2);
          L.e(TAG, "右边位置" + distance);
        }
      }
    } else {
      float x = SPUtils.getShareFloat("floatActionButtonX");
      float y = SPUtils.getShareFloat("floatActionButtonY");
      if (BigDecimalCalcUtil.compareTo(x, 0) == 0 && BigDecimalCalcUtil.compareTo(y, 0) == 0) {
        setX(0);
        // Portrait default: centers a button 46 dp tall vertically on the screen.
        setY(ScreenUtils.getScreenHeight() / 2.0f - ScreenUtils.dp2px(46) / 2.0f);
        TransLate2SecondMode(3);
        L.e(TAG, "默认位置");
      } else {
        if (x <= ScreenUtils.getRelScreenWidth() / 2) {
          //左边显示
          setX(0);
          setY(y);
          TransLate2SecondMode(3);
          L.e(TAG, "左边位置");
        } else {
          //右边显示
          setX(getDragViewParentWidth() - mFirstModeWidth);
          setY(y);
          TransLate2SecondMode(2);
          L.e(TAG, "右边位置");
        }
      }
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binds children by position, so the layout must hold three ImageViews followed by a
    // LinearLayout with three more; a missing fourth child leaves the share-row fields null, and
    // judgeViewIsNull then skips the visibility changes.
    exitView = (ImageView) getChildAt(0);
    commonEdgeRight = (ImageView) getChildAt(1);
    commonEnge = (ImageView) getChildAt(2);
    LinearLayout child = (LinearLayout) getChildAt(3);
    if (child != null) {
      shareView = (ImageView) child.getChildAt(0);
      exitView2 = (ImageView) child.getChildAt(1);
      commonEdgeRight2 = (ImageView) child.getChildAt(2);
    }

  }

  @SuppressLint({ "ClickableViewAccessibility", "ObjectAnimatorBinding" })
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event is consumed and ignored while the slide-out animation runs, so the view cannot
    // be dragged mid-animation.
    if (mAnimating) {
      L.e("555555555", "AAAAAAAAAAAAAAAAAAAA");
      return true;
    }
    int rightPargin = 0;
    int x = (int) event.getRawX();
    int y = (int) event.getRawY();
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        beginTime = System.currentTimeMillis();
        downX = event.getRawX();
        downY = event.getRawY();
        // Touch-down cancels any pending collapse or slide-out, so the button keeps its current
        // state while held.
        if (runnable != null) {
          handler.removeCallbacks(runnable);
        }
        setPressed(true);
        isDrag = false;
        // Stops the parent from intercepting the MOVE events that follow.
        getParent().requestDisallowInterceptTouchEvent(true);

        lastX = x;
        lastY = y;
        if (getParent() != null) {
          ViewGroup viewGroup = (ViewGroup) getParent();
          parentHeight = viewGroup.getHeight();
          parentWidth = viewGroup.getWidth();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        // The expanded row never drags; only the collapsed states move with the finger.
        if (mButtonState == 1) {
          isDrag = false;
          break;
        }
        if (parentHeight > 0 && parentWidth != 0) {
          isDrag = true;
          int dx = x - lastX;
          int dy = y - lastY;
          float distanceX = dx + getX();
          float distanceY = dy + getY();
          // Keeps the view inside the parent horizontally: x stays within 0..parentWidth - width.
          if (distanceX < 0) {
            distanceX = 0;
          } else if (distanceX > parentWidth - getWidth()) {
            distanceX = parentWidth - getWidth();
          }

          // Y is clamped to the vertical margins.
          if (distanceY < limitHeight) {
            // Example: a parent 1920 px tall, a view 150 px tall and a 165 px margin keep y
            // between 165 and 1605.
            distanceY = limitHeight;
          } else if (distanceY + getHeight() > (parentHeight - limitHeight)) {
            distanceY = parentHeight - getHeight() - limitHeight;
          }

          setX(distanceX);
          setY(distanceY);

          // The reference point advances only after a move, so the next delta is measured from
          // here.
          lastX = x;
          lastY = y;
        } else {
          isDrag = false;
        }

        break;
      case MotionEvent.ACTION_UP:
        L.e("5555555555555", "=============" + mButtonState + "========" + Math.abs(x - downX));
        // A tap in the expanded state means under 15 px of movement on each axis, released within
        // 500 ms.
        if (mButtonState == 1 && Math.abs(x - downX) < 15
          && Math.abs(y - downY) < 15 && (System.currentTimeMillis() - beginTime < 500)) {
          beginTime = System.currentTimeMillis();
          if (buttonOnClickListener != null) {
            if (!isCollapsable) {
              if (mIsShowShareView && shareView != null && exitView2 != null && commonEdgeRight2 != null) {
                // The hit zone comes from the event's x inside this view: with the share row, the
                // first child's width reports share (2) and the next child's width reports exit
                // (1); otherwise only a touch over exitView reports exit.
                if (event.getX() < shareView.getWidth()) {
                  buttonOnClickListener.onClick(2);
                } else if (event.getX() > shareView.getWidth()
                  && event.getX() < shareView.getWidth() + exitView2.getWidth()) {
                  buttonOnClickListener.onClick(1);
                }
              } else {
                if (event.getX() < exitView.getWidth()) {
                  buttonOnClickListener.onClick(1);
                }
              }
            }
          }

        }

        // isShow is true for a near-stationary release (10 px or less each way) or when the row is
        // already expanded; otherwise the release ends a drag.
        boolean isShow = showFirstMode(event.getRawX() - downX, event.getRawY() - downY);
        if (!isShow) {
          L.e(TAG, "恢复按压效果");
          setPressed(false);
          setAlpha(1.0f);
          // After a drag the button snaps, over 500 ms, to the side where the finger's raw x lies,
          // and suspendMoveEnd then schedules the slide-out one second later.
          if (x >= parentWidth / 2) {
            L.e("MujiDragFloatActionButton", "靠右吸附" + parentWidth);

            isCollapsable = false;
            // xBy moves by the remaining distance so the view ends at parentWidth - width; the
            // listener is cleared because ViewPropertyAnimator keeps it between runs, and a
            // leftover slide-out listener would otherwise set state 3.
            animate().setListener(null).setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
            rightPargin = 2;
          } else {
            // 属性动画
            isCollapsable = false;
            L.e("MujiDragFloatActionButton", "靠左吸附" + getX());

            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[] { getX(), 0 });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.start();
            rightPargin = 3;
          }
          if (mButtonState == 1) {
            TransLate2SecondMode(rightPargin);
          } else {
            suspendMoveEnd(rightPargin);
          }
        } else {
          // On a tap the side again follows the finger; state 2 expands and reschedules the
          // collapse, state 1 only reschedules it, and state 3 restores full alpha, expands, logs
          // the tap and reschedules.
          if (x >= parentWidth / 2) {
            rightPargin = 2;
          } else {
            rightPargin = 3;
          }
          if (mButtonState == 2) {
            TransLate2FirstMode(rightPargin);
            TransLate2SecondMode(rightPargin);
          } else if (mButtonState == 1) {
            TransLate2SecondMode(rightPargin);
          } else if (mButtonState == 3) {
            setAlpha(1.0f);
            TransLate2FirstMode(rightPargin);
            // Records the tap on the half-hidden handle together with the running game's
            // identifiers and start type.
            new SimpleBIInfo.Creator("game_12","云游戏运行页面")
              .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
              .rese8("点击 云游戏运行页面-半隐设置按钮")
              .rese2(GlobalAboutGames.getInstance().gameStartType+"")
              .gameId(GlobalAboutGames.getInstance().playCurrentGameID)
              .submit();
            L.e(TAG, "点击设置半隐按钮" + rightPargin);
            TransLate2SecondMode(rightPargin);
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        setPressed(false);
        // On cancel the side comes from the view's centre, not the finger; for example, x 900 and
        // width 150 in a 1080 px parent give 975 ≥ 540, so the right side (2).
        rightPargin = (getX() + getWidth() / 2f >= parentWidth / 2) ? 2 : 3;
        if (mButtonState == 1) {
          TransLate2SecondMode(rightPargin);
        } else if (mButtonState == 2) {
          suspendMoveEnd(rightPargin);
        }
        break;
      default:
        break;
    }

    // When the view is not being dragged and lies within 20 px of the left or top edge, or exactly
    // at the right or bottom edge, the event also goes to the default handler; otherwise it is
    // consumed here.
    if (isNotDrag()) {
      return super.onTouchEvent(event);
    } else {
      return true;
    }
  }

  /**
   * Decides whether the slide-out may run for a direction code: 0 and 1 are vertical, 2 is right,
   * 3 is left. Each case refuses once the view already lies half its height beyond its reference
   * edge, so repeated slide-outs do not push it further off; any other code returns false.
   */
  private boolean isCanMove(int rightPargin) {
    int parentHeight;
    int parentWidth;
    // Reference sizes come from the real screen size, taken swapped except in landscape with
    // isPlugin set.
    if ("0".equals(portrait)) {
      if (isPlugin) {
        parentHeight = ScreenUtils.getRelScreenHeight();
        parentWidth = ScreenUtils.getRelScreenWidth();
      } else {
        parentHeight = ScreenUtils.getRelScreenWidth();
        parentWidth = ScreenUtils.getRelScreenHeight();
      }
    } else {
      parentHeight = ScreenUtils.getRelScreenWidth();
      parentWidth = ScreenUtils.getRelScreenHeight();
    }
    if (rightPargin < 0 || rightPargin >= 4) {
      return false;
    }
    switch (rightPargin) {
      case 0:
        if (getY() >= parentWidth + getHeight() / 2) {
          return false;
        } else {
          return true;
        }
      case 1:
        if (getY() + getHeight() <= getHeight() / 2) {
          return false;
        } else {
          return true;
        }
      case 2:
        if (getX() >= parentHeight - getHeight() / 2) {
          return false;
        } else {
          return true;
        }
      case 3:
        if (getX() + getHeight() <= getHeight() / 2) {
          return false;
        } else {
          return true;
        }
    }
    return false;
  }

  /**
   * Posts a step two seconds ahead that shows only the handle at the right (2) or left (3) edge,
   * sets state 2 and hands off to suspendMoveEnd, which replaces it with the one-second slide-out;
   * any other code posts a step that does nothing.
   */
  private void TransLate2SecondMode(final int rightPargin) {
    if (exitView == null || commonEnge == null) {
      return;
    }
    if (runnable != null) {
      handler.removeCallbacks(runnable);
    }

    runnable = () -> {
      if (rightPargin == 2) {//右侧显示
        if (!judgeViewIsNull()) {
          exitView.setVisibility(GONE);
          shareView.setVisibility(GONE);

          commonEnge.setVisibility(VISIBLE);
          commonEdgeRight.setVisibility(GONE);
          commonEdgeRight2.setVisibility(GONE);
          exitView2.setVisibility(GONE);
          // x = parent width minus the collapsed width keeps the handle flush right.
          float distanceX =getDragViewParentWidth() - mSecondModeWidth;
          setX(distanceX);
          postInvalidate();
        }
        mButtonState = 2;
        suspendMoveEnd(rightPargin);
      } else if (rightPargin == 3) {//左侧显示
        if (!judgeViewIsNull()) {
          exitView.setVisibility(GONE);
          shareView.setVisibility(GONE);
          commonEnge.setVisibility(VISIBLE);
          commonEdgeRight.setVisibility(GONE);
          commonEdgeRight2.setVisibility(GONE);
          exitView2.setVisibility(GONE);
          setX(0);
          postInvalidate();
        }
        mButtonState = 2;
        suspendMoveEnd(rightPargin);

      }

    };
    handler.postDelayed(runnable, 2000);
  }

  /**
   * Replaces any pending step with one that runs a second later. If isCanMove allows, it marks the
   * button collapsable and animates over 100 ms: half the height up or down for codes 0 and 1, or
   * mThirdModeWidth outward with alpha 0.6 for codes 2 and 3.
   */
  public void suspendMoveEnd(final int rightPargin) {
    if (judgeViewIsNull()) return;
    if (runnable != null) {
      handler.removeCallbacks(runnable);
    }
    runnable = () -> {
      if (!isCanMove(rightPargin)) {
        return;
      }
      isCollapsable = true;
      switch (rightPargin) {
        case 0:
          animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).yBy(getHeight() / 2).start();
          break;
        case 1:
          animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).yBy(-getHeight() / 2).start();
          break;
        case 2:
          // The listener blocks touches during the slide and, when it ends, shows only the handle
          // and sets state 3; a cancelled slide only clears the flag and leaves the state as it
          // was.
          animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).xBy(mThirdModeWidth).alpha(0.6f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
              mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              L.e("onAnimationEnd", "onAnimationEnd");
              if (!judgeViewIsNull()) {

                shareView.setVisibility(GONE);
                exitView2.setVisibility(GONE);
                exitView.setVisibility(GONE);
                commonEnge.setVisibility(VISIBLE);
                commonEdgeRight.setVisibility(GONE);
                commonEdgeRight2.setVisibility(GONE);
              }
              mAnimating = false;
              mButtonState = 3;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
              mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          }).start();
          break;
        case 3:
          animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).xBy(-mThirdModeWidth).alpha(0.6f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
              mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              L.e("onAnimationEnd", "onAnimationEnd");
              if (!judgeViewIsNull()) {

                shareView.setVisibility(GONE);
                exitView2.setVisibility(GONE);
                exitView.setVisibility(GONE);
                commonEnge.setVisibility(VISIBLE);
                commonEdgeRight.setVisibility(GONE);
                commonEdgeRight2.setVisibility(GONE);
              }
              mAnimating = false;
              mButtonState = 3;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
              mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          }).start();
          break;
      }

    };
    handler.postDelayed(runnable, 1000);
  }

  /**
   * True only when not dragging and the view lies within 20 px of the left or top edge, or exactly
   * at the right or bottom edge as computed from the parent size captured on touch-down.
   */
  private boolean isNotDrag() {
    if ((!isDrag && (Math.abs(getX()) <= 20
      || getX() == parentWidth - getWidth())) || (!isDrag && (Math.abs(getY()) <= 20
      || getY() == parentHeight - getHeight()))) {
      return true;
    } else {
      return false;
    }
  }

  public void setButtonOnClickListener(ButtonOnClickListener listener) {
    buttonOnClickListener = listener;
  }

  /**
   * 获取控件依托的容器的宽度
   */
  private float getDragViewParentWidth() {
    // Falls back to the real screen width when there is no parent or the parent has not been laid
    // out yet.
    float width ;
    if (getParent() != null) {
      ViewGroup viewGroup = (ViewGroup) getParent();
      L.e(TAG, "--------------------->" + viewGroup.getWidth());
      if (viewGroup.getWidth() > 0) {
        width = viewGroup.getWidth();
      } else {
        //宽度通过容器宽度获取实时宽度才准确，如果容器宽度为0，则通过屏幕宽度判断，但是这样可能会不准确
        width = ScreenUtils.getRelScreenWidth();
      }
    } else {
      //宽度通过容器宽度获取实时宽度才准确，如果容器不存在，则通过屏幕宽度判断，但是这样可能会不准确
      L.e(TAG, "------------------getRelScreenWidth--->" + ScreenUtils.getRelScreenWidth());

      width = ScreenUtils.getRelScreenWidth();
    }
    return width;
  }

  /**
   * 设置展开时的宽度
   *
   * @param isNeedShare 是否需要分享
   */

  private void setFloatLayoutParms(boolean isNeedShare) {
    // With share, it widens the expanded row before checking the parent; if the button is
    // attached, visible and not animating, it shows the share row, snaps over 100 ms to the edge
    // nearer its left position and schedules the collapse. Without share it only sets the 96 dp
    // width.
    if (isNeedShare) {
      mFirstModeWidth = ConvertUtils.dp2px(142);
      ViewGroup viewGroup = (ViewGroup) getParent();
      if (viewGroup == null) {
        return;
      }
      if (!mAnimating && getVisibility() == VISIBLE) {

        if (!judgeViewIsNull()) {
          exitView.setVisibility(View.GONE);
          commonEnge.setVisibility(View.GONE);
          commonEdgeRight.setVisibility(View.GONE);
          shareView.setVisibility(View.VISIBLE);
          exitView2.setVisibility(View.VISIBLE);
          commonEdgeRight2.setVisibility(View.VISIBLE);
          if (getLeft() < viewGroup.getWidth() / 2) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), 0});
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(100);
            animator.start();
            TransLate2SecondMode(3);
          } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), ((ViewGroup) getParent()).getWidth() - getWidth()});
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(100);
            animator.start();
            TransLate2SecondMode(2);
          }
        }
      }

    } else {
      mFirstModeWidth = ConvertUtils.dp2px(96);
    }
  }

  public interface ButtonOnClickListener {

    /**
     * Called from onTouchEvent only for a confirmed tap in the expanded state while the button is
     * not collapsable.
     */
    void onClick(int tag);

    //1 exit  2 share

  }

  /**
   * True if any of the six bound child views is missing; the visibility-changing methods check
   * this first.
   */
  final boolean judgeViewIsNull() {
    return exitView == null ||
      exitView2 == null ||
      shareView == null ||
      commonEdgeRight == null ||
      commonEdgeRight2 == null ||
      commonEnge == null;
  }

  /**
   * Expands at once, with no delay: state 1, the row matching mIsShowShareView, handle hidden, and
   * x at 0, or flush right at the parent width minus mFirstModeWidth for side 2.
   */
  private void TransLate2FirstMode(int rightPargin) {
    mButtonState = 1;
    isCollapsable = false;
    if (judgeViewIsNull()) return;
    if (mIsShowShareView) {
      shareView.setVisibility(VISIBLE);
      exitView2.setVisibility(VISIBLE);
      exitView.setVisibility(GONE);
      commonEdgeRight2.setVisibility(VISIBLE);
    } else {
      L.e(TAG, "展示-------两个");
      shareView.setVisibility(GONE);
      exitView2.setVisibility(GONE);
      commonEdgeRight2.setVisibility(GONE);
      commonEdgeRight.setVisibility(VISIBLE);
      exitView.setVisibility(VISIBLE);
    }
    commonEnge.setVisibility(GONE);
    float distanceX = 0;
    if (rightPargin == 2) {//右侧显示
      distanceX = getDragViewParentWidth() - mFirstModeWidth;
    }
    setX(distanceX);
    postInvalidate();
  }

  private boolean showFirstMode(float distanceX, float distanceY) {
    // A release that moved 10 px or less on both axes, or any release in the expanded state,
    // counts as a tap rather than the end of a drag.
    return (Math.abs(distanceX) <= 10 && Math.abs(distanceY) <= 10) || mButtonState == 1;

  }
}
