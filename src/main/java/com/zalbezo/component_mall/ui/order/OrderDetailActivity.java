/*
 * Renders one order's detail screen and sends its action buttons to the presenter. The presenter
 * from createPresenter loads the order and calls showOrder, which fills the top, logistics,
 * address, product, fee, coupon and expand views. showOrder then picks the visible bottom buttons
 * from the order state and product type. Each button click goes to one presenter method, and
 * several of those hand a new order back to showOrder, so it clears and refills its containers on
 * every call. showFailView closes the screen for one specific error code.
 */
package com.zalbezo.component_mall.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderFeeEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.views.FeeView;
import com.zalbezo.component_mall.views.OrderCouponInfoView;
import com.zalbezo.component_mall.views.OrderDetailAddrView;
import com.zalbezo.component_mall.views.OrderDetailExpandView;
import com.zalbezo.component_mall.views.OrderDetailLogisticsView;
import com.zalbezo.component_mall.views.OrderDetailProductView;
import com.zalbezo.component_mall.views.OrderDetailTopView;

import java.util.List;

/**
 * The view fields are looked up once in initContentView, and showOrder and showBottom dereference
 * them without checks, so they rely on initContentView having run first.
 */
@Route(path = "/mall/order/detail", extras = 1)
public class OrderDetailActivity extends BizViewExtraActivity<OrderDetailPresenter> implements OrderDetailContract.View {

    private TextView mDelete;
    private TextView mToPay;
    private TextView mCancle;
    private TextView mRemind;
    private TextView mConfirm;
    private TextView mLogistics;
    private TextView mEvaluate;
    private TextView mTvRealPay;

