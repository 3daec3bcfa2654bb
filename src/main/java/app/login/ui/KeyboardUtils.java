/*
 * Keyboard helpers for windows: hiding the soft keyboard, estimating its height from the gap
 * between the decor view's bottom and the visible display frame, and watching that height with a
 * global-layout listener on the content frame. keyboardHeight is static state shared by every
 * window. getKeyboardHeight stores the gap it sees while no keyboard is judged open, starting from
 * zero, and subtracts that gap from later readings. Listeners added by observeKeyboardHeight are
 * removed one at a time with removeKeyboardObserver, or, for the latest tagged one, with
 * stopObservingKeyboard.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public abstract class KeyboardUtils {
    public static int keyboardHeight = 0;

    /**
     * Does nothing when the activity is null or no view has focus, because the hide request needs
     * the focused view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        if (focusView != null && imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static ViewTreeObserver.OnGlobalLayoutListener observeKeyboardHeight(Window window, KeyboardHeightListener listener) {
        if (window == null) {
            return null;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int windowFlags = params.flags;
        // FLAG_LAYOUT_NO_LIMITS is cleared before the listener is added, and nothing here sets it
        // again.
        if ((windowFlags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout layout = window.findViewById(android.R.id.content);
        // A one-element array lets the lambda update the last height. Taking the baseline now
        // means the first callback fires only on a real change.
        int[] lastHeight = {getKeyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
            int curHeight = getKeyboardHeight(window);
            // Reports both opening and closing: 0 then 800 reports 800, and going back to 0
            // reports 0.
            if (lastHeight[0] != curHeight) {
                listener.onKeyboardHeightChanged(curHeight);
                lastHeight[0] = curHeight;
            }
        };
        layout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Stored under tag key -8 so stopObservingKeyboard can find it; a second call replaces the
        // tag, so only the latest listener can be removed there; the returned one lets its caller
        // remove its own with removeKeyboardObserver.
        layout.setTag(-8, globalLayoutListener);
        return globalLayoutListener;
    }

    /**
     * Removes only the given observer, one that observeKeyboardHeight returned, so an observer
     * added later on the same window stays.
     */
    public static void removeKeyboardObserver(Window window, ViewTreeObserver.OnGlobalLayoutListener observer) {
        if (window == null || observer == null) {
            return;
        }
        FrameLayout layout = window.findViewById(android.R.id.content);
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(observer);
    }

    /**
     * Removes the listener stored under tag -8 but leaves the tag set; windows without such a tag
     * are left alone.
     */
    public static void stopObservingKeyboard(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int windowFlags = params.flags;
        if ((windowFlags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout layout = window.findViewById(android.R.id.content);
        Object observer = layout.getTag(-8);
        if (observer instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(((ViewTreeObserver.OnGlobalLayoutListener) observer));
        }
    }

    /**
     * Returns 0 for a null window, and also while the gap is no larger than the system bars.
     */
    public static int getKeyboardHeight(Window window) {
        if (window == null) {
            return 0;
        }
        View decorView = window.getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Logs the raw gap on every call, and observeKeyboardHeight's listener calls this on every
        // layout pass.
        Log.d("ZooKeyboardUtils", "getDecorViewInvisibleHeight: " + (decorView.getBottom() - rect.bottom));
        // 获取键盘隐藏的长度，注意要用绝对值
        int diff = Math.abs(decorView.getBottom() - rect.bottom);
        // 获取导航栏的高度
        int navigationBarHeight = 0;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        if (insets != null) {
            // Insets are taken ignoring visibility, so a hidden navigation bar still counts toward
            // the threshold.
            Insets i = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars());
            navigationBarHeight = Math.abs(i.bottom - i.top);
        }

        Context context = decorView.getContext();
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        // Example: status bar 80 and nav bar 130 give a threshold of 210. A closed gap of 130 is
        // stored and 0 is returned; a later gap of 930 returns 930 - 130 = 800.
        if (diff <= navigationBarHeight + statusBarHeight) {
            keyboardHeight = diff;
            return 0;
        }
        return diff - keyboardHeight;
    }
}
