/*
 * Looks up the cancel, confirm, title and content views of a MyDialog by id, assigns them to its
 * fields, and nulls them again on unbind.
 */
package com.tortelin.zalbezo.widge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class MyDialog_ViewBinding implements Unbinder {
  private MyDialog target;

  @UiThread
  public MyDialog_ViewBinding(MyDialog target) {
    // Without an explicit root, the lookups search the dialog window's decor view, so those views
    // must already be in the dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDialog_ViewBinding(MyDialog target, View source) {
    this.target = target;

    target.concel = Utils.findRequiredViewAsType(source, R.id.concel, "field 'concel'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDialog target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.concel = null;
    target.confirm = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
