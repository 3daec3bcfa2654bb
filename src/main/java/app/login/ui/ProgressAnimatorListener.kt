package app.login.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** After each progress step: once the bar reaches 100, it fades out. */
class ProgressAnimatorListener(private val controller: ProgressController) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val progress = controller.progressBar.progress
        if (progress == 100 && !controller.progressCompleted) {
            controller.progressCompleted = true
            controller.fadeOut(progress)
        }
    }
}
