/*
 * Adapts a plain callback to Animator.AnimatorListener so that the callback runs only on animation
 * end, while start, cancel and repeat do nothing.
 */
package app.login.ui

import android.animation.Animator

class AnimationEndListener(private val callback: () -> Unit) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        //空实现
    }

    override fun onAnimationEnd(animation: Animator) {
        callback()
    }

    override fun onAnimationCancel(animation: Animator) {
        //空实现
    }

    override fun onAnimationRepeat(animation: Animator) {
        //空实现
    }
}
