/*
 * Binds the search screen layout, a LinearLayout root, to thirteen child views: a back and a clear
 * icon, a text input with a search action, a history section with tags and a delete action, a hot
 * list with its title, an empty-state text, a refresh layout and a result list. Both inflate
 * overloads inflate the layout and pass the root to bind, which can also be given a root inflated
 * elsewhere. bind resolves every child in alphabetical id order and builds the holder only when
 * all thirteen are present, so no public field is null. The first missing id ends the search and
 * is reported by its resource name.
 */
package com.tools.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tao.zi.mtxjc.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView deleteHistory;

  @NonNull
  public final TextView empty;

  /**
   * history and historyGroup are both LinearLayouts told apart only by id, so an id swap in the
   * layout would swap these fields without any error from bind.
   */
  @NonNull
  public final LinearLayout history;

  @NonNull
  public final LinearLayout historyGroup;

  /**
   * Holds the history tag views in a FlexboxLayout; it is looked up from the root directly,
   * whatever it is nested in.
   */
  @NonNull
  public final FlexboxLayout historyTags;

  /**
   * hotList and resultList are both RecyclerViews resolved by separate ids, so each keeps its own
   * adapter and neither depends on the other being found first.
   */
  @NonNull
  public final RecyclerView hotList;

  @NonNull
  public final TextView hotTitle;

  /**
   * Any EditText subclass declared under this id also satisfies the field type.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final TextView search;

  /**
   * Private, so instances come only from bind, after all thirteen children were checked against
   * null.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView clear, @NonNull TextView deleteHistory, @NonNull TextView empty,
      @NonNull LinearLayout history, @NonNull LinearLayout historyGroup,
      @NonNull FlexboxLayout historyTags, @NonNull RecyclerView hotList, @NonNull TextView hotTitle,
      @NonNull EditText input, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView resultList, @NonNull TextView search) {
    this.rootView = rootView;
    this.back = back;
    this.clear = clear;
    this.deleteHistory = deleteHistory;
    this.empty = empty;
    this.history = history;
    this.historyGroup = historyGroup;
    this.historyTags = historyTags;
    this.hotList = hotList;
    this.hotTitle = hotTitle;
    this.input = input;
    this.refreshLayout = refreshLayout;
    this.resultList = resultList;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching, while parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // Attaching only after inflation adds the root to parent with the params computed above.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, so the error names the alphabetically first missing
      // id, not the first one in the layout.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.delete_history;
      TextView deleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (deleteHistory == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.history_group;
      LinearLayout historyGroup = ViewBindings.findChildViewById(rootView, id);
      if (historyGroup == null) {
        break missingId;
      }

      id = R.id.history_tags;
      FlexboxLayout historyTags = ViewBindings.findChildViewById(rootView, id);
      if (historyTags == null) {
        break missingId;
      }

      id = R.id.hot_list;
      RecyclerView hotList = ViewBindings.findChildViewById(rootView, id);
      if (hotList == null) {
        break missingId;
      }

      id = R.id.hot_title;
      TextView hotTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotTitle == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // Looked up from the root on its own, like resultList, so whether the list sits inside the
      // refresh layout is set only by the layout file.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws a ClassCastException if
      // the root is not a LinearLayout.
      return new ActivitySearchBinding((LinearLayout) rootView, back, clear, deleteHistory, empty,
          history, historyGroup, historyTags, hotList, hotTitle, input, refreshLayout, resultList,
          search);
    }
    // Example: if back through result_list are all found and only search is absent, twelve lookups
    // succeed, id holds R.id.search, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
