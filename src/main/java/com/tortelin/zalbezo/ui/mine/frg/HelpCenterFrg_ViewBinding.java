/*
 * Links the help center fragment's eight LinearLayout rows to its fields and later detaches them.
 * The constructor finds each row under the root view the fragment passes in and stores it on the
 * fragment. unbind clears the saved fragment and every one of those fields, so it must follow
 * binding and can run only once.
 */
package com.tortelin.zalbezo.ui.mine.frg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class HelpCenterFrg_ViewBinding implements Unbinder {
  private HelpCenterFrg target;

  @UiThread
  public HelpCenterFrg_ViewBinding(HelpCenterFrg target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source view or
    // the view there is not a LinearLayout.
    target.mLlCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
    target.mLlEquip = Utils.findRequiredViewAsType(source, R.id.ll_equip, "field 'mLlEquip'", LinearLayout.class);
    // mLlSuggest is filled from the ll_invite id, not from an id that matches its name.
    target.mLlSuggest = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'mLlSuggest'", LinearLayout.class);
    target.mLlRules = Utils.findRequiredViewAsType(source, R.id.ll_rules, "field 'mLlRules'", LinearLayout.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mLlAboutUs = Utils.findRequiredViewAsType(source, R.id.ll_aboutus, "field 'mLlAboutUs'", LinearLayout.class);
    target.mLlPrivacySetting = Utils.findRequiredViewAsType(source, R.id.ll_privacy_setting, "field 'mLlPrivacySetting'", LinearLayout.class);
    target.mLlLoginoutSetting = Utils.findRequiredViewAsType(source, R.id.ll_loginout_setting, "field 'mLlLoginoutSetting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCenterFrg target = this.target;
    // target is cleared before the fields, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCall = null;
    target.mLlEquip = null;
    target.mLlSuggest = null;
    target.mLlRules = null;
    target.mLlShare = null;
    target.mLlAboutUs = null;
    target.mLlPrivacySetting = null;
    target.mLlLoginoutSetting = null;
  }
}
