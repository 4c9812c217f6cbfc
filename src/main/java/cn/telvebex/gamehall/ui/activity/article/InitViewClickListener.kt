package cn.telvebex.gamehall.ui.activity.article

import android.view.View

/**
 * A single shared, stateless click listener whose onClick ignores every tap.
 */
internal object InitViewClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        //不做任何处理
    }
}
