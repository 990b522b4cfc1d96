/*
 * Offers two refund options for one order product before the request is filled in. startInstance
 * serialises the product to JSON under "goodInfo", together with the order state and, optionally,
 * a product type. initContentView parses the JSON back, shows the product, and hides the second
 * option for paid orders and for virtual products. Each option opens ApplyRefundEditActivity with
 * type 1 or 2 and the original JSON. The activity is registered on the default EventBus from
 * initContentView until onDestroy, and it finishes when a RefundSubmitSuccessEvent arrives.
 */
package com.zalbezo.component_mall.ui.aftersale;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.google.gson.Gson;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.event.RefundSubmitSuccessEvent;
import com.zalbezo.component_mall.views.AfterSaleProductView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/refund/apply")
public class ApplyRefundActivity extends BizViewExtraActivity {
    private AfterSaleProductView productView;
    private OrderListProductEntry productEntry;
    private String productJson;
    private String couponJson;
    private ConstraintLayout mClType1;
    private ConstraintLayout mClType2;

    /**
     * This screen has no presenter of its own; a plain ViewPresenter satisfies the base class.
     */
    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter();
    }

    /**
     * This overload leaves "productType" out, so getInt later yields 0 for it.
     */
    public static void startInstance(Context context, OrderListProductEntry model, int state) {
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("goodInfo", new Gson().toJson(model));
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    public static void startInstance(Context context, OrderListProductEntry model, int state, int productType) {
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("goodInfo", new Gson().toJson(model));
        intent.putExtra("state", state);
        intent.putExtra("productType", productType);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_activity_apply_refund;
    }

    @Override
    public void initContentView(View view) {
        // Paired with unregister in onDestroy. EventBus rejects registration of a class without a
        // public @Subscribe method, so onRefundSuccess must remain.
        EventBus.getDefault().register(this);
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("申请退款");
        productJson = getIntent().getExtras().getString("goodInfo");
        // Gson returns null for a null JSON string; the null check below covers that case.
        productEntry = new Gson().fromJson(productJson, OrderListProductEntry.class);
        int state = getIntent().getExtras().getInt("state");
        int productType = getIntent().getExtras().getInt("productType");
        super.initContentView(view);
        productView = findViewById(R.id.product_view);
        mClType1 = findViewById(R.id.cl_type1);
        mClType2 = findViewById(R.id.cl_type2);
        if (productEntry != null) {
            productView.setData(productEntry);
        }
        // A paid state or a virtual product type, either one alone, is enough to hide option 2.
        OrderStateEnum orderState = OrderStateEnum.getStateByCode(state);
        if (OrderStateEnum.PAYED == orderState) {
            mClType2.setVisibility(View.GONE);
        }
        if (ProductTypeEnum.VIRTUAL.getType() == productType) {
            mClType2.setVisibility(View.GONE);
        }
        mClType1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // The original JSON is forwarded unchanged rather than re-serialising
                // productEntry.
                ApplyRefundEditActivity.startInstance(ApplyRefundActivity.this, 1, productJson);
            }
        });
        mClType2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                ApplyRefundEditActivity.startInstance(ApplyRefundActivity.this, 2, productJson);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefundSuccess(RefundSubmitSuccessEvent event) {
        finish();
    }
}
