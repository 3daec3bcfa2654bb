/*
 * Animates a ProgressBar toward each new value and fades it out once 100 arrives. A value below
 * 100 runs a 300 ms decelerating animation. The first 100 sets the bar directly and starts a 1.5 s
 * fade whose updates push progress from a base toward 100. When the fade ends, AnimatorEndListener
 * resets and hides the bar. progressCompleted is true from that first 100 until the fade ends.
 */
package app.login.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import java.util.ArrayList;

public final class ProgressController {
    public final ProgressBar progressBar;
    public boolean progressCompleted = false;
    public ArrayList animatorQueue = new ArrayList();
    public ArrayList updateListeners = new ArrayList();

    public ProgressController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Also restores alpha, because the fade leaves the bar at 0 alpha and the end listener only
     * hides it.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1.0f);
    }

    public final void setProgress(int newProgress) {
        int currentProgress = progressBar.getProgress();
        // Once progressCompleted is set, every value animates normally, including another 100, so
        // a second fade never starts while one is running.
        if (newProgress < 100 || progressCompleted) {
            // 平滑动画更新进度条
            ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, newProgress);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addListener(new ProgressAnimatorListener(this));
            anim.start();
        } else {
            progressCompleted = true;
            progressBar.setProgress(newProgress);
            fadeOut(progressBar.getProgress());
        }
    }

    private final void applyAnimatedProgress(int base, ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Example: base 40 at fraction 0.5 gives 40 + 60 * 0.5 = 70; at fraction 1 the result is
        // exactly 100.
        int newProgress = (int) (base + (100 - base) * fraction);
        progressBar.setProgress(newProgress);
    }

    public final void fadeOut(int base) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 0.0f);
        fadeOut.setDuration(1500);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.addUpdateListener(animation -> applyAnimatedProgress(base, animation));
        fadeOut.addListener(new AnimatorEndListener(this));
        fadeOut.start();
    }
}
