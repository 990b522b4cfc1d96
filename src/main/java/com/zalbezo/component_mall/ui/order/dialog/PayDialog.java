/*
 * Bottom sheet that lets the user choose a pay channel and pay for one trade. Callers set the
 * trade, order id and order number before it opens, via the setters or show(activity, tradeId).
 * When its content view is built it asks PayPresenter for the channels, forwards channel changes
 * to it and sends the three ids to it on pay.
 */
package com.zalbezo.component_mall.ui.order.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.zalbezo.component_mall.views.PayChannelView;

import java.util.ArrayList;

public class PayDialog extends BottomDialog<PayPresenter> implements PayContract.View {

    private String tradeId;
    private String orderId;
    private String orderNo;
    private PayChannelView mChannelView;
    private ImageView mClose;
    private TextView mTvpay;

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_dialog_pay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public void initContentView(View mContentView) {
        // The channel request uses tradeId as it stands now, so it must be set before the dialog
        // shows; the presenter fills the list later through showPayChannel.
        getPresenter().getPayChannel(tradeId);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mChannelView = (PayChannelView) findViewById(R.id.view_pay);
        mChannelView.setChangeListener(new PayChannelView.OnPayChannelChangeListener() {
            @Override
            public void channelChange(int channel) {
                getPresenter().selectChannel(channel);
            }
        });
        mTvpay = (TextView) findViewById(R.id.tv_pay);
        mTvpay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // orderId and orderNo are only used here, passed on to the result page after a
                // successful payment.
                getPresenter().topay(tradeId,orderId,orderNo);
            }
        });
        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public PayPresenter createPresenter() {
        return new PayPresenter(this);
    }

    @Override
    public void showPayChannel(ArrayList<ConfirmPayEntry> datas) {
        mChannelView.init(datas);
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void payFinish(boolean success) {
        // Dismisses whether or not payment succeeded.
        dismiss();
    }

    /**
     * Sets only the trade id, so orderId and orderNo must come from their setters before this
     * call.
     */
    public void show(FragmentActivity activity, String tradeId) {
        this.tradeId = tradeId;
        commitShow(activity);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
