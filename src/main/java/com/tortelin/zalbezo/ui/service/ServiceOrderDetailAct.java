/*
 * Shows one service order: it reads the order id from the launching intent, asks
 * ServiceOrderPresenter for the order, and fills the screen when the presenter reports back
 * through getSuccess. The order's status string decides which sections appear. The worker row
 * shows only for status "1" with an assigned master, and the evaluation block only for status "2",
 * where it stays editable until an evaluation exists. Submitting an evaluation goes back through
 * the same presenter with the user token, order id, typed text and star count. The lifecycle
 * overrides only wrap the base calls with page tracing.
 */
package com.tortelin.zalbezo.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.service.serviceOrder.ServiceOrderContract;
import com.tortelin.zalbezo.ui.service.serviceOrder.ServiceOrderPresenter;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.ResOrderBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.RatingBarView;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/**
 * 服务订单详情
 */

@Route(path = "/service/serviceOrderDetail")
public class ServiceOrderDetailAct extends BaseActivity<ServiceOrderPresenter> implements ServiceOrderContract.View {
    /**
     * Empty until initData copies the intent's "id" extra, and null after that if the extra is
     * absent, since getStringExtra returns null for a missing key.
     */
    private String mOrderId = "";
    public TextView mTvState, mTvStateContent, mTvWorkerName;
    public TextView mTvEquipType, mTvEquipCode, mTvUserName, mTvPhone, mTvAddr,
            mTvOrderTime, mTvYuyueTime, mTvTotalIntegral, mTvOrderId;
    public TextView mBtnEva, mTvWorkerPhone;
    public ImageView mIvBack, mIvKefu, mIvStatus, mIvAvater, mIvCall;
    public RatingBarView mRatingBar;
    public EditText mTvEva;
    public LinearLayout mLlIntegral, mLlEva, mLlEvaContent, mLlWroker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvKefu = findViewById(R.id.iv_kefu);
        mIvStatus = findViewById(R.id.iv_status);
        mIvAvater = findViewById(R.id.iv_avater);
        mIvCall = findViewById(R.id.iv_call);
        mTvState = findViewById(R.id.tv_order_state);
        mTvStateContent = findViewById(R.id.tv_state_content);
        mTvOrderId = findViewById(R.id.tv_order_id);
        mTvEquipType = findViewById(R.id.tv_equipment_type);
        mTvEquipCode = findViewById(R.id.tv_equipment_code);
        mTvTotalIntegral = findViewById(R.id.tv_total_integral);
        mLlIntegral = findViewById(R.id.ll_integral);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddr = findViewById(R.id.tv_address);
        mTvOrderTime = findViewById(R.id.tv_order_time);
        mTvYuyueTime = findViewById(R.id.tv_yuyue_time);
        mTvEva = findViewById(R.id.tv_evaluation);
        mTvWorkerName = findViewById(R.id.tv_worker_info);
        mTvWorkerPhone = findViewById(R.id.tv_worker_phone);
        mBtnEva = findViewById(R.id.btn_evaluate);
        mRatingBar = findViewById(R.id.rating_bar);
        mLlEva = findViewById(R.id.ll_eva);
        mLlEvaContent = findViewById(R.id.ll_eva_content);
        mLlWroker = findViewById(R.id.ll_worker);
    }

    @Override
    public void initData() {
        // The presenter must exist before initNetData runs and before any click handler from
        // initEvent fires, because all of them call it.
        mPresenter = new ServiceOrderPresenter(this);
        // The key "id" matches the one enterOrderDetail puts into the intent.
        mOrderId = getIntent().getStringExtra("id");
    }

    @Override
    public void initEvent() {
        throttledClicks(mIvBack).subscribe(o -> finish());
        // Dials the number currently shown in the worker phone view, so it has something to dial
        // only after showWorker has filled that view; an empty view gives a toast and no call is
        // placed.
        throttledClicks(mIvCall).subscribe(o -> {
            String phone = mTvWorkerPhone.getText().toString();
            if(TextUtils.isEmpty(phone)){
                ToastUtil.show("电话不能为空");
                return;
            }
            PhoneUtils.startCall(this,phone);
        });
        throttledClicks(mBtnEva).subscribe(o -> {
            // The typed text goes to the presenter as the comment, the star count as the score (a
            // decimal string).
            mPresenter.resOrderEva(UserLocalDataUtil.getToken(),
                    mOrderId,
                    mTvEva.getText().toString(),
                    mRatingBar.getStarCount() + "");
        });
    }

    @Override
    public void initNetData() {
        // Fetches the order; the reply arrives through getSuccess, which renders it.
        mPresenter.getResOrderDetail(UserLocalDataUtil.getToken(), mOrderId);
    }

    @Override
    public void getSuccess(int code, ResultBean result) {
        // Codes 1082 and 1085 both carry a ResOrderBean and redraw the whole screen the same way;
        // any other code is ignored.
        switch (code) {
            case 1082:
                showDetailView((ResOrderBean) result.getData());
                break;
            case 1085:
                showDetailView((ResOrderBean) result.getData());
                break;
            default:
                break;
        }
    }

    private void showDetailView(ResOrderBean bean) {
        // A missing payload leaves the screen as it was.
        if (bean == null) {
            return;
        }

        UIUtils.setText(mTvOrderId, bean.getId());

        // Type and model are joined with no separator between them.
        UIUtils.setText(mTvEquipType, bean.getPtype() + bean.getPmodel());
        UIUtils.setText(mTvEquipCode, bean.getEqu_number());
        UIUtils.setText(mTvUserName,bean.getContact());
        UIUtils.setText(mTvPhone,bean.getContact_num());
        UIUtils.setText(mTvOrderTime, bean.getCreate_time());
        UIUtils.setText(mTvAddr, bean.getAddr());
        // The reservation date and time slot are joined with a single space.
        UIUtils.setText(mTvYuyueTime, bean.getReserve_time() + " " + bean.getReserve_time_slot());

        // TextUtils.isEmpty is true for both null and "", so either one hides the integral row.
        if (TextUtils.isEmpty(bean.getJifen())) {
            mLlIntegral.setVisibility(View.GONE);
        } else {
            mLlIntegral.setVisibility(View.VISIBLE);
            UIUtils.setText(mTvTotalIntegral, bean.getJifen());
        }
        //状态 ‘1’‘2’
        String state = "";
        // The in-progress icon is the default, so a status other than "1", "2" or "3" keeps that
        // icon with an empty state label.
        int resId = R.mipmap.service_order_icon_jinxingzhong;
        if ("1".equals(bean.getStatus())) {
            state = "订单进行中";
        } else if ("2".equals(bean.getStatus())) {
            state = "维修完成";
            resId = R.mipmap.service_order_icon_wangcheng;
        } else  if ("3".equals(bean.getStatus())) {
            state = "订单已取消";
            resId = R.mipmap.service_order_icon_quxiao;
        }
        UIUtils.setText(mTvState, state);
        UIUtils.setText(mTvStateContent, bean.getStatusText());

        mIvStatus.setImageResource(resId);

        // Both helpers set their own visibility from the same status, so each render fully
        // refreshes them whatever an earlier render showed.
        showWorker(bean);

        showEva(bean);
    }

    private void showEva(ResOrderBean bean) {
        // The evaluation block exists only for status "2".
        if(!"2".equals(bean.getStatus())){
            mLlEva.setVisibility(View.GONE);
            return;
        }
        mLlEva.setVisibility(View.VISIBLE);
        // An empty evaluate field means no score has been given yet, so every input is enabled for
        // a new rating.
        if (TextUtils.isEmpty(bean.getEvaluate())) {
            //未评价
            mBtnEva.setText("立即评价");
            mBtnEva.setEnabled(true);
            mRatingBar.setEnabled(true);
            mRatingBar.setClickable(true);
            mTvEva.setEnabled(true);
        } else {
            //评价过
            mBtnEva.setText("已评价");
            // Once a score exists, the button, stars and text box are all disabled so the shown
            // evaluation cannot be edited or sent again from here.
            mBtnEva.setEnabled(false);
            mRatingBar.setEnabled(false);
            mRatingBar.setClickable(false);
            mTvEva.setEnabled(false);
            if (TextUtils.isEmpty(bean.getEva_content())) {
                mLlEvaContent.setVisibility(View.GONE);
            } else {
                mLlEvaContent.setVisibility(View.VISIBLE);
                UIUtils.setText(mTvEva, bean.getEva_content());
            }

            try {
                // evaluate holds the star count as text, for example "4" sets four stars; a
                // non-numeric value is swallowed and leaves the bar unchanged.
                mRatingBar.setStar(Integer.parseInt(bean.getEvaluate()), false);
            } catch (NumberFormatException e) {
            }
        }
    }

    private void showWorker(ResOrderBean bean) {
        //1 订单进行中，2维修完成 3订单已取消
        if(!"1".equals(bean.getStatus()) || TextUtils.isEmpty(bean.getMaster_id())){
            mLlWroker.setVisibility(View.GONE);
            return;
        }
        mLlWroker.setVisibility(View.VISIBLE);
        UIUtils.setText(mTvWorkerName,bean.getMaster_name());
        UIUtils.setText(mTvWorkerPhone,bean.getMaster_phone());

    }

    /**
     * Starts this screen directly with the order id stored under "id", the key initData reads.
     */
    public static void enterOrderDetail(Context from, String id) {
        Intent intent = new Intent(from, ServiceOrderDetailAct.class);
        intent.putExtra("id", id);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The begin and end trace calls bracket the base call, so the traced span covers the base
        // class's own work; the other lifecycle overrides follow the same pattern.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike the other launch traces, this one runs after the base call and passes false as
        // its last flag.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
