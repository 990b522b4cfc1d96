/*
 * Shows an order's status header: a state label and icon looked up from the order's state code,
 * plus a content line whose text depends on that state. For a NEW order, setData starts a
 * countdown from the remaining pay time, and each callback rewrites the content line using
 * getTimeFormat. A single TimeDownUtil is kept in a field and reused across setData calls. It is
 * cancelled before each new state is shown and in onDestory.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.TimeDownUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderDetailEntry;
import com.zalbezo.component_mall.entry.OrderStateEnum;

public class OrderDetailTopView extends ConstraintLayout {

    private TextView mState;
    private TextView mContent;
    private ImageView mIcon;
    private TimeDownUtil timeDownUtil;

    public OrderDetailTopView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, and always prints all four
     * with their unit labels, zeros included. E.g. 90061 gives 1501 minutes and 1 second, then 25
     * hours and 1 minute, then 1 day and 1 hour, so "1天1小时1分钟1秒".
     */
    private String getTimeFormat(int totalTime) {
        int mi = totalTime / 60;
        int ss = totalTime % 60;
        int hh = mi / 60;
        int xs = mi % 60;
        int dd = hh / 24;
        int tt = hh % 24;
        StringBuffer sb = new StringBuffer();
        sb.append(dd)
                .append("天")
                .append(tt)
                .append("小时")
                .append(xs)
                .append("分钟")
                .append(ss)
                .append("秒");
        return sb.toString();
    }

    private void initView() {
        inflate(getContext(), R.layout.mall_view_orderdetail_top, this);
        mState = findViewById(R.id.tv_state);
        mContent = findViewById(R.id.tv_content);
        mIcon = findViewById(R.id.iv_state);
    }

    /**
     * Stops the countdown started for a NEW order; does nothing if setData never created one.
     */
    public void onDestory() {
        if (null != timeDownUtil) {
            timeDownUtil.cancel();
        }
    }

    public void setData(@NonNull OrderDetailEntry orderDetailEntry) {
        OrderStateEnum orderStateEnum = OrderStateEnum.getStateByCode(orderDetailEntry.getState());
        // An unknown state code yields null, and then the label, icon and content keep whatever
        // they showed before.
        if (null != orderStateEnum) {
            UIUtils.setText(mState, orderStateEnum.getDetailState());
            mIcon.setImageResource(orderStateEnum.getStateRes());
            // Cancelling here stops an earlier NEW order's countdown from overwriting the content
            // line once the view shows a different order.
            if (null != timeDownUtil) {
                timeDownUtil.cancel();
            }
            switch (orderStateEnum) {
                case CANCELED:
                    mContent.setText(orderDetailEntry.getCloseReason());
                    break;
                case NEW:
                    if (null == timeDownUtil) {
                        timeDownUtil = new TimeDownUtil();
                    }
                    timeDownUtil.downTime(orderDetailEntry.getRemainPayTime(), 1, new TimeDownUtil.CallBack() {
                        @Override
                        public void onChange(int remainSecond) {
                            mContent.setText("剩余付款时间" +
                                    getTimeFormat(remainSecond));
                        }
                    });
                    break;
                case PAYED:
                    mContent.setText("商品待出库");
                    break;
                default:
                    mContent.setVisibility(GONE);
                    break;
            }
        }

    }
}
