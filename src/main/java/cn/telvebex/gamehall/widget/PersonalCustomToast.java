/*
 * Builds centred custom toasts from an inflated text layout and shows them immediately; each
 * static helper makes a new instance with the context from Utils and calls show.
 */
package cn.telvebex.gamehall.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.Utils;

/**
 * 自定义 Toast。
 */
public class PersonalCustomToast {
  /**
   * Stays null when the constructor receives a null context, so show then does nothing.
   */
  private Toast mToast;
  /**
   * Passed unchanged to Toast.setDuration by every helper.
   */
  private static int SHOW_DURATION_TIME = 3*1000;
  // 五个参数：Context、内容、显示时间、左右内边距、布局文件
  private PersonalCustomToast(Context context, CharSequence content,
                              int duration,int padding,int resource) {
    if (context == null) return;
    // The layout's root must be a TextView for this cast to hold.
    TextView view = (TextView) LayoutInflater.from(context).inflate(resource, null);
    // A padding of -1 keeps the layout's own padding; any other value sets that many dp on the
    // left and right, with 5 dp on the top and bottom.
    if(padding != -1) {
      view.setPadding(ScreenUtils.dp2px(padding), ScreenUtils.dp2px(5), ScreenUtils.dp2px(padding), ScreenUtils.dp2px(5));
    }
    view.setText(content);
    mToast = new Toast(context);
    mToast.setDuration(duration);
    mToast.setView(view);
    mToast.setGravity(Gravity.CENTER,0,0);//居中，无偏移量
  }

  /**
   * 展示一个短时间的toast
   * @param content
   */
  public static void showShort(CharSequence content) {
    new PersonalCustomToast(Utils.getContext(), content, SHOW_DURATION_TIME, -1, R.layout.toast_personal)
      .show();
  }

  /**
   * 展示一个短时间的toast
   * @param content
   */
  public static void showShort(CharSequence content, int padding) {
    new PersonalCustomToast(Utils.getContext(), content, SHOW_DURATION_TIME, padding, R.layout.toast_personal)
            .show();
  }

  /**
   * 展示一个短时间的toast
   * @param content
   */
  public static void showShort(int content) {
    // Resolves the string resource through the same context before building the toast.
    new PersonalCustomToast(Utils.getContext(), Utils.getContext().getString(content), SHOW_DURATION_TIME, -1, R.layout.toast_personal)
      .show();
  }


  public static void showShort(int content, int padding) {
    new PersonalCustomToast(Utils.getContext(), Utils.getContext().getString(content), SHOW_DURATION_TIME, padding, R.layout.toast_personal)
      .show();
  }

  public static void showShortForLogin(CharSequence content){
    // Same as showShort, but uses the login failure layout and never changes the padding.
    new PersonalCustomToast(Utils.getContext(), content, SHOW_DURATION_TIME, -1, R.layout.login_fail_toast)
      .show();
  }

  public static void showShortForLogin(int content){
    new PersonalCustomToast(Utils.getContext(), Utils.getContext().getString(content), SHOW_DURATION_TIME, -1, R.layout.login_fail_toast)
      .show();
  }

  public void show() {
    if (mToast != null) {
      mToast.show();
    }
  }
}
