/*
 * Links a coupon fragment's list, empty view, refresh layout and confirm text to views found by id
 * in a given root, and clears those links again on unbind. Construction fills the four target
 * fields, and unbind nulls them and forgets the target.
 */
package com.tortelin.zalbezo.ui.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.widge.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponFrg_ViewBinding implements Unbinder {
  private CouponFrg target;

  @UiThread
  public CouponFrg_ViewBinding(CouponFrg target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view has the
    // wrong type, so the layout must contain all four ids.
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'mCoupon'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_comfirm, "field 'mTvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFrg target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding keeps no reference to
    // the fragment afterwards.
    this.target = null;

    target.mCoupon = null;
    target.mEmptyView = null;
    target.mRefresh = null;
    target.mTvConfirm = null;
  }
}
