/*
 * Shows Android toasts through one shared Toast instance and a set of global style settings. The
 * setters store gravity, offsets, a weakly held custom view, a background color or drawable and a
 * message color in static fields. Most public show methods end in a private show helper, which
 * cancels the previous toast, builds a new one from those fields and displays it. Methods ending
 * in Safe post the same work to a main-thread Handler so they can be called from any thread.
 * showShortUp repeats the helper logic inline, and three other methods inflate fixed layouts into
 * toasts of their own.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import cn.telvebex.gamehall.R;

import java.lang.ref.WeakReference;

/**
 * 吐司工具类
 */
public final class ToastUtils {

  /**
   * Sentinel meaning no color is set: backgroundColor and messageColor are applied only when they
   * differ from it, so passing this exact value to a setter is the same as clearing it.
   */
  private static final int DEFAULT_COLOR = 0x12000000;// Toast默认颜色
  /**
   * The toast built by the shared path. cancel() clears it, and each show helper cancels it before
   * replacing it.
   */
  private static Toast sToast;
  private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// 全局gravity
  private static int xOffset = 0;// 全局Toast相对于手机坐标系原点x偏移量
  /**
   * 64 dp converted to pixels with rounding, e.g. density 2.0 gives 128.5, truncated to 128. It
   * reads Utils.getContext() when the class is first loaded. The private CharSequence show helper
   * does not read this field and uses dp2px(100) instead.
   */
  private static int yOffset = (int) (64 * Utils.getContext().getResources().getDisplayMetrics().density + 0.5);// 全局Toast相对于手机坐标系原点y偏移量
  /**
   * Held weakly, so a custom view that nothing else references can be collected; the show helpers
   * then fall back to a plain text toast.
   */
  private static WeakReference<View> sViewWeakReference;// 弱引用全局View
  private static int backgroundColor = DEFAULT_COLOR;// 全局Toast背景色
  /**
   * -1 means no background drawable; when one is set it takes precedence over backgroundColor.
   */
  private static int
      bgResource = -1;// 全局Toast背景图资源id
  private static int messageColor = DEFAULT_COLOR;// 全局Toast消息颜色
  /**
   * Bound to the main looper, so posted runnables run on the UI thread whatever thread posted
   * them.
   */
  private static Handler sHandler = new Handler(Looper.getMainLooper());// 主线程Handler

  private ToastUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 设置Toast对齐方式
   *
   * @param gravity 对齐方式
   * @param xOffset x偏移量
   * @param yOffset y偏移量
   */
  public static void setGravity(int gravity, int xOffset, int yOffset) {
    // Stored globally, so the values stay for every later toast until changed; showShort and
    // showShortUp also overwrite them.
    ToastUtils.gravity = gravity;
    ToastUtils.xOffset = xOffset;
    ToastUtils.yOffset = yOffset;
  }

  /**
   * 设置Toast样式布局
   *
   * @param layoutId 布局ID
   */
  public static void setView(int layoutId) {
    LayoutInflater inflate =
        (LayoutInflater) Utils.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, and the only reference kept is the weak one below, so the view
    // can be collected if nothing else holds it before a toast uses it.
    View view = inflate.inflate(layoutId, null);
    sViewWeakReference = new WeakReference<>(view);
  }

  /**
   * 设置Toast样式布局
   *
   * @param view 布局
   */
  public static void setView(View view) {
    // null clears the custom view, which makes later toasts plain text again.
    sViewWeakReference = view == null ? null : new WeakReference<>(view);
  }

  /**
   * 获取Toast样式布局
   *
   * @return 布局
   */
  public static View getView() {
    // Returns the live custom view first, then the view of the current shared toast, or null when
    // neither exists.
    if (sViewWeakReference != null) {
      View view = sViewWeakReference.get();
      if (view != null) {
        return view;
      }
    }
    if (sToast != null) {
      return sToast.getView();
    }
    return null;
  }

  /**
   * 设置背景色
   *
   * @param backgroundColor 背景色
   */
  public static void setBgColor(int backgroundColor) {
    ToastUtils.backgroundColor = backgroundColor;
  }

  /**
   * 设置背景图片
   *
   * @param resourceId 资源ID
   */
  public static void setBgResource(int resourceId) {
    bgResource = resourceId;
  }

  /**
   * 设置消息颜色(只对默认Toast生效)
   *
   * @param messageColor 消息颜色
   */
  public static void setMessageColor(int messageColor) {
    ToastUtils.messageColor = messageColor;
  }

