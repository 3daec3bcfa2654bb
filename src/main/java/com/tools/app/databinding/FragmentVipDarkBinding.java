/*
 * Inflates or wraps the fragment_vip_dark layout and resolves fifteen child views by id. These
 * include payment labels, a checkbox, progress, animation, a list, a barrier, two titles, four
 * description texts and a price text. Both inflate overloads pass the new root to bind, which
 * checks each id in a fixed order and builds the binding only once all are present. Every public
 * field is therefore non-null, and the first missing id is reported in a NullPointerException.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tao.zi.mtxjc.R;

public final class FragmentVipDarkBinding implements ViewBinding {
  /**
   * Kept as ConstraintLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alipay;

  /**
   * Typed as plain View here, unlike the ConstraintLayout field of the same name in
   * FragmentVipBinding. The lookup only requires some view with this id.
   */
  @NonNull
  public final View bottom;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LottieAnimationView lottie;

  /**
   * A ConstraintLayout Barrier has no content of its own. Its position follows whichever views it
   * references, so the views constrained to it move when those views change size or visibility.
   */
  @NonNull
  public final Barrier payTypeBarrier;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  /**
   * vipDesc1 to vipDesc4 are separate fields matching vip_desc_1 to vip_desc_4. Code that treats
   * them as a list has to name all four.
   */
  @NonNull
  public final TextView vipDesc1;

  @NonNull
  public final TextView vipDesc2;

  @NonNull
  public final TextView vipDesc3;

  @NonNull
  public final TextView vipDesc4;

  @NonNull
  public final TextView vipPrice;

  @NonNull
  public final TextView wechat;

  /**
   * Private, so only bind creates instances, and only after every argument was found.
   */
  private FragmentVipDarkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alipay,
      @NonNull View bottom, @NonNull CheckBox checkbox, @NonNull ProgressBar loading,
      @NonNull LottieAnimationView lottie, @NonNull Barrier payTypeBarrier,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull TextView title2,
      @NonNull TextView vipDesc1, @NonNull TextView vipDesc2, @NonNull TextView vipDesc3,
      @NonNull TextView vipDesc4, @NonNull TextView vipPrice, @NonNull TextView wechat) {
    this.rootView = rootView;
    this.alipay = alipay;
    this.bottom = bottom;
    this.checkbox = checkbox;
    this.loading = loading;
    this.lottie = lottie;
    this.payTypeBarrier = payTypeBarrier;
    this.recyclerView = recyclerView;
    this.title = title;
    this.title2 = title2;
    this.vipDesc1 = vipDesc1;
    this.vipDesc2 = vipDesc2;
    this.vipDesc3 = vipDesc3;
    this.vipDesc4 = vipDesc4;
    this.vipPrice = vipPrice;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are ignored, so this form suits views whose
   * size is set later by the host.
   */
  @NonNull
  public static FragmentVipDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets layout attributes resolve, while attachToRoot false keeps the returned
    // view as the layout root for bind.
    View root = inflater.inflate(R.layout.fragment_vip_dark, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first missing child. Later ids are not checked, so the exception shows one
   * missing view even if several are absent.
   */
  @NonNull
  public static FragmentVipDarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before the lookup is what lets the code after the block name the view that was
      // not found.
      id = R.id.alipay;
      TextView alipay = ViewBindings.findChildViewById(rootView, id);
      if (alipay == null) {
        break missingId;
      }

      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.pay_type_barrier;
      // The Barrier must be present in the tree like any other view, or bind throws here.
      Barrier payTypeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (payTypeBarrier == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.vip_desc_1;
      TextView vipDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc1 == null) {
        break missingId;
      }

      id = R.id.vip_desc_2;
      TextView vipDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc2 == null) {
        break missingId;
      }

      id = R.id.vip_desc_3;
      TextView vipDesc3 = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc3 == null) {
        break missingId;
      }

      id = R.id.vip_desc_4;
      TextView vipDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc4 == null) {
        break missingId;
      }

      id = R.id.vip_price;
      TextView vipPrice = ViewBindings.findChildViewById(rootView, id);
      if (vipPrice == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentVipDarkBinding((ConstraintLayout) rootView, alipay, bottom, checkbox,
          loading, lottie, payTypeBarrier, recyclerView, title, title2, vipDesc1, vipDesc2,
          vipDesc3, vipDesc4, vipPrice, wechat);
    }
    // Converts the failing id to its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
