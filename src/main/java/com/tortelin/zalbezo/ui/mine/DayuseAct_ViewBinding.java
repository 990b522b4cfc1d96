/*
 * Binds DayuseAct's title, add-address text, toolbar, RecyclerView and swipe-refresh layout into
 * its fields, and nulls them on unbind. Binding is done once in the constructor. unbind may
 * succeed only once, because it drops the target reference before clearing.
 */
package com.tortelin.zalbezo.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class DayuseAct_ViewBinding implements Unbinder {
  private DayuseAct target;

  @UiThread
  public DayuseAct_ViewBinding(DayuseAct target) {
    // The decor view covers the whole window, so the lookup works only after the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayuseAct_ViewBinding(DayuseAct target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayuseAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target now null, a repeated unbind throws instead of clearing the fields twice.
    this.target = null;

    target.title = null;
    target.addAddress = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
