/*
 * Holds typed references to the RelativeLayout root of the fragment_vip layout and to its nine
 * children: a RecyclerView, a SwipeRefreshLayout, two ProgressBars, an inner RelativeLayout and
 * four AppCompatButtons. The inflate overloads build the view tree and pass it to bind, which
 * resolves every child before the private constructor runs. An instance therefore only exists when
 * all nine views were found, and none of its fields can be null.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class FragmentVipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView RCviewNews;

  @NonNull
  public final AppCompatButton htftBtn;

  /**
   * A separate RelativeLayout inside the tree, distinct from the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingMore;

  @NonNull
  public final AppCompatButton mvipBtn;

  @NonNull
  public final AppCompatButton oddsBtn;

  @NonNull
  public final AppCompatButton ovunBtn;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  /**
   * Private, so every instance comes from bind and gets only views it actually found.
   */
  private FragmentVipBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView RCviewNews, @NonNull AppCompatButton htftBtn,
      @NonNull RelativeLayout loadingLayout, @NonNull ProgressBar loadingMore,
      @NonNull AppCompatButton mvipBtn, @NonNull AppCompatButton oddsBtn,
      @NonNull AppCompatButton ovunBtn, @NonNull ProgressBar progressbar,
      @NonNull SwipeRefreshLayout swiperefresh) {
    this.rootView = rootView;
    this.RCviewNews = RCviewNews;
    this.htftBtn = htftBtn;
    this.loadingLayout = loadingLayout;
    this.loadingMore = loadingMore;
    this.mvipBtn = mvipBtn;
    this.oddsBtn = oddsBtn;
    this.ovunBtn = ovunBtn;
    this.progressbar = progressbar;
    this.swiperefresh = swiperefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root's XML layout params go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever the caller asked: with a parent this still yields the right layout
    // params, yet returns the layout root rather than the parent, which bind needs. If
    // attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view in this order.
    // With RCviewNews, htftBtn and loadingLayout found but loadingMore absent, the exception names
    // R.id.loadingMore and no later id is tried.
    missingId: {
      id = R.id.RCviewNews;
      RecyclerView RCviewNews = ViewBindings.findChildViewById(rootView, id);
      if (RCviewNews == null) {
        break missingId;
      }

      id = R.id.htftBtn;
      AppCompatButton htftBtn = ViewBindings.findChildViewById(rootView, id);
      if (htftBtn == null) {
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

      id = R.id.mvipBtn;
      AppCompatButton mvipBtn = ViewBindings.findChildViewById(rootView, id);
      if (mvipBtn == null) {
        break missingId;
      }

      id = R.id.oddsBtn;
      AppCompatButton oddsBtn = ViewBindings.findChildViewById(rootView, id);
      if (oddsBtn == null) {
        break missingId;
      }

      id = R.id.ovunBtn;
      AppCompatButton ovunBtn = ViewBindings.findChildViewById(rootView, id);
      if (ovunBtn == null) {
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

      // Throws ClassCastException if the bound view's root is not a RelativeLayout.
      return new FragmentVipBinding((RelativeLayout) rootView, RCviewNews, htftBtn, loadingLayout,
          loadingMore, mvipBtn, oddsBtn, ovunBtn, progressbar, swiperefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
