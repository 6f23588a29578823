/*
 * Binds the dialog_purchase layout to twenty-two typed fields under a RelativeLayout root: four
 * Buttons and eighteen TextViews. Both inflate overloads inflate R.layout.dialog_purchase and pass
 * the root to bind, which is the only caller of the private constructor. bind resolves every ID in
 * the same order the fields are declared and stops at the first one that is absent. It then throws
 * a NullPointerException carrying that ID's resource name, so a binding it returns never holds a
 * null field.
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

public final class DialogPurchaseBinding implements ViewBinding {
  /**
   * Root of the inflated dialog tree, exposed only through getRoot; bind casts the incoming view
   * to RelativeLayout, so any other root class fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView Access;

  @NonNull
  public final TextView mont1;

  @NonNull
  public final TextView mont2;

  @NonNull
  public final TextView mont3;

  @NonNull
  public final TextView mont31;

  @NonNull
  public final TextView mont32;

  @NonNull
  public final TextView mont33;

  @NonNull
  public final TextView mont34;

  @NonNull
  public final TextView mont4;

  @NonNull
  public final TextView mont5;

  @NonNull
  public final TextView mont6;

  @NonNull
  public final TextView mont61;

  @NonNull
  public final TextView mont62;

  @NonNull
  public final TextView mont63;

  @NonNull
  public final TextView mont64;

  @NonNull
  public final TextView mont7;

  @NonNull
  public final TextView mont8;

  @NonNull
  public final Button monthlyBtn;

  @NonNull
  public final TextView selectyourplan;

  @NonNull
  public final Button sixMonthBtn;

  @NonNull
  public final Button threeMonthBtn;

  @NonNull
  public final Button yearlyBtn;

  /**
   * Seventeen TextView parameters run in a row from Access to mont8, followed by monthlyBtn,
   * selectyourplan and the three remaining Buttons. Since most arguments share a type, a reordered
   * call in bind still compiles but puts views in the wrong fields. The argument order must stay
   * aligned with this parameter list.
   */
  private DialogPurchaseBinding(@NonNull RelativeLayout rootView, @NonNull TextView Access,
      @NonNull TextView mont1, @NonNull TextView mont2, @NonNull TextView mont3,
      @NonNull TextView mont31, @NonNull TextView mont32, @NonNull TextView mont33,
      @NonNull TextView mont34, @NonNull TextView mont4, @NonNull TextView mont5,
      @NonNull TextView mont6, @NonNull TextView mont61, @NonNull TextView mont62,
      @NonNull TextView mont63, @NonNull TextView mont64, @NonNull TextView mont7,
      @NonNull TextView mont8, @NonNull Button monthlyBtn, @NonNull TextView selectyourplan,
      @NonNull Button sixMonthBtn, @NonNull Button threeMonthBtn, @NonNull Button yearlyBtn) {
    this.rootView = rootView;
    this.Access = Access;
    this.mont1 = mont1;
    this.mont2 = mont2;
    this.mont3 = mont3;
    this.mont31 = mont31;
    this.mont32 = mont32;
    this.mont33 = mont33;
    this.mont34 = mont34;
    this.mont4 = mont4;
    this.mont5 = mont5;
    this.mont6 = mont6;
    this.mont61 = mont61;
    this.mont62 = mont62;
    this.mont63 = mont63;
    this.mont64 = mont64;
    this.mont7 = mont7;
    this.mont8 = mont8;
    this.monthlyBtn = monthlyBtn;
    this.selectyourplan = selectyourplan;
    this.sixMonthBtn = sixMonthBtn;
    this.threeMonthBtn = threeMonthBtn;
    this.yearlyBtn = yearlyBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is returned unattached and its layout_* attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attaching is done by addView below so
    // that bind receives the dialog's own root, not parent. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in declaration order and stop at the first null. For example, if Access is
      // present but mont1 and mont8 are both absent, only mont1 is reported. id holds the ID under
      // test whenever the break fires.
      id = R.id.Access;
      TextView Access = ViewBindings.findChildViewById(rootView, id);
      if (Access == null) {
        break missingId;
      }

      id = R.id.mont1;
      TextView mont1 = ViewBindings.findChildViewById(rootView, id);
      if (mont1 == null) {
        break missingId;
      }

      id = R.id.mont2;
      TextView mont2 = ViewBindings.findChildViewById(rootView, id);
      if (mont2 == null) {
        break missingId;
      }

      id = R.id.mont3;
      TextView mont3 = ViewBindings.findChildViewById(rootView, id);
      if (mont3 == null) {
        break missingId;
      }

      id = R.id.mont31;
      TextView mont31 = ViewBindings.findChildViewById(rootView, id);
      if (mont31 == null) {
        break missingId;
      }

      id = R.id.mont32;
      TextView mont32 = ViewBindings.findChildViewById(rootView, id);
      if (mont32 == null) {
        break missingId;
      }

      id = R.id.mont33;
      TextView mont33 = ViewBindings.findChildViewById(rootView, id);
      if (mont33 == null) {
        break missingId;
      }

      id = R.id.mont34;
      TextView mont34 = ViewBindings.findChildViewById(rootView, id);
      if (mont34 == null) {
        break missingId;
      }

      id = R.id.mont4;
      TextView mont4 = ViewBindings.findChildViewById(rootView, id);
      if (mont4 == null) {
        break missingId;
      }

      id = R.id.mont5;
      TextView mont5 = ViewBindings.findChildViewById(rootView, id);
      if (mont5 == null) {
        break missingId;
      }

      id = R.id.mont6;
      TextView mont6 = ViewBindings.findChildViewById(rootView, id);
      if (mont6 == null) {
        break missingId;
      }

      id = R.id.mont61;
      TextView mont61 = ViewBindings.findChildViewById(rootView, id);
      if (mont61 == null) {
        break missingId;
      }

      id = R.id.mont62;
      TextView mont62 = ViewBindings.findChildViewById(rootView, id);
      if (mont62 == null) {
        break missingId;
      }

      id = R.id.mont63;
      TextView mont63 = ViewBindings.findChildViewById(rootView, id);
      if (mont63 == null) {
        break missingId;
      }

      id = R.id.mont64;
      TextView mont64 = ViewBindings.findChildViewById(rootView, id);
      if (mont64 == null) {
        break missingId;
      }

      id = R.id.mont7;
      TextView mont7 = ViewBindings.findChildViewById(rootView, id);
      if (mont7 == null) {
        break missingId;
      }

      id = R.id.mont8;
      TextView mont8 = ViewBindings.findChildViewById(rootView, id);
      if (mont8 == null) {
        break missingId;
      }

      // Declared as Button, so any Button subclass placed under this ID satisfies the lookup. A
      // view of an unrelated class throws ClassCastException instead.
      id = R.id.monthlyBtn;
      Button monthlyBtn = ViewBindings.findChildViewById(rootView, id);
      if (monthlyBtn == null) {
        break missingId;
      }

      id = R.id.selectyourplan;
      TextView selectyourplan = ViewBindings.findChildViewById(rootView, id);
      if (selectyourplan == null) {
        break missingId;
      }

      id = R.id.sixMonthBtn;
      Button sixMonthBtn = ViewBindings.findChildViewById(rootView, id);
      if (sixMonthBtn == null) {
        break missingId;
      }

      id = R.id.threeMonthBtn;
      Button threeMonthBtn = ViewBindings.findChildViewById(rootView, id);
      if (threeMonthBtn == null) {
        break missingId;
      }

      id = R.id.yearlyBtn;
      Button yearlyBtn = ViewBindings.findChildViewById(rootView, id);
      if (yearlyBtn == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned a view; the cast assumes the layout
      // root is a RelativeLayout.
      return new DialogPurchaseBinding((RelativeLayout) rootView, Access, mont1, mont2, mont3, mont31,
          mont32, mont33, mont34, mont4, mont5, mont6, mont61, mont62, mont63, mont64, mont7, mont8,
          monthlyBtn, selectyourplan, sixMonthBtn, threeMonthBtn, yearlyBtn);
    }
    // For example, with mont61 absent the checks stop after mont6 and the message names an ID such
    // as com.caldanix.app:id/mont61. Later IDs such as yearlyBtn are not checked at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
