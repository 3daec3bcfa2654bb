/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener.UnlockErrorStatus;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The drama-detail player, which is its own fragment. There is no video: an episode "plays" as
 * soon as it is shown and unlocked. It starts at the params' episode once resumed; "下一集" and
 * {@link #setCurrentDramaIndex} move on. Each move reports onDJXPageChange, then either
 * onDJXVideoPlay or, for a locked episode (past the free count and not unlocked), an unlock flow.
 * Pausing and resuming the fragment report onDJXVideoPause and onDJXVideoContinue.
 */
public class DramaDetailWidget extends Fragment implements IDJXWidget {
    private static final IDJXDramaListener NO_LISTENER = new IDJXDramaListener() {};

    private final DJXWidgetDramaDetailParams params;
    private final LocalDramaService service;
    private final DJXDrama drama;
    private final Set<Integer> unlocked;
    private int current;
    private boolean begun, playing, paused, pendingPlay, destroyed;
    private UnlockFlow flow;
    private TextView top, episode, bottom;
    private Button next;
    private final Runnable begin = this::begin;

    /** For the fragment manager's restore only: such a copy shows nothing. */
    public DramaDetailWidget() {
        params = null;
        service = null;
        drama = null;
        unlocked = Collections.emptySet();
    }

    DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        this.params = params;
        service = (LocalDramaService) DJXSdk.service();
        drama = service == null ? null : service.find(params.id);
        unlocked = drama == null ? Collections.emptySet() : service.unlockedEpisodes(drama.id);
        current = drama == null ? 1 : Math.max(1, Math.min(params.index, drama.total));
    }

    @Override
    public int getCurrentDramaIndex() {
        return current;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        if (begun) moveTo(index);
        else if (drama != null && index >= 1 && index <= drama.total) current = index;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void destroy() {
        destroyed = true;
        DJXSdk.MAIN.removeCallbacks(begin);
        if (flow != null) flow.done = true;
        flow = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        int pad = (int) (16 * dp);
        int offset = params == null ? 0 : (int) (params.config.bottomOffset * dp);
        root.setPadding(pad, pad, pad, pad + offset);
        root.addView(top = text(context, 14));
        root.addView(episode = text(context, 20));
        root.addView(bottom = text(context, 14));
        next = new Button(context);
        next.setText("下一集");
        next.setOnClickListener(v -> moveTo(current + 1));
        root.addView(next);
        render();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        top = episode = bottom = next = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!begun) {
            begun = true;
            DJXSdk.MAIN.post(begin);
        } else if (pendingPlay) {
            play();
        } else if (paused) {
            paused = false;
            playing = true;
            listener().onDJXVideoContinue(extra());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing && !destroyed) {
            playing = false;
            paused = true;
            listener().onDJXVideoPause(extra());
        }
    }

    private void begin() {
        if (params == null || destroyed) return;
        if (drama != null) {
            moveTo(current);
        } else {
            Map<String, Object> extra = new HashMap<>();
            extra.put("drama_id", params.id);
            listener().onDJXRequestFail(LocalDramaService.ERROR_NOT_FOUND,
                    service == null ? "SDK not initialised" : "no drama " + params.id, extra);
        }
    }

    private void moveTo(int index) {
        if (drama == null || destroyed || index < 1 || index > drama.total) return;
        if (flow != null) flow.end(UnlockErrorStatus.NOT_UNLOCKED);
        current = index;
        drama.index = index;
        service.rememberIndex(drama.id, index);
        playing = paused = pendingPlay = false;
        render();
        listener().onDJXPageChange(index, extra());
        if (!isLocked(index)) {
            play();
        } else if (config().unlockListener != null) {
            flow = new UnlockFlow(index);
            config().unlockListener.unlockFlowStart(drama, flow, null);
        }
    }

    /** Reports the current episode playing, or waits for the fragment to be resumed. */
    private void play() {
        if (destroyed) return;
        pendingPlay = !isResumed();
        if (pendingPlay) return;
        playing = true;
        // With no video behind it, nothing in this widget ever reports onDJXVideoCompletion,
        // whereas the SDK's player reports it when an episode's video ends; here an episode stays
        // playing until a move or a pause.
        listener().onDJXVideoPlay(extra());
    }

    private boolean isLocked(int index) {
        return index > config().freeCount && !unlocked.contains(index);
    }

    private void render() {
        if (episode == null) return;
        boolean known = drama != null;
        top.setVisibility(known && !config().hideTopInfo ? View.VISIBLE : View.GONE);
        bottom.setVisibility(known && !config().hideBottomInfo ? View.VISIBLE : View.GONE);
        next.setVisibility(known ? View.VISIBLE : View.GONE);
        if (!known) {
            episode.setText(params == null ? "" : "短剧不存在");
            return;
        }
        top.setText(drama.type + (drama.status == 1 ? " · 已完结" : " · 连载中"));
        episode.setText(drama.title + "\n第 " + current + " 集 / 共 " + drama.total + " 集"
                + (isLocked(current) ? "（未解锁）" : ""));
        bottom.setText(drama.desc);
        next.setEnabled(current < drama.total);
    }

    private Map<String, Object> extra() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("drama_id", drama.id);
        extra.put("index", current);
        extra.put("group_id", drama.id * 1000L + current);
        return extra;
    }

    private DJXDramaDetailConfig config() {
        return params.config;
    }

    private IDJXDramaListener listener() {
        IDJXDramaListener listener = params == null ? null : config().listener;
        return listener != null ? listener : NO_LISTENER;
    }

    private static TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** One request to unlock episode; answers after it has ended are ignored. */
    private final class UnlockFlow implements IDJXDramaUnlockListener.UnlockCallback,
            IDJXDramaUnlockListener.CustomAdCallback {
        final int episode;
        DJXDramaUnlockInfo info;
        boolean done;

        UnlockFlow(int episode) {
            this.episode = episode;
        }

        @Override
        public void onConfirm(DJXDramaUnlockInfo info) {
            if (done || this.info != null) return;
            this.info = info;
            if (info == null || info.getId() != drama.id || info.getCount() <= 0) {
                end(UnlockErrorStatus.NOT_UNLOCKED);
            } else if (info.getMethod() == DJXDramaUnlockMethod.METHOD_AD && !info.isAutoUnlockEnd()
                    && config().adMode == DJXDramaUnlockAdMode.MODE_SPECIFIC) {
                config().unlockListener.showCustomAd(drama, this);
            } else {
                unlock();
            }
        }

        @Override
        public void onShow(String adId) {
            // The ad is the app's; only its reward matters here.
        }

        @Override
        public void onRewardVerify(DJXRewardAdResult result) {
            if (done || info == null) return;
            if (result != null && result.isVerified()) unlock();
            else end(UnlockErrorStatus.AD_NOT_REWARDED);
        }

        /** Unlocks info's count of episodes from the locked one on, ends, and plays if still there. */
        private void unlock() {
            for (int i = episode; i < episode + info.getCount() && i <= drama.total; i++) unlocked.add(i);
            end(null);
            if (current == episode && !destroyed) {
                render();
                play();
            }
        }

        void end(UnlockErrorStatus status) {
            if (done) return;
            done = true;
            if (flow == this) flow = null;
            config().unlockListener.unlockFlowEnd(drama, status, null);
        }
    }
}
