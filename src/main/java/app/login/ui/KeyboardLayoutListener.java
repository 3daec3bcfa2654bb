/*
 * Global-layout listener that reruns KeyboardAdjuster.adjustLayout for its owner and activity on
 * every layout pass. It holds both references for as long as it stays registered.
 */
package app.login.ui;

import android.app.Activity;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardAdjuster owner;
    public final Activity activity;

    public KeyboardLayoutListener(KeyboardAdjuster owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public final void onGlobalLayout() {
        KeyboardAdjuster.adjustLayout(owner, activity);
    }
}
