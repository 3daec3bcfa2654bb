/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.List;
import java.util.Map;

/**
 * Catalogue queries. Pages are 1-based; a page past the end gives an empty list; a page or size
 * below 1 gives onError. Every answer comes on the main thread, never before the call returns.
 */
public interface IDJXService {
    interface IDJXDramaCallback {
        void onError(int code, String msg);

        /** extra holds "page" and "total" (how many dramas match in all). */
        void onSuccess(List<? extends DJXDrama> list, Map<String, Object> extra);
    }

    interface IDJXDramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> categories);
    }

    /** All dramas in catalogue order; finishedOnly keeps those with status 1. */
    void requestAllDrama(int page, int size, boolean finishedOnly, IDJXDramaCallback callback);

    /** Dramas whose type is category. */
    void requestDramaByCategory(String category, int page, int size, IDJXDramaCallback callback);

    /** All dramas in the catalogue's recommend order. */
    void requestAllDramaByRecommend(int page, int size, IDJXDramaCallback callback);

    /**
     * fuzzy: the keyword appears in the title or the description (case-insensitive); otherwise the
     * title equals it. No match gives an empty list.
     */
    void searchDrama(String keyword, boolean fuzzy, int page, int size, IDJXDramaCallback callback);

    /** The dramas with these ids, in the ids' order, unknown ids skipped; onError if none is known. */
    void requestDrama(List<Long> ids, IDJXDramaCallback callback);

    void requestDramaCategoryList(IDJXDramaCategoryCallback callback);
}
