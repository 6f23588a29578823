/*
 * Gives typed, non-null access to five children of the fragment_paid layout under a
 * ConstraintLayout root: a RecyclerView, a SwipeRefreshLayout, two ProgressBars and a
 * RelativeLayout. inflate builds the tree and passes its root to bind. bind finds each child by
 * id, throws on the first missing one, and otherwise constructs the instance.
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

public final class FragmentPaidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView RCviewPaid;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingMorePaid;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SwipeRefreshLayout swiperefreshpaid;

  /**
   * Private, so instances come only from bind after all five lookups returned non-null views.
   */
  private FragmentPaidBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView RCviewPaid,
      @NonNull RelativeLayout loadingLayout, @NonNull ProgressBar loadingMorePaid,
      @NonNull ProgressBar progressbar, @NonNull SwipeRefreshLayout swiperefreshpaid) {
    this.rootView = rootView;
    this.RCviewPaid = RCviewPaid;
    this.loadingLayout = loadingLayout;
    this.loadingMorePaid = loadingMorePaid;
    this.progressbar = progressbar;
    this.swiperefreshpaid = swiperefreshpaid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentPaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned while parent still sets its
    // LayoutParams; attaching is done by hand and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_paid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up RCviewPaid, loadingLayout, loadingMorePaid, progressbar and swiperefreshpaid in that
   * order. Example: if only loadingMorePaid is absent, the message ends in id/loadingMorePaid.
   */
  @NonNull
  public static FragmentPaidBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.RCviewPaid;
      RecyclerView RCviewPaid = ViewBindings.findChildViewById(rootView, id);
      if (RCviewPaid == null) {
        break missingId;
      }

      // loadingLayout and progressbar share ids with fragment_free, but each lookup searches only
      // below this rootView, so the two bindings do not pick up each other's views.
      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingMorePaid;
      ProgressBar loadingMorePaid = ViewBindings.findChildViewById(rootView, id);
      if (loadingMorePaid == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.swiperefreshpaid;
      SwipeRefreshLayout swiperefreshpaid = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshpaid == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new FragmentPaidBinding((ConstraintLayout) rootView, RCviewPaid, loadingLayout,
          loadingMorePaid, progressbar, swiperefreshpaid);
    }
    // Reached only by a break, with id still set to the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
