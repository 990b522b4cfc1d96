/*
 * Looks up CompleteAct's name, birthday, address and submit views in the given view tree and
 * stores them in the activity's fields, then nulls them on unbind. All binding happens in the
 * constructor, so the layout has to be inflated first.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class CompleteAct_ViewBinding implements Unbinder {
  private CompleteAct target;

  @UiThread
  public CompleteAct_ViewBinding(CompleteAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteAct_ViewBinding(CompleteAct target, View source) {
    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEtName'", EditText.class);
    // mEtBirthday is filled from R.id.edit_phone and typed as TextView, so whatever view carries
    // that id must be a TextView or a subclass.
    target.mEtBirthday = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEtBirthday'", TextView.class);
    target.rlAddr = Utils.findRequiredViewAsType(source, R.id.rl_addr, "field 'rlAddr'", LinearLayout.class);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", LinearLayout.class);
    target.mTVAddr = Utils.findRequiredViewAsType(source, R.id.edit_addr, "field 'mTVAddr'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the null check. It never
    // touches an activity that is already unbound.
    this.target = null;

    target.mEtName = null;
    target.mEtBirthday = null;
    target.rlAddr = null;
    target.rlBirthday = null;
    target.mTVAddr = null;
    target.mTvSubmit = null;
  }
}
