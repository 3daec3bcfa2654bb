/*
 * Holds typed references to the views of the activity_setting layout so callers reach them without
 * repeated lookups. inflate builds the layout and hands its root to bind, which finds each
 * required child by id in a fixed order. bind either returns a binding holding all of them or
 * throws, naming the first absent one. Every field is final and set once in the private
 * constructor, so a binding object always has all seven views present.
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

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The outermost view of the layout. bind casts the view it is passed to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final LinearLayout clearCache;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView subscription;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView about,
      @NonNull TextView agreement, @NonNull ImageView back, @NonNull TextView cacheSize,
      @NonNull LinearLayout clearCache, @NonNull TextView privacy, @NonNull TextView subscription) {
    this.rootView = rootView;
    this.about = about;
    this.agreement = agreement;
    this.back = back;
    this.cacheSize = cacheSize;
    this.clearCache = clearCache;
    this.privacy = privacy;
    this.subscription = subscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters are not resolved against any container and
    // the view is returned detached. The caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so parent only supplies layout parameters.
    // Attaching, when asked, is done separately below, so the returned root is the layout's own
    // view and not parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so it always names the view just searched. For
      // example, if about and agreement are found but back is absent, the break leaves id equal to
      // R.id.back, and the message names back.
      id = R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.agreement;
      TextView agreement = ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cache_size;
      TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      LinearLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.subscription;
      TextView subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the passed view to be a
      // LinearLayout, or a ClassCastException is thrown.
      return new ActivitySettingBinding((LinearLayout) rootView, about, agreement, back, cacheSize,
          clearCache, privacy, subscription);
    }
    // Turns the numeric id into its package:type/entry resource name, so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
