/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.model;

/** One drama of the catalogue. */
public class DJXDrama {
    public long id;
    public String title;
    public String coverImage;
    public String desc;
    /** Number of episodes. */
    public int total;
    /** 1 finished, 0 still running. */
    public int status;
    /** Current or last-watched episode, 1-based. */
    public int index;
    /** Category name. */
    public String type;

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + ", type=" + type + ", index=" + index + "/" + total + "}";
    }
}
