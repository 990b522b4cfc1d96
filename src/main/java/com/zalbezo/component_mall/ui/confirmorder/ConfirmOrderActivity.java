/*
 * Order-confirmation screen at route /mall/good/confirm. initContentView binds views and forwards
 * taps to the presenter: points, submit, pay-channel change and address. onResume asks the
 * presenter to check each time the screen comes back. The presenter pushes a ConfirmEntry into
 * showConfirm, which rebuilds the product rows, fee rows, total, pay methods and points block. The
 * screen keeps no order data of its own.
 */
package com.zalbezo.component_mall.ui.confirmorder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.OrderFeeEntry;
import com.zalbezo.component_mall.entry.OrderProductEntry;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.views.ConfirmOrderAddrView;
import com.zalbezo.component_mall.views.FeeView;
import com.zalbezo.component_mall.views.OrderProductView;
import com.zalbezo.component_mall.views.PayChannelView;

import java.util.List;

@Route(path = "/mall/good/confirm")
public class ConfirmOrderActivity extends BizViewExtraActivity<ConfirmOrderPresenter>
        implements ConfirmOrderContract.View {
    private ConfirmOrderAddrView mAddressView;
    private LinearLayout mLlProductsView;
    private LinearLayout mLlFeesView;
    private TextView mSubmit;
    private TextView mTotalPrice;
    private ConstraintLayout mClIntegral;
    private TextView mTvIntegral;
    private PayChannelView mPayView;

    /**
     * Existing rows are removed first because showConfirm may run again, for example after each
     * resume. Without this, the product rows would be duplicated.
     */
    private void initProducts(List<OrderProductEntry> products) {
        if (mLlProductsView.getChildCount() > 0) {
            mLlProductsView.removeAllViews();
        }
        for (OrderProductEntry entry : products) {
            OrderProductView pv = new OrderProductView(this);
            pv.setData(entry);
            mLlProductsView.addView(pv);

        }
    }

    /**
     * Fee rows are cleared and rebuilt for the same reason as the product rows.
     */
    private void initFees(List<OrderFeeEntry> fees) {
        if (mLlFeesView.getChildCount() > 0) {
            mLlFeesView.removeAllViews();
        }
        for (OrderFeeEntry entry : fees) {
            FeeView fv = new FeeView(this);
            fv.setData(entry);
            mLlFeesView.addView(fv);
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_confirmorder;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        // Sets a white status bar with dark icons. fitsSystemWindows keeps the content below the
        // bar.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1).fitsSystemWindows(true).init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("确认订单");
        mAddressView = findViewById(R.id.view_address);
        mLlProductsView = findViewById(R.id.ll_products);
        mClIntegral = findViewById(R.id.cl_integral);
        mTvIntegral = findViewById(R.id.tv_integral_info);
        mLlFeesView = findViewById(R.id.ll_fees);
        mTotalPrice = findViewById(R.id.tv_total_price);
        mSubmit = findViewById(R.id.tv_submit);
        mPayView = findViewById(R.id.view_pay);

        //选择积分
        mClIntegral.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                getPresenter().selectIntegral();
            }
        });

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                getPresenter().submit();
            }
        });

        mPayView.setChangeListener(new PayChannelView.OnPayChannelChangeListener() {
            @Override
            public void channelChange(int payChannel) {
                getPresenter().changePayChannel(payChannel);
            }
        });
        mAddressView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                getPresenter().selectAddr();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and again whenever the screen returns to the foreground, for
        // example after a screen opened from here closes.
        getPresenter().check();
    }

    private void showIntergral(int can, int selected) {

    }

    @Override
    public void showConfirm(ConfirmEntry result) {
        // The address block is shown only for MATERIAL orders. For other types it is hidden and
        // its data is left untouched.
        if (ProductTypeEnum.MATERIAL.getType() == result.getType()) {
            mAddressView.setVisibility(View.VISIBLE);
            mAddressView.setData(result.getAddressDTO());
        } else {
            mAddressView.setVisibility(View.GONE);
        }
        initProducts(result.getOrderProductList());
        initFees(result.getOrderFeeList());
        try {
            // The amount goes through Integer.valueOf, then changeF2Y, then formatPrice, and gets
            // a ¥ prefix. A null or non-numeric amount throws; the exception is caught, the total
            // keeps its previous text, and the rest of the method still runs.
            UIUtils.setText(mTotalPrice, "¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(result.getAmount()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPayView.init(result.getPayMethodList());

        // The points row is shown only when at least one credit option exists.
        if (result.getOrderCreditList() == null || result.getOrderCreditList().isEmpty()) {
            mClIntegral.setVisibility(View.GONE);
        } else {
            mClIntegral.setVisibility(View.VISIBLE);
        }
        // A credit of 0 shows the selection prompt. Any other value is shown as the number itself,
        // e.g. 50 becomes "50".
        if (result.getCredit() == 0) {
            mTvIntegral.setText(getResources().getString(R.string.mall_order_select_integral));
        } else {
            UIUtils.setText(mTvIntegral, "" + result.getCredit());
        }
    }

    @Override
    public void showFailView(int errid, String errMsg) {
        super.showFailView(errid, errMsg);
    }

    @Override
    public ConfirmOrderPresenter createPresenter() {
        return new ConfirmOrderPresenter(this);
    }
}
