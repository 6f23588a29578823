/*
 * Holds typed references to the RelativeLayout root of news_layout and its five children: two
 * RelativeLayouts, two TextViews and an ImageView. The inflate overloads build the view tree and
 * pass it to bind, which resolves each child in turn. The private constructor only runs once all
 * five are found, so no field is null.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class NewsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout base;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView newstext;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView vewstitle;

  /**
   * Private, so every instance comes through bind with views it has already checked for null.
   */
  private NewsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout base,
      @NonNull ImageView flag, @NonNull TextView newstext, @NonNull RelativeLayout top,
      @NonNull TextView vewstitle) {
    this.rootView = rootView;
    this.base = base;
    this.flag = flag;
    this.newstext = newstext;
    this.top = top;
    this.vewstitle = vewstitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so layout params declared on the XML root go unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root for bind rather than the parent.
    // Passing true for attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.news_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id records the lookup underway, so a break names the first missing view in this order. If
    // base and flag resolve but newstext does not, the message names R.id.newstext.
    missingId: {
      id = R.id.base;
      RelativeLayout base = ViewBindings.findChildViewById(rootView, id);
      if (base == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.newstext;
      TextView newstext = ViewBindings.findChildViewById(rootView, id);
      if (newstext == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.vewstitle;
      TextView vewstitle = ViewBindings.findChildViewById(rootView, id);
      if (vewstitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the bound view is a RelativeLayout.
      return new NewsLayoutBinding((RelativeLayout) rootView, base, flag, newstext, top, vewstitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
