/*
 * Inflates or wraps the fragment_vip layout and resolves twelve child views by id into public
 * fields: payment labels, checkbox, progress bar, animation, list, stub and button. bind returns a
 * binding only when every one of them exists, so callers can use the fields without null checks.
 * getRoot gives the ConstraintLayout to hand to the host. A missing id makes bind throw a
 * NullPointerException naming the first absent view in lookup order.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.tao.zi.mtxjc.R;

public final class FragmentVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alipay;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LottieAnimationView lottie;

  /**
   * part1 and part2 are typed as plain View. Any view class under these ids passes bind, and
   * callers only get View methods without a further cast.
   */
  @NonNull
  public final View part1;

  @NonNull
  public final View part2;

  @NonNull
  public final MaterialButton payBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A ViewStub removes itself from the hierarchy when it is inflated. After that this field still
   * points at the detached stub, so the inflated content must be taken from the stub's inflate
   * result.
   */
  @NonNull
  public final ViewStub style2Stub;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wechat;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private FragmentVipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alipay,
      @NonNull ConstraintLayout bottom, @NonNull CheckBox checkbox, @NonNull ProgressBar loading,
      @NonNull LottieAnimationView lottie, @NonNull View part1, @NonNull View part2,
      @NonNull MaterialButton payBtn, @NonNull RecyclerView recyclerView,
      @NonNull ViewStub style2Stub, @NonNull TextView title, @NonNull TextView wechat) {
    this.rootView = rootView;
    this.alipay = alipay;
    this.bottom = bottom;
    this.checkbox = checkbox;
    this.loading = loading;
    this.lottie = lottie;
    this.part1 = part1;
    this.part2 = part2;
    this.payBtn = payBtn;
    this.recyclerView = recyclerView;
    this.style2Stub = style2Stub;
    this.title = title;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are dropped. Prefer the three-argument
   * form when a container is known.
   */
  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the inflated root, which bind
    // needs in order to cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first failing lookup ends the search, and no later views are checked.
   */
  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so the failure path can name the view that was not found.
      id = R.id.alipay;
      TextView alipay = ViewBindings.findChildViewById(rootView, id);
      if (alipay == null) {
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

      id = R.id.part1;
      View part1 = ViewBindings.findChildViewById(rootView, id);
      if (part1 == null) {
        break missingId;
      }

      id = R.id.part2;
      View part2 = ViewBindings.findChildViewById(rootView, id);
      if (part2 == null) {
        break missingId;
      }

      id = R.id.pay_btn;
      MaterialButton payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.style2_stub;
      // The stub is found only while it is still in the tree. Running bind again on the same root
      // after the stub has been inflated stops here and throws.
      ViewStub style2Stub = ViewBindings.findChildViewById(rootView, id);
      if (style2Stub == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wechat;
      TextView wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null. The cast requires the layout root
      // to be a ConstraintLayout.
      return new FragmentVipBinding((ConstraintLayout) rootView, alipay, bottom, checkbox, loading,
          lottie, part1, part2, payBtn, recyclerView, style2Stub, title, wechat);
    }
    // The numeric id is turned into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
