/*
 * Holds typed references to the ConstraintLayout root of the fragment_won layout and its five
 * children: a RecyclerView, a SwipeRefreshLayout, two ProgressBars and a RelativeLayout. Either
 * inflate overload builds the tree and passes it to bind. bind checks each child in turn and only
 * builds an instance when all five exist, so every field is non-null.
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

public final class FragmentWonBinding implements ViewBinding {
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

  private FragmentWonBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView RCview,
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
    // The root here is a ConstraintLayout, unlike the RelativeLayout roots of the shop and vip
    // layouts.
    return rootView;
  }

  @NonNull
  public static FragmentWonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView rather than the inflater, so the returned view is the
    // layout root that bind expects. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_won, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWonBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in the order below and id tracks the current one. If RCview is found but
    // loadingLayout is not, the break leaves id at R.id.loadingLayout and the message names it.
    missingId: {
      id = R.id.RCview;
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

      // The bound view must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentWonBinding((ConstraintLayout) rootView, RCview, loadingLayout, loadingMore,
          progressbar, swiperefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
