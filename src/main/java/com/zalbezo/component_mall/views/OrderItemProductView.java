/*
 * Renders one product row of an order list item: thumbnail, title, SKU style text, quantity and
 * unit price, plus an optional refund badge. Tapping the row opens the order's detail route.
 * setData fills the row from the item's product entry and remembers the item's order for the click
 * handler. setRefundState is the separate entry point for showing the badge.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderItemEntry;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;

import java.util.List;

public class OrderItemProductView extends ConstraintLayout implements IOrderItemView {


    private TextView mCount;
    private TextView mPrice;
    private TextView mStyle;
    private TextView mTitle;
    private ImageView mThumb;
    private ImageView mState;
    /**
     * Order whose id the row click routes to; before setData runs, or while it is null, taps do
     * nothing.
     */
    private OrderDetailEntry orderDetailEntry;

    public OrderItemProductView(Context context) {
        super(context);
        initView();
    }

    public OrderItemProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderItemProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Joins each SKU property as name, colon, value and a space, so two properties give
     * "name:value name:value " with a trailing space. An empty list gives an empty string, and a
     * null list throws, which setData swallows.
     */
    private String getStyle(List<SkuSelectesStyleEntry> skuEntityList) {
        StringBuffer sb = new StringBuffer();
        for (SkuSelectesStyleEntry skuSelectesStyleEntry : skuEntityList) {
            sb.append(skuSelectesStyleEntry.getPropertyName())
                    .append(":")
                    .append(skuSelectesStyleEntry.getPropertyValueName())
                    .append(" ");
        }
        return sb.toString();
    }

    private void initView() {
        setBackgroundResource(R.color.hxr_color_white);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_recycleview_orderlist_item_product, this);
        mCount = findViewById(R.id.tv_count);
        mPrice = findViewById(R.id.tv_price);
        mStyle = findViewById(R.id.tv_style);
        mTitle = findViewById(R.id.tv_title);
        mThumb = findViewById(R.id.iv_thumb);
        mState = findViewById(R.id.iv_refund_state);
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (null != orderDetailEntry) {
                    RouterUtil.excuter("huofen://mall/order/detail?id=" + orderDetailEntry.getId());
                }

            }
        });
    }

    @Override
    public void setData(OrderItemEntry orderItemEntry) {
        // orderDetailEntry is assigned first, so the row's tap target updates even if a later
        // field throws. An exception leaves the remaining fields blank and is swallowed.
        try {
            orderDetailEntry = orderItemEntry.getOrderDetailEntry();
            mStyle.setText("");
            mCount.setText("");
            mPrice.setText("");
            mState.setVisibility(GONE);
            ImageUtils.showImageWithDefault(getContext(), mThumb, orderItemEntry.getOrderProductEntry().getThumbnail());
            UIUtils.setText(mTitle, orderItemEntry.getOrderProductEntry().getTitle());
            UIUtils.setText(mStyle, getStyle(orderItemEntry.getOrderProductEntry().getSkuEntityList()));
            UIUtils.setText(mCount, "x" + orderItemEntry.getOrderProductEntry().getNum());
            // The product price is converted by changeF2Y and formatted before the yen sign is
            // prepended.
            String price = PriceUtil.formatPrice(PriceUtil.changeF2Y(orderItemEntry.getOrderProductEntry().getPrice()));
            UIUtils.setText(mPrice, "¥" + price);
            mState.setVisibility(GONE);
        } catch (Exception e) {

        }

    }

    /**
     * The argument goes straight to setImageResource, so it must be a drawable resource id.
     * Because setData hides the badge, call this after setData for the badge to stay visible.
     */
    public void setRefundState(int code) {
        mState.setVisibility(VISIBLE);
        mState.setImageResource(code);
    }
}
