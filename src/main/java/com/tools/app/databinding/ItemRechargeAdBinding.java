/*
 * Wraps the item_recharge_ad layout, a ConstraintLayout root with no child views held, so callers
 * get only its root: inflate builds the view tree and bind wraps an existing one.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tao.zi.mtxjc.R;

public final class ItemRechargeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemRechargeAdBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params;
    // attaching happens separately and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recharge_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeAdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ItemRechargeAdBinding((ConstraintLayout) rootView);
  }
}
