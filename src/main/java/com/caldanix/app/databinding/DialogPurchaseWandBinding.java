/*
 * Gives typed, non-null access to the seven children of the dialog_purchase_wand layout, five
 * Buttons and two TextViews, under a RelativeLayout root. inflate builds the tree from the layout
 * resource and hands its root to bind. bind finds each child by id and throws at the first absent
 * one, naming it. Otherwise it builds the instance through the private constructor, so every field
 * is set.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class DialogPurchaseWandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buydia;

  @NonNull
  public final Button purchase100;

  @NonNull
  public final Button purchase1000;

  @NonNull
  public final Button purchase10000;

  @NonNull
  public final Button purchase500;

  @NonNull
  public final Button purchase5000;

  @NonNull
  public final TextView selectyourplan;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private DialogPurchaseWandBinding(@NonNull RelativeLayout rootView, @NonNull TextView buydia,
      @NonNull Button purchase100, @NonNull Button purchase1000, @NonNull Button purchase10000,
      @NonNull Button purchase500, @NonNull Button purchase5000,
      @NonNull TextView selectyourplan) {
    this.rootView = rootView;
    this.buydia = buydia;
    this.purchase100 = purchase100;
    this.purchase1000 = purchase1000;
    this.purchase10000 = purchase10000;
    this.purchase500 = purchase500;
    this.purchase5000 = purchase5000;
    this.selectyourplan = selectyourplan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, the parent every field was found under.
    return rootView;
  }

  @NonNull
  public static DialogPurchaseWandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseWandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater size the root for parent while
    // still returning the layout root; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_purchase_wand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in the order buydia, purchase100, purchase1000, purchase10000,
   * purchase500, purchase5000, selectyourplan. If both purchase500 and selectyourplan were absent,
   * the error would name only purchase500, the first to fail.
   */
  @NonNull
  public static DialogPurchaseWandBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.buydia;
      TextView buydia = ViewBindings.findChildViewById(rootView, id);
      if (buydia == null) {
        break missingId;
      }

      id = R.id.purchase100;
      // A view with this id that is not a Button fails the cast from the generic helper with
      // ClassCastException before the null check.
      Button purchase100 = ViewBindings.findChildViewById(rootView, id);
      if (purchase100 == null) {
        break missingId;
      }

      id = R.id.purchase1000;
      Button purchase1000 = ViewBindings.findChildViewById(rootView, id);
      if (purchase1000 == null) {
        break missingId;
      }

      id = R.id.purchase10000;
      Button purchase10000 = ViewBindings.findChildViewById(rootView, id);
      if (purchase10000 == null) {
        break missingId;
      }

      id = R.id.purchase500;
      Button purchase500 = ViewBindings.findChildViewById(rootView, id);
      if (purchase500 == null) {
        break missingId;
      }

      id = R.id.purchase5000;
      Button purchase5000 = ViewBindings.findChildViewById(rootView, id);
      if (purchase5000 == null) {
        break missingId;
      }

      id = R.id.selectyourplan;
      TextView selectyourplan = ViewBindings.findChildViewById(rootView, id);
      if (selectyourplan == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new DialogPurchaseWandBinding((RelativeLayout) rootView, buydia, purchase100,
          purchase1000, purchase10000, purchase500, purchase5000, selectyourplan);
    }
    // id still holds the id of the lookup that returned null, which getResourceName turns into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
