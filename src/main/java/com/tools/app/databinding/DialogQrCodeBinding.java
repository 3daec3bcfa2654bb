/*
 * Binds dialog_qr_code, a LinearLayout with close, copy and text text views and one image view.
 * Callers either inflate the layout, which runs bind on the new root, or call bind on a view tree
 * they already have. Both paths check all four ids and fail fast with the name of the first
 * missing one.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;

public final class DialogQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * close is a TextView here, while dialog_gift_coin's binding expects an ImageView under the same
   * R.id.close. Each binding casts to its own type, so the view in each layout must match.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView copy;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private DialogQrCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView close,
      @NonNull TextView copy, @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.close = close;
    this.copy = copy;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The result of findChildViewById is cast to TextView at assignment. A view with this id but
      // of another type throws ClassCastException rather than reaching the null check.
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Built only once all four views were found. The root must be a LinearLayout for the cast.
      return new DialogQrCodeBinding((LinearLayout) rootView, close, copy, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
