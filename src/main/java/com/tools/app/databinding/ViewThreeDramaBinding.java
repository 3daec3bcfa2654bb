/*
 * Binds view_three_drama, whose views are inflated straight into a host ViewGroup, so the
 * binding's root is that host rather than a view of its own. It holds the all text, the cells
 * LinearLayout and the group name text; inflate adds the layout's children to the parent and bind
 * then finds them under it.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;

/** Binding of view_three_drama, a merge layout inflated into ThreeDramaView. */
public final class ViewThreeDramaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView all;

  @NonNull
  public final LinearLayout cells;

  @NonNull
  public final TextView groupName;

  private ViewThreeDramaBinding(@NonNull View rootView, @NonNull TextView all,
      @NonNull LinearLayout cells, @NonNull TextView groupName) {
    this.rootView = rootView;
    this.all = all;
    this.cells = cells;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreeDramaBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since these views need a parent to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and the parent itself is passed to bind as the
    // root, so getRoot returns the caller's own ViewGroup.
    inflater.inflate(R.layout.view_three_drama, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewThreeDramaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.all;
      TextView all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.cells;
      LinearLayout cells = ViewBindings.findChildViewById(rootView, id);
      if (cells == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // No cast is made: the root stays a plain View, matching whatever ViewGroup hosted the
      // inflate.
      return new ViewThreeDramaBinding(rootView, all, cells, groupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
