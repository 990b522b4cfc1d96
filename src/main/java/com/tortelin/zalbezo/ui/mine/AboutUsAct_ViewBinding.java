/*
 * Fills six AboutUsAct fields from the layout and clears them in unbind. Five are checked as
 * AppCompatTextView, while mCache is checked only as TextView. A plain TextView at tv_cache is
 * therefore accepted, but the other ids need the AppCompat class. Calling unbind twice throws,
 * because the first call nulls the target reference.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class AboutUsAct_ViewBinding implements Unbinder {
  private AboutUsAct target;

  @UiThread
  public AboutUsAct_ViewBinding(AboutUsAct target) {
    // Delegates with the decor view as root, which finds the ids only after the content layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsAct_ViewBinding(AboutUsAct target, View source) {
    this.target = target;

    target.mUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mUpdate'", AppCompatTextView.class);
    target.mWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mWechat'", AppCompatTextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhone'", AppCompatTextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mEmail'", AppCompatTextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", AppCompatTextView.class);
    target.mCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mCache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsAct target = this.target;
    // Guards against a repeated unbind: target is null only after one has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdate = null;
    target.mWechat = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mVersion = null;
    target.mCache = null;
  }
}
