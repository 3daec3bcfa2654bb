/*
 * Binds the about screen's layout, a LinearLayout root, to six TextView fields so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and hand the root to
 * bind, which can also be called on a root inflated elsewhere. bind checks the ids in alphabetical
 * order and builds the object only when all six are found, so no public field of a live instance
 * is null.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to LinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView hotline;

  @NonNull
  public final TextView license;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView version;

  /**
   * Private, so instances come only from bind, after each argument has been checked against null.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView agreement,
      @NonNull TextView copyright, @NonNull TextView hotline, @NonNull TextView license,
      @NonNull TextView privacy, @NonNull TextView version) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.copyright = copyright;
    this.hotline = hotline;
    this.license = license;
    this.privacy = privacy;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches below instead, so parent still supplies the root's layout params
    // during inflation while attaching stays a separate step.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.hotline;
      TextView hotline = ViewBindings.findChildViewById(rootView, id);
      if (hotline == null) {
        break missingId;
      }

      id = R.id.license;
      TextView license = ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new ActivityAboutBinding((LinearLayout) rootView, agreement, copyright, hotline,
          license, privacy, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
