/*
 * Binds the activity_sign layout to fifteen typed child-view fields under a RelativeLayout root,
 * so callers reach each view without doing their own lookups. Both inflate overloads build the
 * tree from R.layout.activity_sign and pass its root to bind, and bind is the only path to the
 * private constructor. bind resolves each required ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. Any binding it returns therefore has
 * every field set to a non-null view of the declared type.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;
import com.facebook.login.widget.LoginButton;

public final class ActivitySignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final LoginButton fbBtn;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final RelativeLayout loginWGoogle;

  @NonNull
  public final TextView loginWMail;

  @NonNull
  public final RelativeLayout loginWfacebook;

  @NonNull
  public final TextView loginyaz;

  @NonNull
  public final TextView loginyaz1;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout orLiner;

  @NonNull
  public final TextView passText;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView regTextBottom;

  @NonNull
  public final AppCompatButton signinBtn;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind after all lookups have succeeded. The arguments are
   * positional and many share a type: six TextViews, two EditTexts and three RelativeLayout
   * children. Swapping two of them in bind's constructor call still compiles but attaches views to
   * the wrong fields.
   */
  private ActivitySignBinding(@NonNull RelativeLayout rootView, @NonNull EditText email,
      @NonNull LoginButton fbBtn, @NonNull RelativeLayout loginLayout,
      @NonNull RelativeLayout loginWGoogle, @NonNull TextView loginWMail,
      @NonNull RelativeLayout loginWfacebook, @NonNull TextView loginyaz,
      @NonNull TextView loginyaz1, @NonNull ImageView logo, @NonNull LinearLayout orLiner,
      @NonNull TextView passText, @NonNull EditText password, @NonNull TextView regTextBottom,
      @NonNull AppCompatButton signinBtn, @NonNull TextView textView) {
    this.rootView = rootView;
    this.email = email;
    this.fbBtn = fbBtn;
    this.loginLayout = loginLayout;
    this.loginWGoogle = loginWGoogle;
    this.loginWMail = loginWMail;
    this.loginWfacebook = loginWfacebook;
    this.loginyaz = loginyaz;
    this.loginyaz1 = loginyaz1;
    this.logo = logo;
    this.orLiner = orLiner;
    this.passText = passText;
    this.password = password;
    this.regTextBottom = regTextBottom;
    this.signinBtn = signinBtn;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes have no container to resolve against,
    // and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params for the root. Attaching is forced off so that
    // inflate returns the layout root rather than parent. Attaching then happens through addView,
    // so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_sign, parent, false);
    // Setting attachToParent to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks stop at the first null, so if both email and password are absent only email is
      // reported. id always holds the ID being tested when the break fires.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fb_btn;
      // The lookup's generic result is cast to the declared type, so a view of another class under
      // fb_btn throws ClassCastException here instead of reaching the missing-ID message.
      LoginButton fbBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbBtn == null) {
        break missingId;
      }

      id = R.id.login_layout;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginWGoogle;
      RelativeLayout loginWGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginWGoogle == null) {
        break missingId;
      }

      id = R.id.loginWMail;
      TextView loginWMail = ViewBindings.findChildViewById(rootView, id);
      if (loginWMail == null) {
        break missingId;
      }

      id = R.id.loginWfacebook;
      RelativeLayout loginWfacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginWfacebook == null) {
        break missingId;
      }

      id = R.id.loginyaz;
      TextView loginyaz = ViewBindings.findChildViewById(rootView, id);
      if (loginyaz == null) {
        break missingId;
      }

      id = R.id.loginyaz1;
      TextView loginyaz1 = ViewBindings.findChildViewById(rootView, id);
      if (loginyaz1 == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.orLiner;
      LinearLayout orLiner = ViewBindings.findChildViewById(rootView, id);
      if (orLiner == null) {
        break missingId;
      }

      id = R.id.passText;
      TextView passText = ViewBindings.findChildViewById(rootView, id);
      if (passText == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.regTextBottom;
      TextView regTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (regTextBottom == null) {
        break missingId;
      }

      id = R.id.signinBtn;
      AppCompatButton signinBtn = ViewBindings.findChildViewById(rootView, id);
      if (signinBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned a view.
      return new ActivitySignBinding((RelativeLayout) rootView, email, fbBtn, loginLayout,
          loginWGoogle, loginWMail, loginWfacebook, loginyaz, loginyaz1, logo, orLiner, passText,
          password, regTextBottom, signinBtn, textView);
    }
    // For example, a layout with email but no fb_btn breaks at the second check with id set to
    // R.id.fb_btn. The message then ends with a name such as com.caldanix.app:id/fb_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
