/*
 * Binds MyOrderAct's order list, SmartRefreshLayout and EmptyView to the ids rv_order, refresh and
 * empty_view. unbind nulls the three fields again and throws if it is called a second time.
 */
package com.tortelin.zalbezo.ui.market;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyOrderAct_ViewBinding implements Unbinder {
  private MyOrderAct target;

  @UiThread
  public MyOrderAct_ViewBinding(MyOrderAct target) {
    // Searches from the activity window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderAct_ViewBinding(MyOrderAct target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'mRv'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the three views be collected even if the activity instance outlives its
    // layout.
    target.mRv = null;
    target.mRefresh = null;
    target.mEmptyView = null;
  }
}
