/*
 * Binds the main screen layout, a ConstraintLayout root, to a coin TextView, a fragment
 * FrameLayout, a TextBannerView and two SystemBarLinearLayout containers. The inflate overloads
 * inflate the layout and hand the root to bind, which may also be given a root inflated elsewhere.
 * bind resolves the five children in alphabetical id order and builds the holder only when all are
 * present, so no public field is ever null. A missing child ends the search and is reported
 * through its resource name in a NullPointerException.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;
import com.tools.app.ui.view.SystemBarLinearLayout;
import com.tools.app.ui.view.TextBannerView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose ConstraintLayout return type spares callers a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * tabContainer and topLayout share one type and differ only by id, so swapping their ids in the
   * layout would silently swap these fields instead of failing in bind.
   */
  @NonNull
  public final SystemBarLinearLayout tabContainer;

  @NonNull
  public final TextBannerView textBanner;

  @NonNull
  public final SystemBarLinearLayout topLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coinText,
      @NonNull FrameLayout fragmentContainer, @NonNull SystemBarLinearLayout tabContainer,
      @NonNull TextBannerView textBanner, @NonNull SystemBarLinearLayout topLayout) {
    this.rootView = rootView;
    this.coinText = coinText;
    this.fragmentContainer = fragmentContainer;
    this.tabContainer = tabContainer;
    this.textBanner = textBanner;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root has no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching, while parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coin_text;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tab_container;
      SystemBarLinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.text_banner;
      // TextBannerView is a custom type, so the view under text_banner must be that class or a
      // subclass, or this assignment throws a ClassCastException.
      TextBannerView textBanner = ViewBindings.findChildViewById(rootView, id);
      if (textBanner == null) {
        break missingId;
      }

      id = R.id.top_layout;
      SystemBarLinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws if the root is not a
      // ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, coinText, fragmentContainer,
          tabContainer, textBanner, topLayout);
    }
    // Example: if coin_text is present but fragment_container is not, id holds
    // R.id.fragment_container, the remaining three lookups are skipped, and the message names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
