/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** {@link IDJXService} over the catalogue held in memory. Hands out copies of its dramas. */
final class LocalDramaService implements IDJXService {
    static final int ERROR_BAD_REQUEST = 400;
    static final int ERROR_NOT_FOUND = 404;

    private final Map<Long, DJXDrama> dramas = new LinkedHashMap<>();
    private final List<DJXDrama> recommended = new ArrayList<>();
    private final List<String> categories = new ArrayList<>();
    /** Last episode played per drama in this process (by the drama-detail widget). */
    private final Map<Long, Integer> lastIndex = Collections.synchronizedMap(new HashMap<>());
    /** Episodes unlocked per drama in this process, beyond the free ones. */
    private final Map<Long, Set<Integer>> unlocked = Collections.synchronizedMap(new HashMap<>());

    static LocalDramaService load(InputStream in) throws IOException, org.json.JSONException {
        if (in == null) throw new IOException("catalog.json not on the class path");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        JSONObject root = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name()));
        LocalDramaService service = new LocalDramaService();
        JSONArray list = root.getJSONArray("dramas");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            DJXDrama d = new DJXDrama();
            d.id = o.getLong("id");
            d.title = o.getString("title");
            d.coverImage = o.optString("coverImage", "");
            d.desc = o.optString("desc", "");
            d.total = o.getInt("total");
            d.status = o.optInt("status", 0);
            d.type = o.getString("type");
            d.index = 1;
            service.dramas.put(d.id, d);
        }
        JSONArray recommend = root.getJSONArray("recommend");
        for (int i = 0; i < recommend.length(); i++) {
            DJXDrama d = service.dramas.get(recommend.getLong(i));
            if (d == null) throw new IOException("recommend names unknown drama " + recommend.get(i));
            service.recommended.add(d);
        }
        JSONArray names = root.getJSONArray("categories");
        for (int i = 0; i < names.length(); i++) service.categories.add(names.getString(i));
        return service;
    }

    /** A copy of the drama, its index set to the last episode played here (1 if none); null if unknown. */
    DJXDrama find(long id) {
        DJXDrama d = dramas.get(id);
        if (d == null) return null;
        DJXDrama copy = new DJXDrama();
        copy.id = d.id;
        copy.title = d.title;
        copy.coverImage = d.coverImage;
        copy.desc = d.desc;
        copy.total = d.total;
        copy.status = d.status;
        copy.type = d.type;
        Integer last = lastIndex.get(id);
        copy.index = last != null ? last : d.index;
        return copy;
    }

    void rememberIndex(long id, int index) {
        lastIndex.put(id, index);
    }

    /** The live set of unlocked episodes of drama id. */
    Set<Integer> unlockedEpisodes(long id) {
        synchronized (unlocked) {
            return unlocked.computeIfAbsent(id, k -> Collections.synchronizedSet(new HashSet<>()));
        }
    }

    @Override
    public void requestAllDrama(int page, int size, boolean finishedOnly, IDJXDramaCallback callback) {
        answer(new ArrayList<>(dramas.values()), d -> !finishedOnly || d.status == 1, page, size, callback);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int size, IDJXDramaCallback callback) {
        answer(new ArrayList<>(dramas.values()), d -> d.type.equals(category), page, size, callback);
    }

    @Override
    public void requestAllDramaByRecommend(int page, int size, IDJXDramaCallback callback) {
        // A recommendation feed doesn't end: its pages go round the list, none twice in a page.
        List<DJXDrama> round = new ArrayList<>(recommended);
        if (page > 0 && size > 0 && !round.isEmpty()) {
            Collections.rotate(round, (int) -((long) (page - 1) * size % round.size()));
            page = 1;
        }
        answer(round, d -> true, page, size, callback);
    }

    @Override
    public void searchDrama(String keyword, boolean fuzzy, int page, int size, IDJXDramaCallback callback) {
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        answer(new ArrayList<>(dramas.values()), d -> !key.isEmpty() && (fuzzy
                ? d.title.toLowerCase(Locale.ROOT).contains(key) || d.desc.toLowerCase(Locale.ROOT).contains(key)
                : d.title.toLowerCase(Locale.ROOT).equals(key)), page, size, callback);
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXDramaCallback callback) {
        List<DJXDrama> found = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                DJXDrama d = id == null ? null : find(id);
                if (d != null) found.add(d);
            }
        }
        if (found.isEmpty()) {
            DJXSdk.MAIN.post(() -> callback.onError(ERROR_NOT_FOUND, "no drama with ids " + ids));
        } else {
            Map<String, Object> extra = new HashMap<>();
            extra.put("total", found.size());
            DJXSdk.MAIN.post(() -> callback.onSuccess(found, extra));
        }
    }

    @Override
    public void requestDramaCategoryList(IDJXDramaCategoryCallback callback) {
        List<String> copy = new ArrayList<>(categories);
        DJXSdk.MAIN.post(() -> callback.onSuccess(copy));
    }

    /** Filters source, cuts out 1-based page of size, and posts the copies to callback. */
    private void answer(List<DJXDrama> source, Predicate<DJXDrama> keep, int page, int size,
                        IDJXDramaCallback callback) {
        if (page < 1 || size < 1) {
            DJXSdk.MAIN.post(() -> callback.onError(ERROR_BAD_REQUEST, "bad page " + page + " or size " + size));
            return;
        }
        List<DJXDrama> matches = new ArrayList<>();
        for (DJXDrama d : source) if (keep.test(d)) matches.add(d);
        List<DJXDrama> result = new ArrayList<>();
        long from = (long) (page - 1) * size;
        for (long i = from; i < matches.size() && i < from + size; i++) result.add(find(matches.get((int) i).id));
        Map<String, Object> extra = new HashMap<>();
        extra.put("page", page);
        extra.put("total", matches.size());
        DJXSdk.MAIN.post(() -> callback.onSuccess(result, extra));
    }
}
