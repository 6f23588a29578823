/*
 * Gives typed, non-null access to five children of the fragment_free layout: a RecyclerView, a
 * SwipeRefreshLayout, two ProgressBars and a RelativeLayout, under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind. bind finds each child by id, throws on the
 * first absent one, and otherwise constructs the instance.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class FragmentFreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RCview;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingMore;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Private, so every instance comes from bind after all five lookups succeeded.
   */
  private FragmentFreeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView RCview,
      @NonNull RelativeLayout loadingLayout, @NonNull ProgressBar loadingMore,
      @NonNull ProgressBar progressbar, @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.RCview = RCview;
    this.loadingLayout = loadingLayout;
    this.loadingMore = loadingMore;
    this.progressbar = progressbar;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root bind received, cast to ConstraintLayout, not the parent given to inflate.
    return rootView;
  }

  @NonNull
  public static FragmentFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams and the returned view is the
    // layout root; attaching follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up RCview, loadingLayout, loadingMore, progressbar and swiperefresh in that order.
   * Example: if only swiperefresh is absent, the first four succeed and the message ends in
   * id/swiperefresh.
   */
  @NonNull
  public static FragmentFreeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.RCview;
      // The search covers rootView's descendants only, so ids shared with other layouts, such as
      // loadingLayout, resolve only within this tree.
      RecyclerView RCview = ViewBindings.findChildViewById(rootView, id);
      if (RCview == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingMore;
      ProgressBar loadingMore = ViewBindings.findChildViewById(rootView, id);
      if (loadingMore == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.swiperefresh;
      SwipeRefreshLayout swiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (swiperefresh == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even after every
      // child was found.
      return new FragmentFreeBinding((ConstraintLayout) rootView, RCview, loadingLayout,
          loadingMore, progressbar, swiperefresh);
    }
    // id is the id of the failed lookup, turned into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
