/*
 * Binds item_feed_ad, whose only referenced view is its FrameLayout root. There are no child
 * lookups, so bind only checks the root for null and casts it.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tao.zi.mtxjc.R;

public final class ItemFeedAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemFeedAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_feed_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedAdBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time. This explicit check makes a null root fail here, with
    // the message rootView, instead of producing a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a FrameLayout; any other view type throws ClassCastException.
    return new ItemFeedAdBinding((FrameLayout) rootView);
  }
}
