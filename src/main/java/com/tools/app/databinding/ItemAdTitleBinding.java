/*
 * Inflates or wraps the item_ad_title layout and resolves an ad container, its wrapper, an
 * EmptyView and a title text by id. Only the three-argument inflate is offered, and it passes the
 * new root to bind. bind returns a binding only when all four views exist and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;
import com.tools.app.view.EmptyView;

public final class ItemAdTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final ConstraintLayout adWrapper;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final TextView feedTitle;

  /**
   * Private, so every instance carries four non-null views checked by bind.
   */
  private ItemAdTitleBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adView,
      @NonNull ConstraintLayout adWrapper, @NonNull EmptyView empty, @NonNull TextView feedTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.adWrapper = adWrapper;
    this.empty = empty;
    this.feedTitle = feedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller passes the container explicitly. A null parent drops the root's layout params, and
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemAdTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root, not parent, as the value handed to bind.
    View root = inflater.inflate(R.layout.item_ad_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run ad_view, ad_wrapper, empty, feed_title, and the first one missing is the
      // one reported.
      id = R.id.ad_view;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.ad_wrapper;
      ConstraintLayout adWrapper = ViewBindings.findChildViewById(rootView, id);
      if (adWrapper == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.feed_title;
      TextView feedTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemAdTitleBinding((ConstraintLayout) rootView, adView, adWrapper, empty,
          feedTitle);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
