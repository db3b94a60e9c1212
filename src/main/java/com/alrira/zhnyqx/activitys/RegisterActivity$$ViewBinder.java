/*
 * Binds RegisterActivity's seven view fields to their layout ids and wires the receive and login
 * buttons to the activity's onViewClicked through debounced click listeners. bind looks up each
 * view as required and casts it to the field's type, so a missing id or a wrong widget type fails
 * during binding. unbind clears the same seven fields so the activity stops holding the views.
 */
package com.alrira.zhnyqx.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alrira.zhnyqx.R;

public class RegisterActivity$$ViewBinder<T extends com.alrira.zhnyqx.activitys.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_txt_id, "field 'mTitleTxtId'");
    target.mTitleTxtId = finder.castView(view, R.id.title_txt_id, "field 'mTitleTxtId'");
    view = finder.findRequiredView(source, R.id.toolbar_id, "field 'mToolbarId'");
    target.mToolbarId = finder.castView(view, R.id.toolbar_id, "field 'mToolbarId'");
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'mEtPhonenum'");
    target.mEtPhonenum = finder.castView(view, R.id.et_phonenum, "field 'mEtPhonenum'");
    // The description names both the field and the handler, because this one view fills mReceiveBt
    // and is also a click target; the listener is set on the view found here.
    view = finder.findRequiredView(source, R.id.receive_bt, "field 'mReceiveBt' and method 'onViewClicked'");
    target.mReceiveBt = finder.castView(view, R.id.receive_bt, "field 'mReceiveBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_verifyCode, "field 'mEtVerifyCode'");
    target.mEtVerifyCode = finder.castView(view, R.id.et_verifyCode, "field 'mEtVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onViewClicked'");
    target.mLoginButton = finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    // Both buttons share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners set in bind are left on the views.
    target.mTitleTxtId = null;
    target.mToolbarId = null;
    target.mEtPhonenum = null;
    target.mReceiveBt = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mLoginButton = null;
  }
}
