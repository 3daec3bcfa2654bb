/*
 * Screen-size helpers that read Display metrics from the activity's own display on API 30 and up,
 * or from the WindowManager default display below that. A dp-to-px converter uses
 * PhoneLoginHelper.application's metrics.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.callaren.phonelogin.PhoneLoginHelper;

public abstract class ScreenUtils {


    public static int getScreenWidth(Activity context) {
        Display display;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = context.getDisplay();
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Callers can get two sentinels: 0 when there is no WindowManager and -1 when there is
            // no display.
            if (wm == null) {
                return 0;
            }
            display = wm.getDefaultDisplay();
        }
        if (display == null) {
            return -1;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Activity context) {
        Display display;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = context.getDisplay();
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return 0;
            }
            display = wm.getDefaultDisplay();
        }
        // Same sentinels as getScreenWidth: 0 when there is no WindowManager and -1 when there is
        // no display.
        if (display == null) {
            return -1;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int dp2px(float dpValue) {
        float fpxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, PhoneLoginHelper.application.getResources().getDisplayMetrics());
        // Adding 0.5 before truncating rounds positive values: 10 dp at density 2.75 is 27.5 px,
        // which becomes 28.
        int pxValue = (int) (fpxValue + 0.5f);
        return pxValue;
    }
}
