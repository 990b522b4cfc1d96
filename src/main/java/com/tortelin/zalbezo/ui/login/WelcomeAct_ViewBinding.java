/*
 * Assigns WelcomeAct's banner, root layout and privacy text fields from its layout by id and nulls
 * them on unbind. Each lookup fails if the view is missing or has another type.
 */
package com.tortelin.zalbezo.ui.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.tortelin.zalbezo.R;

public class WelcomeAct_ViewBinding implements Unbinder {
  private WelcomeAct target;

  /**
   * Defaults the search root to the activity's decor view, so the layout must already be set.
   */
  @UiThread
  public WelcomeAct_ViewBinding(WelcomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeAct_ViewBinding(WelcomeAct target, View source) {
    this.target = target;

    target.welcomeConvenient = Utils.findRequiredViewAsType(source, R.id.welcome_convenient, "field 'welcomeConvenient'", ConvenientBanner.class);
    target.activityWelcome = Utils.findRequiredViewAsType(source, R.id.activity_welcome, "field 'activityWelcome'", RelativeLayout.class);
    target.mPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeAct target = this.target;
    // Throws on a repeated call, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeConvenient = null;
    target.activityWelcome = null;
    target.mPrivacy = null;
  }
}
