/*
 * Links LoginAct's fourteen view fields to the views with matching ids in its layout, and clears
 * them again on unbind. ButterKnife.bind(this) in LoginAct yields an instance of this class, and
 * LoginAct calls its unbind from onDestroy. Each lookup uses findRequiredViewAsType, which fails
 * if the id is missing or the view has another type, so the layout must hold all fourteen.
 */
package com.tortelin.zalbezo.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.view.VerficationCodeView;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public LoginAct_ViewBinding(LoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginAct_ViewBinding(LoginAct target, View source) {
    this.target = target;

    // The field named mTvVerficationLogin is bound to the tv_register id; LoginAct uses it as the
    // switch into SMS-code mode.
    target.mTvVerficationLogin = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvVerficationLogin'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.mTvForgotPwd = Utils.findRequiredViewAsType(source, R.id.tv_forgot_pwd, "field 'mTvForgotPwd'", TextView.class);
    target.mTvPswLogin = Utils.findRequiredViewAsType(source, R.id.tv_psw_login, "field 'mTvPswLogin'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mEtVerfication = Utils.findRequiredViewAsType(source, R.id.et_verfication_code, "field 'mEtVerfication'", EditText.class);
    target.mVerficationCodeView = Utils.findRequiredViewAsType(source, R.id.verfication_view, "field 'mVerficationCodeView'", VerficationCodeView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_hide_show, "field 'mCheckBox'", CheckBox.class);
    target.mAgreePrivacy = Utils.findRequiredViewAsType(source, R.id.cb_agree_privacy, "field 'mAgreePrivacy'", CheckBox.class);
    target.mLlPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'mLlPsw'", LinearLayout.class);
    target.mLlVerfication = Utils.findRequiredViewAsType(source, R.id.ll_verfication, "field 'mLlVerfication'", LinearLayout.class);
  }

  /**
   * Clears target before the fields, so a second unbind throws IllegalStateException instead of
   * running again; after this every LoginAct view field is null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVerficationLogin = null;
    target.etPhone = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.mTvForgotPwd = null;
    target.mTvPswLogin = null;
    target.mTvTips = null;
    target.mEtVerfication = null;
    target.mVerficationCodeView = null;
    target.tvPrivacy = null;
    target.mCheckBox = null;
    target.mAgreePrivacy = null;
    target.mLlPsw = null;
    target.mLlVerfication = null;
  }
}
