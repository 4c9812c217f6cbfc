/*
 * Animation listener that sets the given view to GONE when the animation ends and ignores start
 * and repeat. With a null view it does nothing.
 */
package cn.telvebex.gamehall.ui.activity.article

import android.view.View
import android.view.animation.Animation

class StartAnimationListener(
    private val view: View?
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        view?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
