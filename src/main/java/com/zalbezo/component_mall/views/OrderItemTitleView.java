/*
 * Fills the header of an order list item with the order's creation time and a state description
 * looked up from its state code. A missing order entry is absorbed by catching the resulting
 * NullPointerException.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;

public class OrderItemTitleView extends ConstraintLayout implements IOrderItemView {

    private TextView mOrderState;
    private TextView mOrderTime;

    public OrderItemTitleView(Context context) {
        super(context);
        initView();
    }

    public OrderItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_recycleview_orderlist_item_title, this);
        mOrderState = findViewById(R.id.tv_state);
        mOrderTime = findViewById(R.id.tv_time);
    }

    @Override
    public void setData(OrderItemEntry orderItemEntry) {
        // Only NullPointerException is caught: with no order entry, both texts keep their previous
        // values, while any other exception propagates to the caller.
        try {
            UIUtils.setText(mOrderTime, orderItemEntry.getOrderDetailEntry().getCreateTime());
            String orderstateStr = OrderStateEnum.getDescriptionByCode(orderItemEntry.getOrderDetailEntry().getState()
            );
            UIUtils.setText(mOrderState, orderstateStr);
        } catch (NullPointerException e) {
        }
    }
}
