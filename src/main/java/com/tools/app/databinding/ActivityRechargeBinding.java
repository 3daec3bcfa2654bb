/*
 * Binds the recharge screen layout, a ConstraintLayout root, to its payment views: two payment
 * option TextViews, a CheckBox, two RecyclerViews, a MaterialButton and three tip TextViews. Both
 * inflate overloads inflate the layout and pass the root to bind, which can also be used on a root
 * inflated elsewhere. bind resolves the nine children in alphabetical id order and constructs the
 * holder only when every one is found, so each public field is non-null. The first missing id
 * stops the search and is reported by resource name.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tao.zi.mtxjc.R;

public final class ActivityRechargeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alipay;

  @NonNull
  public final CheckBox checkbox;

  /**
   * coinRecycler and vipRecycler share a type and differ only by id, so an id swap in the layout
   * would swap these fields rather than fail in bind.
   */
  @NonNull
  public final RecyclerView coinRecycler;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final TextView tipAgreement;

  @NonNull
  public final TextView tipService;

  @NonNull
  public final TextView tipTerms;

  @NonNull
  public final RecyclerView vipRecycler;

  @NonNull
  public final TextView wechat;

  /**
   * Private, so instances exist only through bind, after each child was checked against null.
   */
  private ActivityRechargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alipay,
      @NonNull CheckBox checkbox, @NonNull RecyclerView coinRecycler,
      @NonNull MaterialButton payButton, @NonNull TextView tipAgreement,
      @NonNull TextView tipService, @NonNull TextView tipTerms, @NonNull RecyclerView vipRecycler,
      @NonNull TextView wechat) {
    this.rootView = rootView;
    this.alipay = alipay;
    this.checkbox = checkbox;
    this.coinRecycler = coinRecycler;
    this.payButton = payButton;
    this.tipAgreement = tipAgreement;
    this.tipService = tipService;
    this.tipTerms = tipTerms;
    this.vipRecycler = vipRecycler;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching; when attachToParent is set, the root is added to
    // parent in the next step.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.alipay;
      TextView alipay = ViewBindings.findChildViewById(rootView, id);
      if (alipay == null) {
        break missingId;
      }

      id = R.id.checkbox;
      // The view under this id must be a CheckBox or a subclass, or this assignment throws a
      // ClassCastException.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.coin_recycler;
      RecyclerView coinRecycler = ViewBindings.findChildViewById(rootView, id);
      if (coinRecycler == null) {
        break missingId;
      }

      id = R.id.pay_button;
      // The view under pay_button must be a MaterialButton or a subclass; a plain Button there
      // fails this assignment with a ClassCastException.
      MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.tip_agreement;
      TextView tipAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tipAgreement == null) {
        break missingId;
      }

      id = R.id.tip_service;
      TextView tipService = ViewBindings.findChildViewById(rootView, id);
      if (tipService == null) {
        break missingId;
      }

      id = R.id.tip_terms;
      TextView tipTerms = ViewBindings.findChildViewById(rootView, id);
      if (tipTerms == null) {
        break missingId;
      }

      id = R.id.vip_recycler;
      RecyclerView vipRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vipRecycler == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws if the root is not a
      // ConstraintLayout.
      return new ActivityRechargeBinding((ConstraintLayout) rootView, alipay, checkbox,
          coinRecycler, payButton, tipAgreement, tipService, tipTerms, vipRecycler, wechat);
    }
    // Example: if alipay through tip_terms are all found and only vip_recycler is absent, id holds
    // R.id.vip_recycler, the wechat lookup never runs, and the message names vip_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