    private OrderDetailTopView mTopView;
    private OrderDetailLogisticsView logisticsView;
    private LinearLayout mProducts;
    private LinearLayout mLlFeesView;
    private OrderDetailAddrView mAddrView;
    private OrderCouponInfoView mCouponInfoView;
    private OrderDetailExpandView mExpandView;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_order_detail;
    }

    @Override
    public void initContentView(View container) {
        super.initContentView(container);
        // A white status bar with dark font keeps the status icons readable, and fitsSystemWindows
        // keeps the layout from drawing under the bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1).fitsSystemWindows(true).init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("订单详情");
        mTopView = findViewById(R.id.top_view);
        logisticsView = findViewById(R.id.logistics_view);
        mProducts = findViewById(R.id.products_layout);
        mLlFeesView = findViewById(R.id.ll_fees);
        mAddrView = findViewById(R.id.address_view);
        mExpandView = findViewById(R.id.expand_view);
        mDelete = findViewById(R.id.tv_delete);
        mToPay = findViewById(R.id.tv_pay);
        mCancle = findViewById(R.id.tv_cancle);
        mRemind = findViewById(R.id.tv_remind);
        mConfirm = findViewById(R.id.tv_confirm);
        mLogistics = findViewById(R.id.tv_check_logistics);
        mEvaluate = findViewById(R.id.tv_evaluate);
        mTvRealPay = findViewById(R.id.tv_real_pay);
        mCouponInfoView = findViewById(R.id.view_order_coupon);
        // Listeners are attached only after every button field is assigned, because initListener
        // dereferences them.
        initListener();
    }

    private void initListener() {

        // Each button only forwards to one presenter method; showBottom decides which buttons are
        // visible and so which actions the user can reach.
        mDelete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onDelete();
            }
        });

        mToPay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onPay();
            }
        });

        mCancle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onCancle();
            }
        });

        mRemind.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onremind();
            }
        });

        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onConfirm();
            }
        });

        mLogistics.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().showLogistics();
            }
        });

        mEvaluate.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                getPresenter().onEvaluate();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTopView is still null if the activity is destroyed before initContentView ran, hence
        // the check.
        if (mTopView != null)
            mTopView.onDestory();
    }

    @Override
    public void showFailView(int code, String msg) {
        super.showFailView(code, msg);
        // Only code 11001 ends the screen: after the base fail view is shown, the message is
        // toasted and the activity finishes. Any other code leaves the fail view in place.
        if (11001 == code) {
            ToastHelper.toast(msg);
            finish();
        }
    }

    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public void showOrder(OrderDetailEntry data) {
        // A null order leaves whatever was rendered before untouched.
        if (data == null)
            return;
        mTopView.setData(data);
        showLogistics(data);

        // The address block appears only for MATERIAL orders; every other type hides it.
        if (ProductTypeEnum.MATERIAL.getType() == data.getType()) {
            mAddrView.setVisibility(View.VISIBLE);
            mAddrView.setData(data.getOrderAddress());
        } else {
            mAddrView.setVisibility(View.GONE);
        }

        showProducts(data);
        showFees(data.getOrderFeeList());

        try {
            // The amount goes through changeF2Y and formatPrice, and camelPriceString then styles
            // the text. Any exception is only printed, and the real-pay text keeps its previous
            // value.
            String pay = PriceUtil.formatPrice(PriceUtil.changeF2Y(data.getAmount()));
            UIUtils.setText(mTvRealPay, PriceUtil.camelPriceString(pay, this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mExpandView.setData(data);

        int state = data.getState();
        // This must run after the address branch above, since it overrides it. For a closed or
        // canceled MATERIAL order, the address that was just made visible is hidden again,
        // together with logistics and the divider.
        if (OrderStateEnum.CLOSED.getCode() == state || OrderStateEnum.CANCELED.getCode() == state) {
            logisticsView.setVisibility(View.GONE);
            mAddrView.setVisibility(View.GONE);
            findViewById(R.id.view_line_1).setVisibility(View.GONE);
        }

        // The coupon view is filled before showBottom, because showBottom reads getHasCouponUsed
        // and getExpired from it for signed virtual orders.
        mCouponInfoView.setData(data);
        showBottom(data);
    }

    /**
     * Returns true as soon as any product carries a refund record, whatever its state. Returns
     * false for a null or empty list.
     */
    private boolean hasRefundProduct(List<OrderListProductEntry> products) {
        if (products==null)
            return false;
        boolean hasRefund = false;
        for (OrderListProductEntry item : products) {
            if (item.getRefund()!=null) {
                hasRefund = true;
                break;
            }
        }
        return hasRefund;
    }

    /**
     * True when any product has no refund, or has a refund that allows evaluation. Example: one
     * product whose refund cannot be evaluated plus one with no refund gives true. The presenter's
     * getEvaluateProduct uses the same filter, so the evaluate button shows only when that list
     * would be non-empty.
     */
    private boolean hasWaitEvaluatePro(List<OrderListProductEntry> products){
        if (products==null)
            return false;
        boolean hasWaitEvaluate = false;
        for (OrderListProductEntry item : products) {
            if (item.getRefund()==null || item.getRefund().isCanEvaluate()) {
                hasWaitEvaluate = true;
                break;
            }
        }
        return hasWaitEvaluate;
    }

    private void showBottom(OrderDetailEntry orderData) {
        int state = orderData.getState();

        // Every button is hidden first, so a repeated call after a state change leaves no stale
        // buttons from the previous state.
        mDelete.setVisibility(View.GONE);
        mToPay.setVisibility(View.GONE);
        mCancle.setVisibility(View.GONE);
        mRemind.setVisibility(View.GONE);
        mConfirm.setVisibility(View.GONE);
        mLogistics.setVisibility(View.GONE);
        mEvaluate.setVisibility(View.GONE);


        // Canceled and closed orders offer delete; new orders offer cancel and pay; paid orders
        // offer remind; shipped orders offer confirm. Signed orders depend on product type below,
        // and an unmatched state leaves every button hidden.
        if (OrderStateEnum.CANCELED.getCode() == state) {
            mDelete.setVisibility(View.VISIBLE);
        } else if (OrderStateEnum.NEW.getCode() == state) {
            mCancle.setVisibility(View.VISIBLE);
            mToPay.setVisibility(View.VISIBLE);
        } else if (OrderStateEnum.PAYED.getCode() == state) {
            mRemind.setVisibility(View.VISIBLE);
        } else if (OrderStateEnum.SHIPPED.getCode() == state) {
            mConfirm.setVisibility(View.VISIBLE);
        } else if (OrderStateEnum.SIGNED.getCode() == state) {
            // For a signed virtual order, evaluate needs the coupon used or expired, the order not
            // rated and an evaluable product. Delete needs any one of: rated, coupon used, coupon
            // expired, or a refunded product. Example: unused unexpired coupon, not rated, no
            // refunds gives no buttons.
            if (ProductTypeEnum.VIRTUAL.getType() == orderData.getType()) {
                if (mCouponInfoView.getHasCouponUsed() || mCouponInfoView.getExpired())
                {
                    if (!orderData.isRate() && hasWaitEvaluatePro(orderData.getOrderProductList()))
                        mEvaluate.setVisibility(View.VISIBLE);

                }

                if (orderData.isRate() || mCouponInfoView.getHasCouponUsed() || mCouponInfoView.getExpired() ||
                        hasRefundProduct(orderData.getOrderProductList()))
                    mDelete.setVisibility(View.VISIBLE);

            } else {
                // For other signed orders, a rated order offers only delete; otherwise evaluate
                // shows if any product is still evaluable.
                if (orderData.isRate())
                    mDelete.setVisibility(View.VISIBLE);
                else if (hasWaitEvaluatePro(orderData.getOrderProductList()))
                    mEvaluate.setVisibility(View.VISIBLE);
            }
        } else if (OrderStateEnum.CLOSED.getCode() == state) {
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    private void showFees(List<OrderFeeEntry> feeList) {
        // Old rows are removed first so repeated showOrder calls do not stack duplicate fee rows.
        if (mLlFeesView.getChildCount() > 0)
            mLlFeesView.removeAllViews();

        for (OrderFeeEntry item : feeList) {
            FeeView fee = new FeeView(this);
            fee.setData(item);
            mLlFeesView.addView(fee);
        }
    }

    private void showLogistics(OrderDetailEntry data) {
        logisticsView.setData(data);
    }

    private void showProducts(OrderDetailEntry data) {
        if (mProducts.getChildCount() > 0)
            mProducts.removeAllViews();

        // Before binding, each product gets the order's coupon list and type copied onto it. The
        // third argument is true while the order is not finished.
        for (OrderListProductEntry item : data.getOrderProductList()) {
            OrderDetailProductView pro = new OrderDetailProductView(this);
            item.setCouponList(data.getCouponList());
            item.setType(data.getType());
            pro.setData(item, data.getState(), !data.isFinished(), data.getType());
            mProducts.addView(pro);
        }
    }
}
