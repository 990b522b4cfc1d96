/*
 * Binds EarNameAct's title, add-address text, toolbar, name input and save button into its fields,
 * and nulls them on unbind. A missing or wrongly typed view makes the constructor throw. A second
 * unbind throws because target is already cleared.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class EarNameAct_ViewBinding implements Unbinder {
  private EarNameAct target;

  @UiThread
  public EarNameAct_ViewBinding(EarNameAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarNameAct_ViewBinding(EarNameAct target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // etName must be an EditText in the layout, unlike the other TextView lookups, or binding
    // fails here.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarNameAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.etName = null;
    target.tvSave = null;
  }
}
