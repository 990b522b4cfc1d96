/*
 * Attaches the photo viewer screen's pager, toolbar and three text views to its fields, and lets
 * unbind clear them. When given only the activity, it searches the window's decor view, so the
 * layout must be set before binding. unbind then sets each field to null and can run just once.
 */
package com.tortelin.zalbezo.ui.reputation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class DetailsPhotoMagnifyAct_ViewBinding implements Unbinder {
  private DetailsPhotoMagnifyAct target;

  @UiThread
  public DetailsPhotoMagnifyAct_ViewBinding(DetailsPhotoMagnifyAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsPhotoMagnifyAct_ViewBinding(DetailsPhotoMagnifyAct target, View source) {
    this.target = target;

    // A missing id or a view of another type stops binding with an exception that names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_photo, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsPhotoMagnifyAct target = this.target;
    // Throws on a repeat call, because the first call set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
    target.title = null;
    target.addAddress = null;
    target.tvNum = null;
  }
}
