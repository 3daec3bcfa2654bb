/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

/** A player made by {@link DJXSdk#factory()}; its fragment goes into the app's layout. */
public interface IDJXWidget {
    /** The episode shown, 1-based. */
    int getCurrentDramaIndex();

    /** Moves to that episode, starting an unlock if it is locked. */
    void setCurrentDramaIndex(int index);

    Fragment getFragment();

    void destroy();
}
