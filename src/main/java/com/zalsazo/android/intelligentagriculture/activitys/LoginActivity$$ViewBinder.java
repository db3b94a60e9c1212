/*
 * Wires the login screen's views into a LoginActivity. bind looks up each view by id in source
 * through the ButterKnife Finder, casts it and stores it in the matching field of target. It also
 * hooks click handlers onto the remember-password, login and register views. unbind clears the
 * same eleven fields, so the activity stops holding the views.
 */
package com.zalsazo.android.intelligentagriculture.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsazo.android.intelligentagriculture.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails with the quoted description, which names the
   * field (and the method, for clickable views). The shared local view is reused so that each
   * listener goes onto the same view that was just stored.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.title_txt_id, "field 'mTitleTxtId'");
    target.mTitleTxtId = finder.castView(view, R.id.title_txt_id, "field 'mTitleTxtId'");
    view = finder.findRequiredView(source, R.id.remember_password, "field 'mRememberPassword' and method 'onRemPasswordClicked'");
    target.mRememberPassword = finder.castView(view, R.id.remember_password, "field 'mRememberPassword'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onRemPasswordClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemPasswordClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword'");
    target.mForgetPassword = finder.castView(view, R.id.forget_password, "field 'mForgetPassword'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onLoginClicked'");
    target.mLoginButton = finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    // The same debouncing applies here, so a double tap on the login button sends one login
    // request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'onRegisterClicked'");
    target.mRegisterButton = finder.castView(view, R.id.register_button, "field 'mRegisterButton'");
    // Register clicks are debounced the same way, so a double tap opens one registration screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_id, "field 'mToolbarId'");
    target.mToolbarId = finder.castView(view, R.id.toolbar_id, "field 'mToolbarId'");
    view = finder.findRequiredView(source, R.id.blog_view, "field 'mBlogView'");
    target.mBlogView = finder.castView(view, R.id.blog_view, "field 'mBlogView'");
    view = finder.findRequiredView(source, R.id.wechat_view, "field 'mWechatView'");
    target.mWechatView = finder.castView(view, R.id.wechat_view, "field 'mWechatView'");
    view = finder.findRequiredView(source, R.id.qq_view, "field 'mQqView'");
    target.mQqView = finder.castView(view, R.id.qq_view, "field 'mQqView'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mAccount = null;
    target.mPassword = null;
    target.mTitleTxtId = null;
    target.mRememberPassword = null;
    target.mForgetPassword = null;
    target.mLoginButton = null;
    target.mRegisterButton = null;
    target.mToolbarId = null;
    target.mBlogView = null;
    target.mWechatView = null;
    target.mQqView = null;
  }
}
