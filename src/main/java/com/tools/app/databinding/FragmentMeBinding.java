/*
 * Collects the fifteen child views of the fragment_me layout, rooted in a NestedScrollView, into
 * final fields so a screen can update them directly. inflate builds the tree and passes the root
 * to bind. bind looks up each id in a fixed sequence and constructs the binding only after all
 * fifteen are found, throwing at the first absent one with its resource name. Because construction
 * is all or nothing, every field is non-null for the life of the object.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tao.zi.mtxjc.R;
import com.tools.app.ui.view.SignInBar;

public final class FragmentMeBinding implements ViewBinding {
  /**
   * The root must be a NestedScrollView, since bind casts the passed view to that type. All fields
   * below are views somewhere inside it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView history;

  @NonNull
  public final TextView recharge;

  @NonNull
  public final TextView setting;

  /**
   * signInButton must be a MaterialButton and signInView a SignInBar. The assignments in bind cast
   * to these types, so a different view class under either id throws ClassCastException.
   */
  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final SignInBar signInView;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView vipBadge;

  @NonNull
  public final TextView vipButton;

  @NonNull
  public final TextView vipDesc;

  @NonNull
  public final TextView vipStatus;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found. Argument
   * order matches both the field order and the lookup order.
   */
  private FragmentMeBinding(@NonNull NestedScrollView rootView, @NonNull FrameLayout adView,
      @NonNull ImageView avatar, @NonNull TextView coins, @NonNull TextView contactUs,
      @NonNull TextView follow, @NonNull TextView history, @NonNull TextView recharge,
      @NonNull TextView setting, @NonNull MaterialButton signInButton,
      @NonNull SignInBar signInView, @NonNull TextView userId, @NonNull TextView vipBadge,
      @NonNull TextView vipButton, @NonNull TextView vipDesc, @NonNull TextView vipStatus) {
    this.rootView = rootView;
    this.adView = adView;
    this.avatar = avatar;
    this.coins = coins;
    this.contactUs = contactUs;
    this.follow = follow;
    this.history = history;
    this.recharge = recharge;
    this.setting = setting;
    this.signInButton = signInButton;
    this.signInView = signInView;
    this.userId = userId;
    this.vipBadge = vipBadge;
    this.vipButton = vipButton;
    this.vipDesc = vipDesc;
    this.vipStatus = vipStatus;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run from ad_view to vip_status, and each later lookup runs only if every earlier
      // one succeeded. For example, with ad_view, avatar and coins found but contact_us absent,
      // the fourth check breaks out, the message names contact_us, and the remaining eleven ids
      // are never searched.
      id = R.id.ad_view;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.recharge;
      TextView recharge = ViewBindings.findChildViewById(rootView, id);
      if (recharge == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      // A view with this id that is not a MaterialButton fails the assignment with
      // ClassCastException before the null check runs.
      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_view;
      SignInBar signInView = ViewBindings.findChildViewById(rootView, id);
      if (signInView == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.vip_badge;
      TextView vipBadge = ViewBindings.findChildViewById(rootView, id);
      if (vipBadge == null) {
        break missingId;
      }

      id = R.id.vip_button;
      TextView vipButton = ViewBindings.findChildViewById(rootView, id);
      if (vipButton == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      TextView vipDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_status;
      TextView vipStatus = ViewBindings.findChildViewById(rootView, id);
      if (vipStatus == null) {
        break missingId;
      }

      // Every view exists at this point. Most arguments are TextViews passed by position, so
      // swapping two of them would still compile but bind the wrong views. Keep this list aligned
      // with the constructor.
      return new FragmentMeBinding((NestedScrollView) rootView, adView, avatar, coins, contactUs,
          follow, history, recharge, setting, signInButton, signInView, userId, vipBadge, vipButton,
          vipDesc, vipStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, so the absent view can be located in the layout
    // file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
