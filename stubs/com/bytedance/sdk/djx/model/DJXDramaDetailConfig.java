/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.model;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/**
 * How the player behaves: the first freeCount episodes are free, later ones go through
 * unlockListener. hideTopInfo hides the title, hideBottomInfo the description, bottomOffset (dp)
 * pads the bottom; the player has no more button, reward dialog, favour or like button, so those
 * flags are only kept.
 */
public class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode adMode;
    public final int freeCount;
    public final IDJXDramaUnlockListener unlockListener;
    public boolean hideMore, hideRewardDialog, hideBottomInfo, hideTopInfo, hideFavorButton, hideLikeButton;
    public int bottomOffset;
    public IDJXDramaListener listener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode adMode, int freeCount, IDJXDramaUnlockListener unlockListener) {
        this.adMode = adMode;
        this.freeCount = freeCount;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeCount,
                                              IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(adMode, freeCount, unlockListener);
    }

    public DJXDramaDetailConfig hideMore(boolean hide) { hideMore = hide; return this; }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) { hideRewardDialog = hide; return this; }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) { hideBottomInfo = hide; return this; }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) { hideTopInfo = hide; return this; }

    public DJXDramaDetailConfig hideFavorButton(boolean hide) { hideFavorButton = hide; return this; }

    public DJXDramaDetailConfig hideLikeButton(boolean hide) { hideLikeButton = hide; return this; }

    public DJXDramaDetailConfig setBottomOffset(int dp) { bottomOffset = dp; return this; }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) { this.listener = listener; return this; }
}
