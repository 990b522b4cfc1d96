/*
 * Shows the rows of order detail, such as order number, times and payment, each one inside its own
 * LinearLayout container. setData first hides every container, then shows the set of rows that
 * fits the order's state. Next it hides the payment rows when there is no payment method, and last
 * it fills every text field. initView must run before setData, because setData uses the container
 * and text fields without null checks.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;
import com.zalbezo.component_mall.entry.ProductTypeEnum;

/**
 * 描述：订单明细
 */
public class OrderDetailExpandView extends ConstraintLayout {
    private TextView mTvOrderid,mTvCreateTime,mTvPaytype,mTvTransactionId,mTvPayTime,mTvSendTime,mTvReceiveTime,mTvCancelTime;
    /**
     * These containers hold the TextViews declared above in matching order. Visibility is set only
     * on the containers, never on the TextViews.
     */
    private LinearLayout mllOrderid,mllCreateTime,mllPaytype,mllTransactionId,mllPayTime,mllSendTime,mllReceiveTime,mllCancelTime;

    public OrderDetailExpandView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(),R.layout.mall_view_orderdetail_expand,this);
        mllOrderid=findViewById(R.id.ll_orderid);
        mllPayTime=findViewById(R.id.ll_order_paytime);
        mllPaytype=findViewById(R.id.ll_paytype);
        mllTransactionId=findViewById(R.id.ll_transactionid);
        mllCreateTime=findViewById(R.id.ll_order_createtime);
        mllSendTime=findViewById(R.id.ll_sendtime);
        mllReceiveTime=findViewById(R.id.ll_receive_time);
        mllCancelTime=findViewById(R.id.ll_cancel_time);

        mTvOrderid=findViewById(R.id.tv_orderid);
        mTvPayTime=findViewById(R.id.tv_order_paytime);
        mTvPaytype=findViewById(R.id.tv_pay_type);
        mTvTransactionId=findViewById(R.id.tv_transaction_id);
        mTvCreateTime=findViewById(R.id.tv_order_createtime);
        mTvSendTime=findViewById(R.id.tv_order_sendtime);
        mTvReceiveTime=findViewById(R.id.tv_order_receivetime);
        mTvCancelTime=findViewById(R.id.tv_order_canceltime);
    }

    /**
     * entity must be non-null. Its state code is looked up through OrderStateEnum.getStateByCode.
     */
    public void setData(OrderDetailEntry entity) {
        OrderStateEnum orderState = OrderStateEnum.getStateByCode(entity.getState());
        // Hiding every row first clears the result of any earlier binding, so only the rows for
        // the current state can be visible.
        mllOrderid.setVisibility(GONE);
        mllCreateTime.setVisibility(GONE);
        mllPaytype.setVisibility(GONE);
        mllTransactionId.setVisibility(GONE);
        mllPayTime.setVisibility(GONE);
        mllSendTime.setVisibility(GONE);
        mllReceiveTime.setVisibility(GONE);
        mllCancelTime.setVisibility(GONE);
        // If the state code is unknown, every row stays hidden and no text is filled.
        if (orderState == null) return;
        // Rows build up as the order moves forward. NEW shows the id and create time, PAYED adds
        // payment type, transaction and pay time, SHIPPED adds send time, and SIGNED adds receive
        // time. CANCELED shows the id, create and cancel time. CLOSED shows the id, create time,
        // payment type, transaction and cancel time, but no pay time.
        switch (orderState) {
            case NEW:
                mllOrderid.setVisibility(VISIBLE);
                mllCreateTime.setVisibility(VISIBLE);
                break;
            case PAYED:
                mllOrderid.setVisibility(VISIBLE);
                mllCreateTime.setVisibility(VISIBLE);
                mllPaytype.setVisibility(VISIBLE);
                mllTransactionId.setVisibility(VISIBLE);
                mllPayTime.setVisibility(VISIBLE);
                break;
            case SHIPPED:
                mllOrderid.setVisibility(VISIBLE);
                mllCreateTime.setVisibility(VISIBLE);
                mllPaytype.setVisibility(VISIBLE);
                mllTransactionId.setVisibility(VISIBLE);
                mllPayTime.setVisibility(VISIBLE);
                mllSendTime.setVisibility(VISIBLE);
                break;
            case SIGNED:
                mllOrderid.setVisibility(VISIBLE);
                mllCreateTime.setVisibility(VISIBLE);
                mllPaytype.setVisibility(VISIBLE);
                mllTransactionId.setVisibility(VISIBLE);
                mllPayTime.setVisibility(VISIBLE);
                mllSendTime.setVisibility(VISIBLE);
                mllReceiveTime.setVisibility(VISIBLE);
                // A signed virtual order hides the send and receive rows again, so it shows the
                // same rows as PAYED.
                if (ProductTypeEnum.VIRTUAL.getType() == entity.getType()) {
                    mllSendTime.setVisibility(GONE);
                    mllReceiveTime.setVisibility(GONE);
                }
                break;
            case CANCELED:
                mllOrderid.setVisibility(VISIBLE);
                mllCreateTime.setVisibility(VISIBLE);
                mllCancelTime.setVisibility(VISIBLE);
                break;
            case CLOSED:
                mllOrderid.setVisibility(VISIBLE);
                mllCreateTime.setVisibility(VISIBLE);
                mllPaytype.setVisibility(VISIBLE);
                mllTransactionId.setVisibility(VISIBLE);
                mllCancelTime.setVisibility(VISIBLE);
                break;
            // Any enum constant not listed above shows no rows, but the text fields below are
            // still filled.
            default:
                break;
        }
        UIUtils.setText(mTvOrderid, entity.getOrderNo());
        // With no payment method, the payment type and transaction rows are hidden even when the
        // state showed them. For example, CLOSED without a payment method shows only the id,
        // create time and cancel time.
        if (entity.getTradePayment()!=null&&entity.getTradePayment().getPayMethod()!=null){
            UIUtils.setText(mTvPaytype, entity.getTradePayment().getPayMethod().getName());
            UIUtils.setText(mTvTransactionId, entity.getTradePayment().getTradeNo());
        }else {
            mllPaytype.setVisibility(GONE);
            mllTransactionId.setVisibility(GONE);
        }

        // Each text is filled whatever its row's visibility, so hidden rows still hold current
        // values.
        UIUtils.setText(mTvCreateTime, entity.getCreateTime());
        UIUtils.setText(mTvPayTime, entity.getPayTime());
        UIUtils.setText(mTvSendTime, entity.getConsignTime());
        UIUtils.setText(mTvReceiveTime, entity.getConfirmTime());
        UIUtils.setText(mTvCancelTime, entity.getCancelTime());

    }
}
