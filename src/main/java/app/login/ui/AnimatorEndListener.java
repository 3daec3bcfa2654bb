package app.login.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final ProgressController controller;

    public AnimatorEndListener(ProgressController progressController) {
        controller = progressController;
    }

    /**
     * Resets and hides the bar; clearing progressCompleted lets a later 100
     * trigger the fade again.
     */
    public final void onAnimationEnd(Animator animator) {
        controller.progressBar.clearAnimation();
        controller.progressBar.setProgress(0);
        controller.progressBar.setVisibility(View.GONE);
        controller.progressCompleted = false;
    }
}
