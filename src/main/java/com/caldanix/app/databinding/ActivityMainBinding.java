/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to typed final fields. Both
 * inflate overloads create the tree and hand its root to bind. bind first finds the app_bar_main
 * child and wraps it in its own AppBarMainBinding, then looks up the other twenty-five IDs one
 * after another. The first ID that is not found ends the search and is reported in a
 * NullPointerException, so a binding that is returned never has a null field. rootView and
 * drawerLayout end up holding the same DrawerLayout object.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A nested binding rather than a plain view, so the views inside the app_bar_main subtree are
   * reached through this field's own fields.
   */
  @NonNull
  public final AppBarMainBinding appBarMain;

  /**
   * The same object as rootView, made public. It is taken from the root argument itself, so it is
   * never looked up by ID and cannot cause the missing-view path.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout earnBtn;

  @NonNull
  public final RelativeLayout earnTelegram;

  @NonNull
  public final ImageView earnTelegramimg;

  @NonNull
  public final TextView earnnew;

  @NonNull
  public final RelativeLayout fbBtn;

  @NonNull
  public final RelativeLayout instaBtn;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final ImageView logoutimg;

  @NonNull
  public final RelativeLayout logoutrela;

  @NonNull
  public final RelativeLayout mailBtn;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final ImageView menuImage1;

  @NonNull
  public final ImageView menuImageAds;

  @NonNull
  public final ImageView menuImageFb;

  @NonNull
  public final ImageView menuImageIns;

  @NonNull
  public final ImageView menuImageMail;

  @NonNull
  public final ImageView menuImageWp;

  @NonNull
  public final ImageView menuLogo;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout privacyBtn;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final RelativeLayout userNa;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userSurname;

  @NonNull
  public final RelativeLayout wpBtn;

  /**
   * Private, so a binding exists only after bind has gathered all twenty-eight arguments; the
   * constructor only stores them.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBarMain,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout earnBtn,
      @NonNull RelativeLayout earnTelegram, @NonNull ImageView earnTelegramimg,
      @NonNull TextView earnnew, @NonNull RelativeLayout fbBtn, @NonNull RelativeLayout instaBtn,
      @NonNull TextView logoutBtn, @NonNull ImageView logoutimg, @NonNull RelativeLayout logoutrela,
      @NonNull RelativeLayout mailBtn, @NonNull ImageView menuImage, @NonNull ImageView menuImage1,
      @NonNull ImageView menuImageAds, @NonNull ImageView menuImageFb,
      @NonNull ImageView menuImageIns, @NonNull ImageView menuImageMail,
      @NonNull ImageView menuImageWp, @NonNull ImageView menuLogo, @NonNull NavigationView navView,
      @NonNull RelativeLayout privacyBtn, @NonNull RelativeLayout shareBtn,
      @NonNull RelativeLayout userNa, @NonNull TextView userName, @NonNull TextView userSurname,
      @NonNull RelativeLayout wpBtn) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.earnBtn = earnBtn;
    this.earnTelegram = earnTelegram;
    this.earnTelegramimg = earnTelegramimg;
    this.earnnew = earnnew;
    this.fbBtn = fbBtn;
    this.instaBtn = instaBtn;
    this.logoutBtn = logoutBtn;
    this.logoutimg = logoutimg;
    this.logoutrela = logoutrela;
    this.mailBtn = mailBtn;
    this.menuImage = menuImage;
    this.menuImage1 = menuImage1;
    this.menuImageAds = menuImageAds;
    this.menuImageFb = menuImageFb;
    this.menuImageIns = menuImageIns;
    this.menuImageMail = menuImageMail;
    this.menuImageWp = menuImageWp;
    this.menuLogo = menuLogo;
    this.navView = navView;
    this.privacyBtn = privacyBtn;
    this.shareBtn = shareBtn;
    this.userNa = userNa;
    this.userName = userName;
    this.userSurname = userSurname;
    this.wpBtn = wpBtn;
  }

  /**
   * Narrows the return type from View to DrawerLayout for callers that need drawer methods.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and false keeps the root detached. Inflating
    // with attach set to true would return the parent, and bind needs the DrawerLayout root
    // itself.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before it looks up the view. A null result breaks out with id still
    // holding the failing ID, so later lookups are skipped and only that ID is named in the
    // exception.
    missingId: {
      id = R.id.app_bar_main;
      // Kept as a plain View because it is handed straight to another binding's bind instead of
      // being stored as is.
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // The subtree is bound as soon as it is found, before any sibling lookup, and this result is
      // what the appBarMain field receives.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // No null check is needed because this is the root argument itself. A root that is not a
      // DrawerLayout fails here with a ClassCastException, before the remaining lookups run.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.earnBtn;
      RelativeLayout earnBtn = ViewBindings.findChildViewById(rootView, id);
      if (earnBtn == null) {
        break missingId;
      }

      id = R.id.earnTelegram;
      RelativeLayout earnTelegram = ViewBindings.findChildViewById(rootView, id);
      if (earnTelegram == null) {
        break missingId;
      }

      id = R.id.earnTelegramimg;
      ImageView earnTelegramimg = ViewBindings.findChildViewById(rootView, id);
      if (earnTelegramimg == null) {
        break missingId;
      }

      id = R.id.earnnew;
      TextView earnnew = ViewBindings.findChildViewById(rootView, id);
      if (earnnew == null) {
        break missingId;
      }

      id = R.id.fbBtn;
      RelativeLayout fbBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbBtn == null) {
        break missingId;
      }

      id = R.id.instaBtn;
      RelativeLayout instaBtn = ViewBindings.findChildViewById(rootView, id);
      if (instaBtn == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.logoutimg;
      ImageView logoutimg = ViewBindings.findChildViewById(rootView, id);
      if (logoutimg == null) {
        break missingId;
      }

      id = R.id.logoutrela;
      RelativeLayout logoutrela = ViewBindings.findChildViewById(rootView, id);
      if (logoutrela == null) {
        break missingId;
      }

      id = R.id.mailBtn;
      RelativeLayout mailBtn = ViewBindings.findChildViewById(rootView, id);
      if (mailBtn == null) {
        break missingId;
      }

      id = R.id.menuImage;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.menuImage1;
      ImageView menuImage1 = ViewBindings.findChildViewById(rootView, id);
      if (menuImage1 == null) {
        break missingId;
      }

      id = R.id.menuImageAds;
      ImageView menuImageAds = ViewBindings.findChildViewById(rootView, id);
      if (menuImageAds == null) {
        break missingId;
      }

      id = R.id.menuImageFb;
      ImageView menuImageFb = ViewBindings.findChildViewById(rootView, id);
      if (menuImageFb == null) {
        break missingId;
      }

      id = R.id.menuImageIns;
      ImageView menuImageIns = ViewBindings.findChildViewById(rootView, id);
      if (menuImageIns == null) {
        break missingId;
      }

      id = R.id.menuImageMail;
      ImageView menuImageMail = ViewBindings.findChildViewById(rootView, id);
      if (menuImageMail == null) {
        break missingId;
      }

      id = R.id.menuImageWp;
      ImageView menuImageWp = ViewBindings.findChildViewById(rootView, id);
      if (menuImageWp == null) {
        break missingId;
      }

      id = R.id.menuLogo;
      ImageView menuLogo = ViewBindings.findChildViewById(rootView, id);
      if (menuLogo == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // As with every lookup here, a view with this ID but a class other than NavigationView fails
      // with a ClassCastException instead of reaching the break.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.privacyBtn;
      RelativeLayout privacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyBtn == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      RelativeLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.userNa;
      RelativeLayout userNa = ViewBindings.findChildViewById(rootView, id);
      if (userNa == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userSurname;
      TextView userSurname = ViewBindings.findChildViewById(rootView, id);
      if (userSurname == null) {
        break missingId;
      }

      id = R.id.wpBtn;
      RelativeLayout wpBtn = ViewBindings.findChildViewById(rootView, id);
      if (wpBtn == null) {
        break missingId;
      }

      // The root is cast a second time here. It is the same object as drawerLayout, so the private
      // root and the public field point to one view.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout,
          earnBtn, earnTelegram, earnTelegramimg, earnnew, fbBtn, instaBtn, logoutBtn, logoutimg,
          logoutrela, mailBtn, menuImage, menuImage1, menuImageAds, menuImageFb, menuImageIns,
          menuImageMail, menuImageWp, menuLogo, navView, privacyBtn, shareBtn, userNa, userName,
          userSurname, wpBtn);
    }
    // The ID is turned into a resource name only on failure, for example
    // "com.caldanix.app:id/nav_view", so a successful bind does no name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so a caller never gets a DrawerLayout
    // binding with some of its views unfound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
