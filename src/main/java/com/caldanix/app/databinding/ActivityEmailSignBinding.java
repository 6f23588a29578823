/*
 * Binds the views of the activity_email_sign layout to typed final fields, so callers reach them
 * without doing their own lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up fifteen child IDs in a fixed order and stops at the first one it cannot
 * find. A binding is created only after every lookup succeeds, so none of its public fields is
 * ever null, and getRoot returns the RelativeLayout the tree was built on.
 */
package com.caldanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldanix.app.R;

public final class ActivityEmailSignBinding implements ViewBinding {
  /**
   * The root of the tree; it is private and reached only through getRoot, typed as the layout's
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final TextView loginWMail;

  @NonNull
  public final TextView loginyaz;

  @NonNull
  public final TextView loginyaz1;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText namesur;

  @NonNull
  public final TextView namesurText;

  @NonNull
  public final TextView passText;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView rePassText;

  @NonNull
  public final EditText rePassword;

  @NonNull
  public final TextView regTextBottom;

  @NonNull
  public final AppCompatButton signupBtn;

  /**
   * Private, so instances come only from bind, which passes each view after finding it; the
   * constructor only stores the references.
   */
  private ActivityEmailSignBinding(@NonNull RelativeLayout rootView, @NonNull EditText email,
      @NonNull TextView emailText, @NonNull RelativeLayout loginLayout,
      @NonNull TextView loginWMail, @NonNull TextView loginyaz, @NonNull TextView loginyaz1,
      @NonNull ImageView logo, @NonNull EditText namesur, @NonNull TextView namesurText,
      @NonNull TextView passText, @NonNull EditText password, @NonNull TextView rePassText,
      @NonNull EditText rePassword, @NonNull TextView regTextBottom,
      @NonNull AppCompatButton signupBtn) {
    this.rootView = rootView;
    this.email = email;
    this.emailText = emailText;
    this.loginLayout = loginLayout;
    this.loginWMail = loginWMail;
    this.loginyaz = loginyaz;
    this.loginyaz1 = loginyaz1;
    this.logo = logo;
    this.namesur = namesur;
    this.namesurText = namesurText;
    this.passText = passText;
    this.password = password;
    this.rePassText = rePassText;
    this.rePassword = rePassword;
    this.regTextBottom = regTextBottom;
    this.signupBtn = signupBtn;
  }

  /**
   * Returns the narrower RelativeLayout type in place of the plain View that ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailSignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is not attached anywhere and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, while false keeps
    // the root detached. Attaching by hand below means bind always gets the layout's own root,
    // since inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_email_sign, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailSignBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. When a lookup returns null, the break leaves this block
    // with id still naming the view that was not found, and the IDs after it are never checked.
    missingId: {
      id = R.id.email;
      // The result type is taken from the variable it is assigned to. If a view with this ID has a
      // different class, a ClassCastException is thrown here instead of taking the null path.
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.login_layout;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginWMail;
      TextView loginWMail = ViewBindings.findChildViewById(rootView, id);
      if (loginWMail == null) {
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

      id = R.id.namesur;
      EditText namesur = ViewBindings.findChildViewById(rootView, id);
      if (namesur == null) {
        break missingId;
      }

      id = R.id.namesurText;
      TextView namesurText = ViewBindings.findChildViewById(rootView, id);
      if (namesurText == null) {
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

      id = R.id.rePassText;
      TextView rePassText = ViewBindings.findChildViewById(rootView, id);
      if (rePassText == null) {
        break missingId;
      }

      id = R.id.rePassword;
      EditText rePassword = ViewBindings.findChildViewById(rootView, id);
      if (rePassword == null) {
        break missingId;
      }

      id = R.id.regTextBottom;
      TextView regTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (regTextBottom == null) {
        break missingId;
      }

      id = R.id.signupBtn;
      AppCompatButton signupBtn = ViewBindings.findChildViewById(rootView, id);
      if (signupBtn == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a RelativeLayout fails after all fifteen
      // lookups have passed.
      return new ActivityEmailSignBinding((RelativeLayout) rootView, email, emailText, loginLayout,
          loginWMail, loginyaz, loginyaz1, logo, namesur, namesurText, passText, password,
          rePassText, rePassword, regTextBottom, signupBtn);
    }
    // Only the failing ID is resolved to a name, for example "com.caldanix.app:id/email". This
    // keeps the resource lookup off the success path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with only some of
    // its views found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