  /**
   * 显示短时吐司（通过主线程Handler）
   *
   * @param text 文本
   */
  public static void showShortSafe(@NonNull final CharSequence text) {
    // Posts rather than showing directly, so the toast is built on the main thread after this call
    // has returned.
    sHandler.post(new Runnable() {
      public void run() {
        show(text, Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * 在屏幕中间显示短时吐司（通过主线程Handler）
   *
   * @param text 文本
   */
  public static void showShortSafeMiddle(@NonNull final String text) {
    sHandler.post(new Runnable() {
      public void run() {
        showShortAtMiddle(text);
      }
    });
  }

  /**
   * 显示短时吐司（通过主线程Handler）
   *
   * @param resId 资源ID
   */
  public static void showShortSafe(@StringRes final int resId) {
    sHandler.post(new Runnable() {
      public void run() {
        show(resId, Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * 显示短时吐司（通过主线程Handler）
   *
   * @param resId 资源ID
   * @param args  参数
   */
  public static void showShortSafe(@StringRes final int resId, final Object... args) {
    sHandler.post(new Runnable() {
      public void run() {
        show(resId, Toast.LENGTH_SHORT, args);
      }
    });
  }

  /**
   * 显示短时吐司（通过主线程Handler）
   *
   * @param format 文本
   * @param args   参数
   */
  public static void showShortSafe(@NonNull final String format, final Object... args) {
    sHandler.post(new Runnable() {
      public void run() {
        show(format, Toast.LENGTH_SHORT, args);
      }
    });
  }

  /**
   * 显示长时吐司（通过主线程Handler）
   *
   * @param text 文本
   */
  public static void showLongSafe(@NonNull final CharSequence text) {
    sHandler.post(new Runnable() {
      public void run() {
        show(text, Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * 显示长时吐司（通过主线程Handler）
   *
   * @param resId 资源ID
   */
  public static void showLongSafe(@StringRes final int resId) {
    sHandler.post(new Runnable() {
      public void run() {
        show(resId, Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * 显示长时吐司（通过主线程Handler）
   *
   * @param resId 资源ID
   * @param args  参数
   */
  public static void showLongSafe(@StringRes final int resId, final Object... args) {
    sHandler.post(new Runnable() {
      public void run() {
        show(resId, Toast.LENGTH_LONG, args);
      }
    });
  }

  /**
   * 显示长时吐司（通过主线程Handler）
   *
   * @param format 文本
   * @param args   参数
   */
  public static void showLongSafe(@NonNull final String format, final Object... args) {
    sHandler.post(new Runnable() {
      public void run() {
        show(format, Toast.LENGTH_LONG, args);
      }
    });
  }

  /**
   * 显示短时吐司
   *
   * @param sequence 文本
   */
  public static void showShort(@NonNull final CharSequence sequence) {
    // Resets the global gravity to bottom-center with y 100 before showing, and passes 3000 as the
    // duration rather than a Toast length constant.
    ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    show(sequence, 3000);
  }

  /**
   * @param sequence 文本
   */
  public static void showHomeShort(@NonNull final CharSequence sequence) {
    // Uses the current global style, passes 2000 as the duration and leaves the gravity unchanged.
    show(sequence, 2000);
  }

  /**
   * Builds a toast the same way as the private show helper, but always with Toast.LENGTH_LONG. The
   * top-center gravity is written into the global fields, so later toasts that read gravity and
   * offsets inherit it until setGravity is called again.
   */
  public static void showShortUp(String string) {
    ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

    cancel();
    boolean justShow = false;
    if (sViewWeakReference != null) {
      View view = sViewWeakReference.get();
      if (view != null) {
        sToast = new Toast(Utils.getContext());
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_LONG);
        justShow = true;
      }
    }
    if (!justShow) {
      // Colors the whole message with one ForegroundColorSpan covering its full length.
      if (messageColor != DEFAULT_COLOR) {
        CharSequence text = string;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(messageColor);
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sToast = Toast.makeText(Utils.getContext(), null, Toast.LENGTH_LONG);
        sToast.setText(spannableString);
      } else {
        sToast = Toast.makeText(Utils.getContext(), null, Toast.LENGTH_LONG);
        sToast.setText(string);
      }
    }
    View view = sToast.getView();
    // A background drawable wins over a background color; with neither set, the toast keeps its
    // default look.
    if (bgResource != -1) {
      view.setBackgroundResource(bgResource);
    } else if (backgroundColor != DEFAULT_COLOR) {
      view.setBackgroundColor(backgroundColor);
    }
    // Unlike the private CharSequence helper, this uses all three global values, including
    // yOffset.
    sToast.setGravity(gravity, xOffset, yOffset);
    sToast.show();
  }


  public static void showFrreFlowToast(final String s) {
    sHandler.post(() -> {
      // A separate Toast that is not stored in sToast, so cancel() cannot dismiss it.
      Toast toast = new Toast(Utils.getContext());
      View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.text_type_toastutils, null);
      // The layout's root view must be a TextView for this cast.
      TextView textView = (TextView) v;
      textView.setText(s);
      toast.setView(v);
      toast.setDuration(Toast.LENGTH_LONG);
      toast.setGravity(Gravity.TOP, 0, 0);
      toast.show();
    });
  }
  /**
   * Reuses the shared toast if one exists instead of cancelling it, and swaps in a freshly
   * inflated view whose root must be a TextView. Bottom-center gravity with y 120 is set on the
   * toast itself and does not change the global fields.
   */
  static void showIpv6Tips(final String msg) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        if (sToast == null) {
          sToast = new Toast(Utils.getContext());
        }
        View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.text_type_ipv6, null);
        TextView textView = (TextView) v;
        textView.setText(msg);
        sToast.setView(v);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);
        sToast.show();
      }
    });
  }

  /**
   * 在屏幕中间显示短时吐司
   *
   * @param format 文本
   */
  public static void showShortAtMiddle(@NonNull final String format) {
    // Delegates to the single-argument helper, which centers the toast; the argument is shown as
    // it is and is not used as a format string.
    show(format);
  }

  /**
   * 显示短时吐司
   *
   * @param resId 资源ID
   */
  public static void showShort(@StringRes final int resId) {
    ToastUtils.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    show(resId, 3000);
  }

  /**
   * 显示短时吐司
   *
   * @param sequence 文本
   * @param isShow   是否显示
   */
  public static void showShort(@NonNull final CharSequence sequence, final boolean isShow) {
    // When isShow is false nothing happens, and the previous toast is not cancelled.
    if (isShow) show(sequence, Toast.LENGTH_SHORT);
  }

  /**
   * 显示短时吐司
   *
   * @param resId  资源ID
   * @param isShow 是否显示
   */
  public static void showShort(@StringRes final int resId, final boolean isShow) {
    if (isShow) show(resId, Toast.LENGTH_SHORT);
  }

  /**
   * 显示短时吐司
   *
   * @param resId 资源ID
   * @param args  参数
   */
  public static void showShort(@StringRes final int resId, final Object... args) {
    show(resId, Toast.LENGTH_SHORT, args);
  }

  /**
   * 显示短时吐司
   *
   * @param format 文本
   * @param args   参数
   */
  public static void showShort(@NonNull final String format, final Object... args) {
    show(format, Toast.LENGTH_SHORT, args);
  }

  /**
   * 显示长时吐司
   *
   * @param sequence 文本
   */
  public static void showLong(@NonNull final CharSequence sequence) {
    show(sequence, Toast.LENGTH_LONG);
  }

  /**
   * 显示长时吐司
   *
   * @param resId 资源ID
   */
  public static void showLong(@StringRes final int resId) {
    show(resId, Toast.LENGTH_LONG);
  }

  /**
   * 显示长时吐司
   *
   * @param resId 资源ID
   * @param args  参数
   */
  public static void showLong(@StringRes final int resId, final Object... args) {
    show(resId, Toast.LENGTH_LONG, args);
  }

  /**
   * 显示长时吐司
   *
   * @param format 文本
   * @param args   参数
   */
  public static void showLong(@NonNull final String format, final Object... args) {
    show(format, Toast.LENGTH_LONG, args);
  }

  /**
   * 显示短时自定义样式吐司（通过主线程Handler）
   *
   * @param layoutId 布局id
   */
  public static void showCustomShortSafe(@LayoutRes final int layoutId) {
    sHandler.post(new Runnable() {
      public void run() {
        setView(layoutId);
        // The empty text appears only if the custom view has already been collected; otherwise the
        // inflated layout is shown.
        show("", Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * 显示长时自定义样式吐司（通过主线程Handler）
   *
   * @param layoutId 布局id
   */
  public static void showCustomLongSafe(@LayoutRes final int layoutId) {
    sHandler.post(new Runnable() {
      public void run() {
        setView(layoutId);
        show("", Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * 显示短时自定义样式吐司
   *
   * @param layoutId 布局id
   */
  public static void showCustomShort(@LayoutRes final int layoutId) {
    setView(layoutId);
    show("", Toast.LENGTH_SHORT);
  }

  /**
   * 显示长时自定义样式吐司
   *
   * @param layoutId 布局id
   */
  public static void showCustomLong(@LayoutRes final int layoutId) {
    setView(layoutId);
    show("", Toast.LENGTH_LONG);
  }

  /**
   * 显示短时自定义样式吐司（通过主线程Handler）
   *
   * @param layout 布局
   */
  public static void showCustomShortSafe(@NonNull final View layout) {
    sHandler.post(new Runnable() {
      public void run() {
        setView(layout);
        show("", Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * 显示长时自定义样式吐司（通过主线程Handler）
   *
   * @param layout 布局
   */
  public static void showCustomLongSafe(@NonNull final View layout) {
    sHandler.post(new Runnable() {
      public void run() {
        setView(layout);
        show("", Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * 显示短时自定义样式吐司
   *
   * @param layout 布局
   */
  public static void showCustomShort(@NonNull final View layout) {
    setView(layout);
    show("", Toast.LENGTH_SHORT);
  }

  /**
   * 显示长时自定义样式吐司
   *
   * @param layout 布局
   */
  public static void showCustomLong(@NonNull final View layout) {
    setView(layout);
    show("", Toast.LENGTH_LONG);
  }

  /**
   * 取消
   */
  public static void cancel() {
    // Nulling the field marks that no shared toast is active, so the next show builds a fresh one.
    if (sToast != null) {
      sToast.cancel();
      sToast = null;
    }
  }

  public static void homeShow() {
  }

  /**
   * 显示
   *
   * @param resId    资源ID
   * @param duration 显示时长
   */
  private static void show(@StringRes final int resId, final int duration) {
    // getText keeps styling but toString drops it, so any spans in the resource are lost before
    // the message color is applied.
    show(Utils.getContext().getResources().getText(resId).toString(), duration);
  }

  /**
   * 显示
   *
   * @param resId    资源ID
   * @param duration 显示时长
   * @param args     参数
   */
  private static void show(@StringRes final int resId, final int duration, final Object... args) {
    // Formats the resource string with the arguments, e.g. "%d new" with 3 gives "3 new".
    show(String.format(Utils.getContext().getResources().getString(resId), args), duration);
  }

  /**
   * 显示
   *
   * @param format   文本
   * @param duration 显示时长
   * @param args     参数
   */
  private static void show(@NonNull final String format, final int duration, final Object... args) {
    // String.format uses the default locale, so number formatting follows the device setting.
    show(String.format(format, args), duration);
  }

  /**
   * 显示
   *
   * @param text     文本
   * @param duration 显示时长
   */
  private static void show(@NonNull final CharSequence text, final int duration) {
    // Cancel first so the previous shared toast is dismissed before sToast is replaced.
    cancel();
    boolean justShow = false;
    if (sViewWeakReference != null) {
      View view = sViewWeakReference.get();
      if (view != null) {
        // On this branch the toast shows the custom view, and the text argument is not used.
        sToast = new Toast(Utils.getContext());
        sToast.setView(view);
        sToast.setDuration(duration);
        justShow = true;
      }
    }
    if (!justShow) {
      if (messageColor != DEFAULT_COLOR) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(messageColor);
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // makeText is given null and the text is set afterwards, so the spanned or plain text
        // fills the empty message.
        sToast = Toast.makeText(Utils.getContext(), null, duration);
        sToast.setText(spannableString);
      } else {
        sToast = Toast.makeText(Utils.getContext(), null, duration);
        sToast.setText(text);
      }
    }
    View view = sToast.getView();
    if (bgResource != -1) {
      view.setBackgroundResource(bgResource);
    } else if (backgroundColor != DEFAULT_COLOR) {
      view.setBackgroundColor(backgroundColor);
    }
    // The y offset is fixed at dp2px(100) here, so yOffset from setGravity has no effect on this
    // path; gravity and xOffset still apply.
    sToast.setGravity(gravity, xOffset, ScreenUtils.dp2px(100));
    sToast.show();
  }

  /**
   * Built the same way as the two-argument helper, but always short and always centered with no
   * offset, ignoring the global gravity fields. makeText receives the text directly.
   */
  private static void show(final String text) {
    cancel();
    boolean justShow = false;
    if (sViewWeakReference != null) {
      View view = sViewWeakReference.get();
      if (view != null) {
        sToast = new Toast(Utils.getContext());
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_SHORT);
        justShow = true;
      }
    }
    if (!justShow) {
      if (messageColor != DEFAULT_COLOR) {
        CharSequence msg = text;
        SpannableString spannableString = new SpannableString(msg);
        ForegroundColorSpan span = new ForegroundColorSpan(messageColor);
        spannableString
            .setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sToast = Toast.makeText(Utils.getContext(), spannableString, Toast.LENGTH_SHORT);
      } else {
        sToast = Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT);
      }
    }
    View view = sToast.getView();
    if (bgResource != -1) {
      view.setBackgroundResource(bgResource);
    } else if (backgroundColor != DEFAULT_COLOR) {
      view.setBackgroundColor(backgroundColor);
    }
    sToast.setGravity(Gravity.CENTER, 0, 0);
    sToast.show();
  }

  /**
   * Inflates a fixed layout whose root must be a TextView and fills it with a string resource. The
   * toast is independent of sToast and of the global style.
   */
  public static void showNetChangeFor4g() {//wifi转4g的时候的提醒
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        Toast toast = new Toast(Utils.getContext());
        View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.net_change_for_4g_tip, null);
        TextView textView = (TextView) v;
        textView.setText(Utils.getContext().getString(R.string.runing_game_wifi_change_4g));
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
      }
    });

  }


}
