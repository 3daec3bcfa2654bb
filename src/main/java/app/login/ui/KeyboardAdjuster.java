/*
 * Resizes an activity's root content view so it stays above the soft keyboard. The constructor
 * registers a global-layout listener on the first child of the content frame. On each layout pass,
 * adjustLayout measures the visible window frame and, only when its height has changed, sets the
 * child's height either to the screen height minus the keyboard or to the full height.
 * lastVisibleHeight carries the last measured height from one pass to the next.
 */
package app.login.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class KeyboardAdjuster {
    public final View contentView;
    public int lastVisibleHeight;
    public final FrameLayout.LayoutParams contentLayoutParams;

    public KeyboardAdjuster(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        ViewTreeObserver observer = this.contentView.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this, activity);
        observer.addOnGlobalLayoutListener(layoutListener);
        // These params are read once and changed in place by each adjustLayout call; that only
        // works if the first child's params are FrameLayout.LayoutParams, otherwise the cast
        // throws.
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    // 根据软键盘占用的高度调整内容布局的高度
    public static final void adjustLayout(KeyboardAdjuster owner, Activity activity) {
        Rect rect = new Rect();
        owner.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        // requestLayout below triggers another layout pass; on that pass the height is unchanged,
        // so this check stops it from resizing again.
        if (visibleHeight != owner.lastVisibleHeight) {
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (statusBarId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarId);
            }

            // Screen height plus status bar gives the full height that the layout height is set
            // to.
            int realScreenHeight = statusBarHeight + screenHeight;
            statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = 0;
            if (statusBarId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarId);
            }

            // Example: screen 2000 and status bar 80 give 2080; with a visible height of 1200,
            // keypadHeight = 2080 - 1200 - 80 = 800.
            int keypadHeight = realScreenHeight - visibleHeight - statusBarHeight;
            // A gap over a quarter of the full height counts as an open keyboard: 800 > 520 gives
            // height 2080 - 800 = 1280. A smaller gap, such as 0, restores 2080.
            if (keypadHeight > realScreenHeight / 4) {
                owner.contentLayoutParams.height = realScreenHeight - keypadHeight;
            } else {
                owner.contentLayoutParams.height = realScreenHeight;
            }

            owner.contentView.requestLayout();
            owner.lastVisibleHeight = visibleHeight;
        }

    }
}
