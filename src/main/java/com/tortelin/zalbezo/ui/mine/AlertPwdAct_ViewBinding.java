/*
 * Binds AlertPwdAct's three EditText fields (psw, etNewPwd and etNewPwdTwice) plus the acb_next
 * AppCompatButton, and nulls all four in unbind. The constructor without a source view searches
 * the window's decor view. unbind throws IllegalStateException if this binding was already
 * cleared.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class AlertPwdAct_ViewBinding implements Unbinder {
  private AlertPwdAct target;

  @UiThread
  public AlertPwdAct_ViewBinding(AlertPwdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertPwdAct_ViewBinding(AlertPwdAct target, View source) {
    this.target = target;

    // All three inputs are bound as EditText, so their ids must resolve to EditText views or
    // findRequiredViewAsType fails.
    target.psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'psw'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etNewPwdTwice = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_twice, "field 'etNewPwdTwice'", EditText.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertPwdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psw = null;
    target.etNewPwd = null;
    target.etNewPwdTwice = null;
    target.acbNext = null;
  }
}
