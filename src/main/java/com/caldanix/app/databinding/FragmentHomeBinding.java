/*
 * Gives typed, non-null access to eight children of the fragment_home layout under a
 * RelativeLayout root. These are two RelativeLayouts, a FrameLayout and five AppCompatButtons.
 * inflate builds the tree and passes its root to bind. bind finds each child by id in a fixed
 * order, throws on the first one missing, and otherwise builds the instance through the private
 * constructor.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomMenu;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final AppCompatButton freeBtn;

  @NonNull
  public final AppCompatButton paidBtn;

  @NonNull
  public final RelativeLayout sectionMenu;

  @NonNull
  public final AppCompatButton shopBtn;

  @NonNull
  public final AppCompatButton vipBtn;

  @NonNull
  public final AppCompatButton wonBtn;

  /**
   * Private, so instances exist only after bind has found all eight views.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomMenu, @NonNull FrameLayout fragmentLayout,
      @NonNull AppCompatButton freeBtn, @NonNull AppCompatButton paidBtn,
      @NonNull RelativeLayout sectionMenu, @NonNull AppCompatButton shopBtn,
      @NonNull AppCompatButton vipBtn, @NonNull AppCompatButton wonBtn) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
    this.fragmentLayout = fragmentLayout;
    this.freeBtn = freeBtn;
    this.paidBtn = paidBtn;
    this.sectionMenu = sectionMenu;
    this.shopBtn = shopBtn;
    this.vipBtn = vipBtn;
    this.wonBtn = wonBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, the parent every field was found under.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes produce no LayoutParams and the
    // root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can build the root's LayoutParams; attachToRoot
    // stays false so the layout root comes back for bind. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks bottom_menu, fragmentLayout, freeBtn, paidBtn, sectionMenu, shopBtn, vipBtn and wonBtn
   * in that order. If sectionMenu and wonBtn were both absent, only sectionMenu would be named.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The id resource is bottom_menu while the field is bottomMenu, so an error for this view
      // names bottom_menu.
      id = R.id.bottom_menu;
      RelativeLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.fragmentLayout;
      FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.freeBtn;
      // The helper's result is cast to AppCompatButton, so a view with this id of another type
      // throws ClassCastException rather than reaching the null check.
      AppCompatButton freeBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeBtn == null) {
        break missingId;
      }

      id = R.id.paidBtn;
      AppCompatButton paidBtn = ViewBindings.findChildViewById(rootView, id);
      if (paidBtn == null) {
        break missingId;
      }

      id = R.id.sectionMenu;
      RelativeLayout sectionMenu = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenu == null) {
        break missingId;
      }

      id = R.id.shopBtn;
      AppCompatButton shopBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopBtn == null) {
        break missingId;
      }

      id = R.id.vipBtn;
      AppCompatButton vipBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipBtn == null) {
        break missingId;
      }

      id = R.id.wonBtn;
      AppCompatButton wonBtn = ViewBindings.findChildViewById(rootView, id);
      if (wonBtn == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentHomeBinding((RelativeLayout) rootView, bottomMenu, fragmentLayout, freeBtn,
          paidBtn, sectionMenu, shopBtn, vipBtn, wonBtn);
    }
    // id holds the id whose lookup failed, so the message names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
