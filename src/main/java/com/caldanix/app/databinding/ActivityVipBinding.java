/*
 * Binds the activity_vip layout to eight typed fields: a RecyclerView, a SwipeRefreshLayout, two
 * ProgressBars, a Toolbar with an AppBarLayout, a TextView and a RelativeLayout. Both inflate
 * overloads inflate R.layout.activity_vip and pass the root to bind. bind resolves every child ID
 * in a fixed order and throws a NullPointerException naming the first one that is absent. A
 * binding returned from bind therefore has no null fields, and the ConstraintLayout root is
 * reachable only through getRoot.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RCview;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingMore;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The two ProgressBar parameters come in the order loadingMore, then progressbar, with pageTitle
   * between them. The call in bind must keep that order, because swapping same-typed arguments
   * compiles but binds the wrong view to each field.
   */
  private ActivityVipBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView RCview,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout loadingLayout,
      @NonNull ProgressBar loadingMore, @NonNull TextView pageTitle,
      @NonNull ProgressBar progressbar, @NonNull SwipeRefreshLayout swiperefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.RCview = RCview;
    this.appBarLayout = appBarLayout;
    this.loadingLayout = loadingLayout;
    this.loadingMore = loadingMore;
    this.pageTitle = pageTitle;
    this.progressbar = progressbar;
    this.swiperefresh = swiperefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root is returned unattached, and its layout_*
    // attributes have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so that bind receives the ConstraintLayout root rather than
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // This order decides which ID is reported. If RCview and toolbar are both absent, the break
      // happens at RCview and toolbar is never checked.
      id = R.id.RCview;
      RecyclerView RCview = ViewBindings.findChildViewById(rootView, id);
      if (RCview == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ActivityVipBinding((ConstraintLayout) rootView, RCview, appBarLayout, loadingLayout,
          loadingMore, pageTitle, progressbar, swiperefresh, toolbar);
    }
    // Reached only through a break. The resource name makes the NullPointerException identify the
    // layout ID, for example "com.caldanix.app:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
