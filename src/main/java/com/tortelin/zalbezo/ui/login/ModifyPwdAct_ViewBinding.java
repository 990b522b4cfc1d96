/*
 * Fills ModifyPwdAct's six view fields from its layout by id and sets them back to null on unbind.
 * Each lookup fails if the view is missing or has another type.
 */
package com.tortelin.zalbezo.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class ModifyPwdAct_ViewBinding implements Unbinder {
  private ModifyPwdAct target;

  /**
   * Searches from the activity's window decor view, so the layout must already be set.
   */
  @UiThread
  public ModifyPwdAct_ViewBinding(ModifyPwdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdAct_ViewBinding(ModifyPwdAct target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The addAddress field is bound to the add_address id as a TextView.
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'psw'", EditText.class);
    target.etPwdTwice = Utils.findRequiredViewAsType(source, R.id.et_pwd_twice, "field 'etPwdTwice'", EditText.class);
    target.acbNext = Utils.findRequiredViewAsType(source, R.id.acb_next, "field 'acbNext'", AppCompatButton.class);
  }

  /**
   * target is cleared first, so a repeated call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.psw = null;
    target.etPwdTwice = null;
    target.acbNext = null;
  }
}
