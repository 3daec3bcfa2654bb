/*
 * Binds fragment_cate, a FrameLayout root holding a LinearLayout container and an EmptyView.
 * inflate creates the tree, and bind checks both children by id. bind returns a binding only if
 * both are found, and otherwise throws with the missing id's name.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;
import com.tools.app.view.EmptyView;

public final class FragmentCateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Typed as EmptyView, so the view with id empty_view must be that class or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final EmptyView emptyView;

  private FragmentCateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.container = container;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the layout root. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // container is checked first. If it is absent, the error names container even when
      // empty_view is also absent.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast.
      return new FragmentCateBinding((FrameLayout) rootView, container, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
