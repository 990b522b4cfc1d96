/*
 * Connects MarketOrderDetailAct's view fields to its layout and releases them again. The
 * constructor resolves sixteen ids from the source view and checks each view's type against the
 * field it fills. unbind sets those same sixteen fields back to null. The target reference doubles
 * as the bound flag, so unbind can run only once per binding.
 */
package com.tortelin.zalbezo.ui.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;

public class MarketOrderDetailAct_ViewBinding implements Unbinder {
  private MarketOrderDetailAct target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public MarketOrderDetailAct_ViewBinding(MarketOrderDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketOrderDetailAct_ViewBinding(MarketOrderDetailAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing under source or the
    // view is not of the given class; the quoted field name goes into that message.
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_order_state, "field 'mIvState'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mTvState'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_order_username, "field 'mTvUserName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_order_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.tv_order_addr, "field 'mTvAddr'", TextView.class);
    target.mTvFreight = Utils.findRequiredViewAsType(source, R.id.tv_order_freight, "field 'mTvFreight'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_remark, "field 'mTvRemark'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mTvCount'", TextView.class);
    target.mTvTotalPay = Utils.findRequiredViewAsType(source, R.id.tv_order_total_pay, "field 'mTvTotalPay'", TextView.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvTime'", TextView.class);
    target.mTvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_order_express_name, "field 'mTvExpressName'", TextView.class);
    target.mTvExpressId = Utils.findRequiredViewAsType(source, R.id.tv_order_express_id, "field 'mTvExpressId'", TextView.class);
    // Both action buttons are bound as AppCompatButton, so the views at btn_right and btn_left
    // must be castable to that class.
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", AppCompatButton.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", AppCompatButton.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_order_goods, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketOrderDetailAct target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding itself no longer holds the activity.
    this.target = null;

    target.mIvState = null;
    target.mTvState = null;
    target.mTvUserName = null;
    target.mTvPhone = null;
    target.mTvAddr = null;
    target.mTvFreight = null;
    target.mTvRemark = null;
    target.mTvCount = null;
    target.mTvTotalPay = null;
    target.mTvOrderId = null;
    target.mTvTime = null;
    target.mTvExpressName = null;
    target.mTvExpressId = null;
    target.mBtnRight = null;
    target.mBtnLeft = null;
    target.mRv = null;
  }
}
