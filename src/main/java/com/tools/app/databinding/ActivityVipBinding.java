/*
 * Binds the activity_vip layout. inflate creates the view tree and passes its root to bind, which
 * looks up two text views and a frame layout by id. bind returns an object holding all three, or
 * throws naming the first id it could not find. The fields are final and never null after
 * construction, so callers can use them without checks.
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

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAccount;

  @NonNull
  public final TextView btnBack;

  /**
   * The binding only hands this container out. Anything placed in it is added by callers.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAccount,
      @NonNull TextView btnBack, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnBack = btnBack;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters here. Attachment happens in the next step,
    // so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides which id the exception reports when several are absent. With
      // both btn_account and fragment_container gone, the message names btn_account, because the
      // first break ends the block.
      id = R.id.btn_account;
      TextView btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityVipBinding((ConstraintLayout) rootView, btnAccount, btnBack,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
