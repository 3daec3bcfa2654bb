/*
 * Binds the four child views of the empty-state layout: an icon, a progress bar, a retry text and
 * a tips text. Because the layout is a merge, inflate puts its children straight into the given
 * parent. bind then looks them up under that parent, which also becomes the root. bind checks each
 * id in order and throws with the resource name of the first one that is missing, so a layout
 * without one of these views fails when bound, not later when it is used.
 */
package com.tools.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;

/** Binding of layout_empty_view, a merge layout. */
public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView emptyRetry;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ProgressBar emptyLoading;

  @NonNull
  public final TextView emptyTips;

  /**
   * The parameter order differs from the lookup order in bind, and the constructor call there
   * follows this order.
   */
  private LayoutEmptyViewBinding(@NonNull View rootView, @NonNull TextView emptyRetry,
      @NonNull ImageView emptyIcon, @NonNull ProgressBar emptyLoading, @NonNull TextView emptyTips) {
    this.rootView = rootView;
    this.emptyRetry = emptyRetry;
    this.emptyIcon = emptyIcon;
    this.emptyLoading = emptyLoading;
    this.emptyTips = emptyTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout must be attached when it is inflated, so the parent is required and there is
    // no attach choice.
    inflater.inflate(R.layout.layout_empty_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.empty_loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.empty_retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.empty_tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      return new LayoutEmptyViewBinding(rootView, retry, icon, loading, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
