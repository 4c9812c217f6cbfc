package cn.telvebex.gamehall.base

import android.app.Activity
import android.view.View

/**
 * Read a bindview property only after setContentView, or the first lookup finds no view.
 */
abstract class BaseKotlinActivity : BaseActivity() {

    // Looks the view up on first access
    fun <T : View> Activity.bindview(res: Int): Lazy<T> = lazy { findViewById<T>(res) }
}
