/*
 * Links the service order detail screen's views to the activity's fields and clears them
 * afterwards. The constructor looks up twenty-five views under the given root, or under the
 * window's decor view when only the activity is passed. These are images, order and worker labels,
 * an evaluation input, a rating bar and the sections that hold them. unbind sets the saved
 * activity and each field to null, and a second unbind throws, so each binding pairs with exactly
 * one unbind.
 */
package com.tortelin.zalbezo.ui.service;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.view.RatingBarView;

public class ServiceOrderDetailAct_ViewBinding implements Unbinder {
  private ServiceOrderDetailAct target;

  @UiThread
  public ServiceOrderDetailAct_ViewBinding(ServiceOrderDetailAct target) {
    // Binding from the decor view needs the activity's layout to be set already; otherwise the
    // first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceOrderDetailAct_ViewBinding(ServiceOrderDetailAct target, View source) {
    this.target = target;

    // Each call checks both that the view exists and its type. The description string it receives,
    // such as field 'mIvBack', appears in the exception message when either check fails.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvKefu = Utils.findRequiredViewAsType(source, R.id.iv_kefu, "field 'mIvKefu'", ImageView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    target.mIvAvater = Utils.findRequiredViewAsType(source, R.id.iv_avater, "field 'mIvAvater'", ImageView.class);
    target.mIvCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'mIvCall'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mTvState'", TextView.class);
    target.mTvStateContent = Utils.findRequiredViewAsType(source, R.id.tv_state_content, "field 'mTvStateContent'", TextView.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    target.mTvEquipType = Utils.findRequiredViewAsType(source, R.id.tv_equipment_type, "field 'mTvEquipType'", TextView.class);
    target.mTvEquipCode = Utils.findRequiredViewAsType(source, R.id.tv_equipment_code, "field 'mTvEquipCode'", TextView.class);
    target.mTvTotalIntegral = Utils.findRequiredViewAsType(source, R.id.tv_total_integral, "field 'mTvTotalIntegral'", TextView.class);
    target.mLlIntegral = Utils.findRequiredViewAsType(source, R.id.ll_integral, "field 'mLlIntegral'", LinearLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddr = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddr'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvYuyueTime = Utils.findRequiredViewAsType(source, R.id.tv_yuyue_time, "field 'mTvYuyueTime'", TextView.class);
    // mTvEva is typed EditText despite its prefix, so tv_evaluation must be an EditText in the
    // layout.
    target.mTvEva = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'mTvEva'", EditText.class);
    target.mTvWorkerName = Utils.findRequiredViewAsType(source, R.id.tv_worker_info, "field 'mTvWorkerName'", TextView.class);
    target.mTvWorkerPhone = Utils.findRequiredViewAsType(source, R.id.tv_worker_phone, "field 'mTvWorkerPhone'", TextView.class);
    // mBtnEva is a TextView, so any TextView subclass at btn_evaluate passes the type check.
    target.mBtnEva = Utils.findRequiredViewAsType(source, R.id.btn_evaluate, "field 'mBtnEva'", TextView.class);
    // The rating bar is the library's RatingBarView; any other view type at rating_bar makes
    // binding throw.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBarView.class);
    target.mLlEva = Utils.findRequiredViewAsType(source, R.id.ll_eva, "field 'mLlEva'", LinearLayout.class);
    target.mLlEvaContent = Utils.findRequiredViewAsType(source, R.id.ll_eva_content, "field 'mLlEvaContent'", LinearLayout.class);
    // mLlWroker is used as spelled; its id is ll_worker.
    target.mLlWroker = Utils.findRequiredViewAsType(source, R.id.ll_worker, "field 'mLlWroker'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceOrderDetailAct target = this.target;
    // This guard throws on a second call, because the line below already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are reset in the same order they were bound, so the activity holds no view references
    // after unbind.
    target.mIvBack = null;
    target.mIvKefu = null;
    target.mIvStatus = null;
    target.mIvAvater = null;
    target.mIvCall = null;
    target.mTvState = null;
    target.mTvStateContent = null;
    target.mTvOrderId = null;
    target.mTvEquipType = null;
    target.mTvEquipCode = null;
    target.mTvTotalIntegral = null;
    target.mLlIntegral = null;
    target.mTvUserName = null;
    target.mTvPhone = null;
    target.mTvAddr = null;
    target.mTvOrderTime = null;
    target.mTvYuyueTime = null;
    target.mTvEva = null;
    target.mTvWorkerName = null;
    target.mTvWorkerPhone = null;
    target.mBtnEva = null;
    target.mRatingBar = null;
    target.mLlEva = null;
    target.mLlEvaContent = null;
    target.mLlWroker = null;
  }
}
