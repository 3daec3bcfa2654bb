/*
 * Binds the drama detail layout, rooted at a ConstraintLayout, to ten child views: an ImageView, a
 * FrameLayout, an ExpandTextView and seven TextViews. The inflate overloads turn the layout
 * resource into a view tree and pass its root to bind, which can also be called on a root inflated
 * elsewhere. bind fetches the children in alphabetical id order and constructs the holder only
 * when every lookup succeeds, so every public field is non-null for the life of the instance. The
 * first missing child stops the search and is reported by its resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;
import com.tools.app.ui.view.ExpandTextView;

public final class ActivityDramaDetailBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout, so callers get the concrete root type
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bubble;

  @NonNull
  public final TextView choose;

  @NonNull
  public final FrameLayout container;

  /**
   * Typed as ExpandTextView, so the layout must declare that class or a subclass for this id; any
   * other view type fails the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final ExpandTextView episode;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView like;

  @NonNull
  public final TextView play;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vip;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected any
   * null child.
   */
  private ActivityDramaDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bubble,
      @NonNull TextView choose, @NonNull FrameLayout container, @NonNull ExpandTextView episode,
      @NonNull TextView follow, @NonNull TextView like, @NonNull TextView play,
      @NonNull TextView share, @NonNull TextView title, @NonNull TextView vip) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.choose = choose;
    this.container = container;
    this.episode = episode;
    this.follow = follow;
    this.like = like;
    this.play = play;
    this.share = share;
    this.title = title;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflation from attaching, while the parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_drama_detail, parent, false);
    if (attachToParent) {
      // Attaching only after inflation means the root enters parent with the params computed from
      // it above.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDramaDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, so the error names the alphabetically first missing
      // id, not the first one in the layout.
      id = R.id.bubble;
      ImageView bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.choose;
      TextView choose = ViewBindings.findChildViewById(rootView, id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.episode;
      ExpandTextView episode = ViewBindings.findChildViewById(rootView, id);
      if (episode == null) {
        break missingId;
      }

      id = R.id.follow;
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.like;
      TextView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.play;
      TextView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip;
      TextView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast fails with a ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityDramaDetailBinding((ConstraintLayout) rootView, bubble, choose, container,
          episode, follow, like, play, share, title, vip);
    }
    // Example: if bubble through title are all found and only vip is absent, nine lookups succeed,
    // id still holds R.id.vip, and the thrown message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
