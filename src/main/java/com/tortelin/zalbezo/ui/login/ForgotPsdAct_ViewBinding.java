/*
 * Binds the eleven view fields that ForgotPsdAct declares with @BindView, and clears them on
 * unbind. The one-argument constructor searches the activity's decor view, so it can only run once
 * the content view is set. Each lookup throws if its id is absent or its view has the wrong type.
 * The ids here are the same ones the activity's annotations name, so the two lists have to change
 * together.
 */
package com.tortelin.zalbezo.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.view.VerficationCodeView;

public class ForgotPsdAct_ViewBinding implements Unbinder {
  private ForgotPsdAct target;

  @UiThread
  public ForgotPsdAct_ViewBinding(ForgotPsdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPsdAct_ViewBinding(ForgotPsdAct target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The layout must hold the app's VerficationCodeView at verfication_view; a plainer view would
    // fail the type check, and the activity calls its listener and timer methods.
    target.mVerficationView = Utils.findRequiredViewAsType(source, R.id.verfication_view, "field 'mVerficationView'", VerficationCodeView.class);
    // The field name mBtnSave maps to the id acb_next, so the activity's save button is the
    // layout's acb_next.
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'mBtnSave'", AppCompatButton.class);
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditText.class);
    target.mCbPwdHideAndShow = Utils.findRequiredViewAsType(source, R.id.iv_hide_show, "field 'mCbPwdHideAndShow'", CheckBox.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPsdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind throws above.
    this.target = null;

    // After these nulls, any listener in the activity that still touches a view field, such as
    // checkSubmit reading mBtnSave, would hit a null reference.
    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.etPhone = null;
    target.etCode = null;
    target.mVerficationView = null;
    target.mBtnSave = null;
    target.activityLogin = null;
    target.mEtNewPwd = null;
    target.mCbPwdHideAndShow = null;
    target.mIvDelete = null;
  }
}
