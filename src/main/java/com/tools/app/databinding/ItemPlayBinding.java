/*
 * Binds item_play, a ConstraintLayout root containing one TikTokVideoView found by the id
 * video_view. inflate builds the tree, and bind looks up that single child. bind returns the
 * binding if the child is present, and otherwise throws a NullPointerException with the id's
 * resource name.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tao.zi.mtxjc.R;
import com.tools.app.ui.view.player.custom.ui.TikTokVideoView;

public final class ItemPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TikTokVideoView, so a view with this id of another class fails the assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final TikTokVideoView videoView;

  private ItemPlayBinding(@NonNull ConstraintLayout rootView, @NonNull TikTokVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With only one lookup, id is always R.id.video_view when the block is left, so the error
      // always names video_view.
      id = R.id.video_view;
      TikTokVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new ItemPlayBinding((ConstraintLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
