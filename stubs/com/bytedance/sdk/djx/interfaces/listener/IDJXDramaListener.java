/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

/**
 * Player events. extra holds "drama_id" (Long), "index" (Integer, the episode) and "group_id"
 * (Long, one per episode).
 */
public abstract class IDJXDramaListener {
    public void onDJXPageChange(int index, Map<String, Object> extra) {}

    public void onDJXVideoPlay(Map<String, Object> extra) {}

    public void onDJXVideoPause(Map<String, Object> extra) {}

    public void onDJXVideoContinue(Map<String, Object> extra) {}

    public void onDJXVideoCompletion(Map<String, Object> extra) {}

    public void onDJXRequestFail(int code, String msg, Map<String, Object> extra) {}
}
