/*
 * Shows one product of an order together with a refund action button. setData wraps the product
 * for the inner OrderItemProductView and stores the order state and product type for the click
 * handler. It then decides whether the button can be seen, what it says, and which refund-state
 * icon to show. The button opens the refund application screen when there is no refund yet, and
 * the refund detail route when there is one.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderCouponEntity;
import com.zalbezo.component_mall.entry.OrderCouponStateEnum;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.entry.RefundStateEnum;
import com.zalbezo.component_mall.ui.aftersale.ApplyRefundActivity;

import java.util.List;

/**
 * 描述：订单详情商品
 */
public class OrderDetailProductView extends ConstraintLayout {
    private OrderItemProductView mProductView;
    private TextView mRefound;
    private OrderListProductEntry productEntry;
    /**
     * state and productType are kept only so the click handler can pass them to
     * ApplyRefundActivity.
     */
    private int state;
    private int productType;
    private String couponJson;
    public OrderDetailProductView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.mall_view_orderdetail_product, this);
        mProductView = findViewById(R.id.product_view);
        mRefound = findViewById(R.id.tv_action);
        mRefound.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (productEntry!=null){
                    // With no refund, the product, state and type go to the application screen.
                    // With a refund, the detail route is opened using the refund's id.
                    if (productEntry.getRefund() == null) {
                        ApplyRefundActivity.startInstance(getContext(), productEntry, state, productType);
                    } else {
                        RouterUtil.excuter("huofen://refund/detail?id=" + productEntry.getRefund().getId());
                    }
                }
            }

        });
    }

    /**
     * Returns true at the first coupon whose state equals TO_BE_USED. A null list, an empty list
     * or no match all return false.
     */
    private boolean isCouponEnable(List<OrderCouponEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (OrderCouponEntity entity : list) {
                if (entity.getCouponState() == OrderCouponStateEnum.TO_BE_USED.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }


    public void setData(OrderListProductEntry entity, int state, boolean isAfterSalePeriod, int productType) {
        this.productEntry=entity;
       this.state=state;
       this.productType=productType;
        OrderItemEntry itemEntry = new OrderItemEntry(2);
        itemEntry.setOrderProductEntry(entity);
        mProductView.setData(itemEntry);
       // The button can be used when the order is paid, shipped or closed, or signed while still
       // inside the after-sale period. For example, a SIGNED order with isAfterSalePeriod false
       // gets an invisible button.
       if (OrderStateEnum.PAYED.getCode() == state || OrderStateEnum.SHIPPED.getCode() == state ||
                (OrderStateEnum.SIGNED.getCode() == state && isAfterSalePeriod) || OrderStateEnum.CLOSED.getCode() == state) {
            // A virtual product also needs at least one coupon that is still to be used; a
            // physical product needs nothing more.
            if (ProductTypeEnum.VIRTUAL.getType() == productType) {
                if (isCouponEnable(entity.getCouponList())) {
                    mRefound.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    mRefound.setVisibility(View.INVISIBLE);
                }
            } else {
                mRefound.setVisibility(View.VISIBLE);
            }
        } else {
            mRefound.setVisibility(View.INVISIBLE);
        }

        // The label is set whatever the button's visibility, so it is correct if the button is
        // shown later.
        if (entity.getRefund() == null)
            mRefound.setText("申请退款");
        else {
            mRefound.setText("退款详情");
            RefundStateEnum refundState = RefundStateEnum.getEnumByCode(entity.getRefund().getState());
            // An unknown refund state keeps the "退款详情" label but sets no icon. Since this is the
            // last step, the return skips only the icon.
            if (refundState == null) return;
            switch (refundState) {
                case NEW:
                    mProductView.setRefundState(R.drawable.mall_icon_refund_new);
                    break;
                case CLOSED:
                    mProductView.setRefundState(R.drawable.mall_icon_refund_closed);
                    break;
                case FINISHED:
                    mProductView.setRefundState(R.drawable.mall_icon_refund_finished);
                    break;
                case FAILED:
                    mProductView.setRefundState(R.drawable.mall_icon_refund_failed);
                    break;
                case REFUNDING:
                    mProductView.setRefundState(R.drawable.mall_icon_refund_approved_fee);
                    break;
                case APPROVED_PRODUCT:
                    mProductView.setRefundState(R.drawable.mall_icon_refund_approved_product);
                    break;
                default:
                    break;

            }
        }
    }

}
