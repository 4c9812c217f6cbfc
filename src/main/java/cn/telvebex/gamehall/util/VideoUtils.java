/*
 * Holds an application context in a static field for global access; init must run before
 * getContext, which throws NullPointerException until then.
 */
package cn.telvebex.gamehall.util;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 全局上下文工具类
 */
public final class VideoUtils {

  @SuppressLint("StaticFieldLeak")
  private static Context context;

  private VideoUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 初始化工具类
   *
   * @param context 上下文
   */
  public static void init(Context context) {
    // Stores the application context rather than the one passed, so an activity given here is not
    // kept alive by the static field.
    VideoUtils.context = context.getApplicationContext();
  }

  /**
   * 获取ApplicationContext
   *
   * @return ApplicationContext
   */
  public static Context getContext() {
    if (context != null) return context;
    throw new NullPointerException("u should init first");
  }
}
