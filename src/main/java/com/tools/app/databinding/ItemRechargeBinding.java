/*
 * Holds the item_recharge layout's root and its four text views, looked up once so that callers
 * reach them as fields. inflate builds the tree from the layout and passes it to bind, which finds
 * each view below the root and fails at once if the layout lacks one.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;

public final class ItemRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView coinExtraText;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView priceText;

  private ItemRechargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountText,
      @NonNull TextView coinExtraText, @NonNull TextView coinText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.coinExtraText = coinExtraText;
    this.coinText = coinText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the parent's layout params apply; with attachToParent true the
    // parent must not be null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still names the view that was not
      // found; the views are checked in the order amount, coin extra, coin, price.
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.coin_extra_text;
      TextView coinExtraText = ViewBindings.findChildViewById(rootView, id);
      if (coinExtraText == null) {
        break missingId;
      }

      id = R.id.coin_text;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new ItemRechargeBinding((ConstraintLayout) rootView, amountText, coinExtraText,
          coinText, priceText);
    }
    // getResourceName gives the full package:id/entry name; for example a layout without coin_text
    // fails here with that entry in the message, even if price_text is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
