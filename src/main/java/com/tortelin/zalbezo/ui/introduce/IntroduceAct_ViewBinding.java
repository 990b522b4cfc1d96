/*
 * Connects an IntroduceAct's view fields to the views with matching ids in its layout, and later
 * clears them again. Construction looks up all six views at once and stores each one on the
 * activity, so the activity's layout must already be inflated. unbind nulls the same six fields
 * and drops its reference to the activity.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class IntroduceAct_ViewBinding implements Unbinder {
  private IntroduceAct target;

  @UiThread
  public IntroduceAct_ViewBinding(IntroduceAct target) {
    // With no explicit root, the lookups search the whole window decor view, so the activity's
    // content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroduceAct_ViewBinding(IntroduceAct target, View source) {
    this.target = target;

    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceAct target = this.target;
    // A second unbind fails here because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addAddress = null;
    target.toolbar = null;
    target.webView = null;
    target.tvIntroduce = null;
    target.title = null;
    target.progress = null;
  }
}
