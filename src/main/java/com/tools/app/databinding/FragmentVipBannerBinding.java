/*
 * Inflates or wraps the fragment_vip_banner layout and keeps typed references to its root
 * ConstraintLayout and seventeen child views found by id. Both inflate overloads end in bind. bind
 * looks up every child in a fixed order and builds an instance only when all of them are found, so
 * every public field is non-null for the life of the binding. If any id is absent, bind throws a
 * NullPointerException that names the first missing resource. The binding keeps no state besides
 * these final view references.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tao.zi.mtxjc.R;
import com.youth.banner.Banner;

public final class FragmentVipBannerBinding implements ViewBinding {
  /**
   * The view that bind received. getRoot returns exactly this view, not any parent it was later
   * added to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton payBtn;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView skuBadge;

  @NonNull
  public final ImageView skuBg;

  @NonNull
  public final TextView skuDesc;

  /**
   * A ConstraintLayout Group holds no content of its own. Setting its visibility applies that
   * visibility to every view it references, which can override visibility set on those views one
   * by one.
   */
  @NonNull
  public final Group skuGroup;

  @NonNull
  public final TextView skuPay;

  @NonNull
  public final TextView skuPrice;

  @NonNull
  public final TextView subDesc;

  @NonNull
  public final ImageView title;

  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final TextView vipTitle;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument.
   */
  private FragmentVipBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView bg, @NonNull ConstraintLayout bottom, @NonNull CheckBox checkbox,
      @NonNull View divider, @NonNull MaterialButton payBtn, @NonNull TextView price,
      @NonNull TextView skuBadge, @NonNull ImageView skuBg, @NonNull TextView skuDesc,
      @NonNull Group skuGroup, @NonNull TextView skuPay, @NonNull TextView skuPrice,
      @NonNull TextView subDesc, @NonNull ImageView title, @NonNull TextView vipDesc,
      @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bg = bg;
    this.bottom = bottom;
    this.checkbox = checkbox;
    this.divider = divider;
    this.payBtn = payBtn;
    this.price = price;
    this.skuBadge = skuBadge;
    this.skuBg = skuBg;
    this.skuDesc = skuDesc;
    this.skuGroup = skuGroup;
    this.skuPay = skuPay;
    this.skuPrice = skuPrice;
    this.subDesc = subDesc;
    this.title = title;
    this.vipDesc = vipDesc;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the layout_ attributes on the root. Use the
   * three-argument form when the view will sit inside a known ViewGroup.
   */
  @NonNull
  public static FragmentVipBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false resolves the root's layout attributes against parent
    // but still returns the inflated view itself. Inflating with true would return parent, which
    // bind would then try to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_vip_banner, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere. The cast when
   * building the instance throws ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static FragmentVipBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id on the view that failed. Because
      // the checks run in this order, if both banner and price are missing, banner is the one
      // reported.
      id = R.id.banner;
      // The result is assigned to the declared type with an unchecked cast. A view of another
      // class under this id therefore fails here with ClassCastException, not as a null.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      MaterialButton payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.sku_badge;
      TextView skuBadge = ViewBindings.findChildViewById(rootView, id);
      if (skuBadge == null) {
        break missingId;
      }

      id = R.id.sku_bg;
      ImageView skuBg = ViewBindings.findChildViewById(rootView, id);
      if (skuBg == null) {
        break missingId;
      }

      id = R.id.sku_desc;
      TextView skuDesc = ViewBindings.findChildViewById(rootView, id);
      if (skuDesc == null) {
        break missingId;
      }

      id = R.id.sku_group;
      Group skuGroup = ViewBindings.findChildViewById(rootView, id);
      if (skuGroup == null) {
        break missingId;
      }

      id = R.id.sku_pay;
      TextView skuPay = ViewBindings.findChildViewById(rootView, id);
      if (skuPay == null) {
        break missingId;
      }

      id = R.id.sku_price;
      TextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      id = R.id.sub_desc;
      TextView subDesc = ViewBindings.findChildViewById(rootView, id);
      if (subDesc == null) {
        break missingId;
      }

      id = R.id.title;
      ImageView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      TextView vipDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new FragmentVipBannerBinding((ConstraintLayout) rootView, banner, bg, bottom, checkbox,
          divider, payBtn, price, skuBadge, skuBg, skuDesc, skuGroup, skuPay, skuPrice, subDesc,
          title, vipDesc, vipTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message ends in
    // something like id/banner instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
