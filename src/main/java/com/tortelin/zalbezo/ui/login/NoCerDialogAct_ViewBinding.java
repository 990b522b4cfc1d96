/*
 * Assigns NoCerDialogAct's four view fields from its layout by id and nulls them on unbind; a
 * missing or mistyped view makes the lookup fail.
 */
package com.tortelin.zalbezo.ui.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class NoCerDialogAct_ViewBinding implements Unbinder {
  private NoCerDialogAct target;

  /**
   * Defaults the search root to the activity's decor view.
   */
  @UiThread
  public NoCerDialogAct_ViewBinding(NoCerDialogAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoCerDialogAct_ViewBinding(NoCerDialogAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.concel = Utils.findRequiredViewAsType(source, R.id.concel, "field 'concel'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoCerDialogAct target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.concel = null;
    target.confirm = null;
  }
}
