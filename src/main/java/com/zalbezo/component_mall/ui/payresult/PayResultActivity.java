/*
 * Shows the result of one payment and, when it has failed, lets the user pick a pay channel and
 * pay again. The activity only renders. PayResultPresenter fetches the result and calls back
 * payState, showType, showView, showCoupon and showPayChannel, and the activity forwards button
 * clicks and channel changes to it. The orderId and orderNo extras are read in onCreate for the
 * order link and showView; tradeId and status are read by the presenter.
 */
package com.zalbezo.component_mall.ui.payresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.views.OrderCouponInfoView;
import com.zalbezo.component_mall.views.PayChannelView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mall/payresult")
public class PayResultActivity extends BizViewExtraActivity<PayResultPresenter> implements PayResultContract.View {

    private TextView mState;
    private ImageView mIvState;
    private LinearLayout mLlFail;
    private TextView mOrderNo;
    private TextView mPaidFee;
    private TextView mCheckOrder;
    private TextView mReturn;
    private String orderId;
    private String orderNo;
    /**
     * Written only by showType and read by the bottom button, so one button either pays again or
     * goes home.
     */
    private boolean isFail;
    private OrderCouponInfoView mCouponView;
    private PayChannelView payChannelView;

    /**
     * Puts the four values under the keys that onCreate here and the presenter's onCreate read
     * back. A status equal to PayResultPresenter.TYPE_FAIL opens the screen directly in failed
     * mode.
     */
    public static void startInstance(Context context, String tradeId, String orderId, String orderNo, int status) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_payresult;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // Gives a white status bar with dark icons; fitsSystemWindows keeps the content below the
        // bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1f)
                .fitsSystemWindows(true)
                .init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("支付结果");
        mLlFail = findViewById(R.id.cl_fail_pay);
        payChannelView = findViewById(R.id.pay_view);
        mOrderNo = findViewById(R.id.tv_orderid);
        mPaidFee = findViewById(R.id.tv_price);
        mCheckOrder = findViewById(R.id.tv_check_order);
        mReturn = findViewById(R.id.tv_return_main);
        mState = findViewById(R.id.tv_state);
        mIvState = findViewById(R.id.iv_state);
        mCouponView = findViewById(R.id.coupon_code_view);
        mCheckOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // Opens the order detail route with orderId as its id parameter.
                RouterUtil.excuter("huofen://mall/order/detail?id=" + orderId);
            }
        });
        mReturn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // isFail is read at click time, so after a successful retry showType(false) turns
                // the button back into the home link.
                if (isFail) {
                    getPresenter().topay();
                } else {
                    RouterUtil.excuter("huofen://page/main");
                }
            }
        });
        payChannelView.setChangeListener(new PayChannelView.OnPayChannelChangeListener() {
            @Override
            public void channelChange(int payChannelId) {
                // Each channel the user picks is stored in the presenter and used by the next
                // topay call.
                getPresenter().selectChannel(payChannelId);
            }
        });
    }

    @Override
    public PayResultPresenter createPresenter() {
        return new PayResultPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to empty strings, so the order link and order number then carry
        // an empty value.
        orderId = getIntent().getExtras().getString("orderId", "");
        orderNo = getIntent().getExtras().getString("orderNo", "");
    }

    @Override
    public void payState(String state, int resid) {
        UIUtils.setText(mState, state);
        mIvState.setImageResource(resid);
    }

    @Override
    public void showCoupon(List<OrderCouponEntity> couponList) {
        // The coupon view is made visible only here, and the presenter calls this only for a
        // successful result with a non-empty coupon list.
        mCouponView.setVisibility(View.VISIBLE);
        mCouponView.setData(couponList);
    }

    @Override
    public void showPayChannel(ArrayList<ConfirmPayEntry> entrys) {
        payChannelView.init(entrys);
    }

    @Override
    public void showType(boolean fail) {
        // Also the only writer of isFail, so the failure section, the button label and the click
        // action always change together.
        isFail = fail;
        if (fail) {
            mLlFail.setVisibility(View.VISIBLE);
            mReturn.setText("立即支付");
        } else {
            mLlFail.setVisibility(View.GONE);
            mReturn.setText("返回首页");
        }
    }

    @Override
    public void showView(String paidFee) {
        UIUtils.setText(mOrderNo, orderNo);
        // Prefixes the currency sign. For example, "12.50" shows as "¥12.50", and the empty string
        // the presenter passes after a formatting error shows only "¥".
        UIUtils.setText(mPaidFee, "¥" + paidFee);
    }
}
