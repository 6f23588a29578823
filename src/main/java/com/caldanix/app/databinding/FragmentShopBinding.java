/*
 * Holds typed references to the RelativeLayout root of the fragment_shop layout and to its seven
 * AppCompatButton children. Callers get an instance from an inflate overload, which builds the
 * view tree and hands it to bind, or from bind on a tree already inflated from this layout. bind
 * looks up every child before the constructor runs, so each public field is non-null for the life
 * of the object.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buyDiamondBtn;

  @NonNull
  public final AppCompatButton htftBtn;

  @NonNull
  public final AppCompatButton oddsBtn;

  @NonNull
  public final AppCompatButton ovunBtn;

  @NonNull
  public final AppCompatButton packet1btn;

  @NonNull
  public final AppCompatButton packet2btn;

  @NonNull
  public final AppCompatButton platBtn;

  /**
   * Private, so instances only come from bind, which passes it no null argument.
   */
  private FragmentShopBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buyDiamondBtn, @NonNull AppCompatButton htftBtn,
      @NonNull AppCompatButton oddsBtn, @NonNull AppCompatButton ovunBtn,
      @NonNull AppCompatButton packet1btn, @NonNull AppCompatButton packet2btn,
      @NonNull AppCompatButton platBtn) {
    this.rootView = rootView;
    this.buyDiamondBtn = buyDiamondBtn;
    this.htftBtn = htftBtn;
    this.oddsBtn = oddsBtn;
    this.ovunBtn = ovunBtn;
    this.packet1btn = packet1btn;
    this.packet2btn = packet2btn;
    this.platBtn = platBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind was given, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params declared on the root of the XML get no container
    // to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false: parent only supplies layout params here, and the inflated root itself,
    // not the parent, must reach bind and its cast. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id always holds the id being tried, so after a break it names the first missing view in this
    // order. If buyDiamondBtn and htftBtn resolve but oddsBtn does not, the message names
    // R.id.oddsBtn.
    missingId: {
      id = R.id.buyDiamondBtn;
      AppCompatButton buyDiamondBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyDiamondBtn == null) {
        break missingId;
      }

      id = R.id.htftBtn;
      AppCompatButton htftBtn = ViewBindings.findChildViewById(rootView, id);
      if (htftBtn == null) {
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

      id = R.id.packet1btn;
      AppCompatButton packet1btn = ViewBindings.findChildViewById(rootView, id);
      if (packet1btn == null) {
        break missingId;
      }

      id = R.id.packet2btn;
      AppCompatButton packet2btn = ViewBindings.findChildViewById(rootView, id);
      if (packet2btn == null) {
        break missingId;
      }

      id = R.id.platBtn;
      AppCompatButton platBtn = ViewBindings.findChildViewById(rootView, id);
      if (platBtn == null) {
        break missingId;
      }

      // The bound view must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentShopBinding((RelativeLayout) rootView, buyDiamondBtn, htftBtn, oddsBtn,
          ovunBtn, packet1btn, packet2btn, platBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
