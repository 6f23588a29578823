/*
 * Holds typed references to the RelativeLayout root of item_layout and its fifteen children: ten
 * TextViews, four inner RelativeLayouts and one ImageView. Callers either inflate through an
 * overload, which passes the new tree to bind, or call bind on a view already built from this
 * layout. bind resolves all fifteen ids before the private constructor runs, so the object exists
 * only when every child was found and no field is null.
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

public final class ItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout base;

  @NonNull
  public final RelativeLayout buyLy;

  @NonNull
  public final TextView date;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView leagueName;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ratioText;

  @NonNull
  public final ImageView resultImg;

  @NonNull
  public final RelativeLayout scoreLy;

  @NonNull
  public final TextView teamOne;

  @NonNull
  public final TextView teamOneScore;

  @NonNull
  public final TextView teamTwo;

  @NonNull
  public final TextView teamTwoScore;

  @NonNull
  public final RelativeLayout top;

  /**
   * Private; bind is the only caller and passes fifteen views it has already checked for null.
   */
  private ItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout base,
      @NonNull RelativeLayout buyLy, @NonNull TextView date, @NonNull RelativeLayout footer,
      @NonNull TextView infoText, @NonNull TextView leagueName, @NonNull TextView priceText,
      @NonNull TextView ratioText, @NonNull ImageView resultImg, @NonNull RelativeLayout scoreLy,
      @NonNull TextView teamOne, @NonNull TextView teamOneScore, @NonNull TextView teamTwo,
      @NonNull TextView teamTwoScore, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.base = base;
    this.buyLy = buyLy;
    this.date = date;
    this.footer = footer;
    this.infoText = infoText;
    this.leagueName = leagueName;
    this.priceText = priceText;
    this.ratioText = ratioText;
    this.resultImg = resultImg;
    this.scoreLy = scoreLy;
    this.teamOne = teamOne;
    this.teamOneScore = teamOneScore;
    this.teamTwo = teamTwo;
    this.teamTwoScore = teamTwoScore;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root that bind received and cast.
    return rootView;
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent layout params, and any declared in XML go
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root itself; attaching that way
    // would return parent, and bind would search and cast the wrong view. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id tracks the lookup in progress, so a break reports the first missing view in this order.
    // If the first thirteen lookups succeed and teamTwoScore is absent, the exception names
    // R.id.teamTwoScore, and top is never looked up.
    missingId: {
      // Lookups stay within rootView, so ids such as base and top that news_layout also uses still
      // resolve to this tree's own views.
      id = R.id.base;
      RelativeLayout base = ViewBindings.findChildViewById(rootView, id);
      if (base == null) {
        break missingId;
      }

      id = R.id.buyLy;
      RelativeLayout buyLy = ViewBindings.findChildViewById(rootView, id);
      if (buyLy == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.leagueName;
      TextView leagueName = ViewBindings.findChildViewById(rootView, id);
      if (leagueName == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.ratioText;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      // The resource id is result_img while the field is resultImg, so searching the layout for
      // resultImg finds nothing.
      id = R.id.result_img;
      ImageView resultImg = ViewBindings.findChildViewById(rootView, id);
      if (resultImg == null) {
        break missingId;
      }

      id = R.id.scoreLy;
      RelativeLayout scoreLy = ViewBindings.findChildViewById(rootView, id);
      if (scoreLy == null) {
        break missingId;
      }

      id = R.id.teamOne;
      TextView teamOne = ViewBindings.findChildViewById(rootView, id);
      if (teamOne == null) {
        break missingId;
      }

      id = R.id.teamOneScore;
      TextView teamOneScore = ViewBindings.findChildViewById(rootView, id);
      if (teamOneScore == null) {
        break missingId;
      }

      id = R.id.teamTwo;
      TextView teamTwo = ViewBindings.findChildViewById(rootView, id);
      if (teamTwo == null) {
        break missingId;
      }

      id = R.id.teamTwoScore;
      TextView teamTwoScore = ViewBindings.findChildViewById(rootView, id);
      if (teamTwoScore == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Throws ClassCastException unless the bound view is a RelativeLayout.
      return new ItemLayoutBinding((RelativeLayout) rootView, base, buyLy, date, footer, infoText,
          leagueName, priceText, ratioText, resultImg, scoreLy, teamOne, teamOneScore, teamTwo,
          teamTwoScore, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An absent child is reported as a NullPointerException that holds its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
