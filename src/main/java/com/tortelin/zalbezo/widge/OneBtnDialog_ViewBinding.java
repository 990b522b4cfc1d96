/*
 * Assigns OneBtnDialog's concel, confirm, tvTitle and tvContent fields from views found by id
 * under a root, and clears them on unbind. ButterKnife.bind(this, view) in the dialog supplies the
 * inflated layout as that root.
 */
package com.tortelin.zalbezo.widge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class OneBtnDialog_ViewBinding implements Unbinder {
  private OneBtnDialog target;

  @UiThread
  public OneBtnDialog_ViewBinding(OneBtnDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneBtnDialog_ViewBinding(OneBtnDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not a TextView, so the layout must
    // define all four.
    target.concel = Utils.findRequiredViewAsType(source, R.id.concel, "field 'concel'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneBtnDialog target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.concel = null;
    target.confirm = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
