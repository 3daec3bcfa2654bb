/*
 * Gives typed access to the dialog_gift_coin layout, whose FrameLayout root holds an amount text,
 * a claim text and a close image. inflate produces the view tree, and bind resolves the three
 * children by id. The binding is built only when all three exist; otherwise bind throws with the
 * name of the first absent id.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;

public final class DialogGiftCoinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView claim;

  @NonNull
  public final ImageView close;

  private DialogGiftCoinBinding(@NonNull FrameLayout rootView, @NonNull TextView amount,
      @NonNull TextView claim, @NonNull ImageView close) {
    this.rootView = rootView;
    this.amount = amount;
    this.claim = claim;
    this.close = close;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the caller places getRoot() into whatever dialog
    // or container shows it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_gift_coin, parent, false);
    // parent must be non-null here. Only the inflated root, never parent, is handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftCoinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in the order amount, claim, close. A miss on claim after amount was found still
      // throws, and nothing partial is ever returned.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.claim;
      TextView claim = ViewBindings.findChildViewById(rootView, id);
      if (claim == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The passed root must be a FrameLayout, or the cast throws ClassCastException.
      return new DialogGiftCoinBinding((FrameLayout) rootView, amount, claim, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as a NullPointerException, so callers catching that type also catch a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
