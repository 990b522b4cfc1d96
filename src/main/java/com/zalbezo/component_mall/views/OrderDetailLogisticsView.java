/*
 * Shows one logistics trace line for an order. setData stores the order and shows this view only
 * when the order has a non-empty trace list. A tap opens the trace web page for the stored order's
 * id. This view sets its own white background.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ExpressInfoEntry;
import com.zalbezo.component_mall.entry.OrderDetailEntry;

import java.util.List;

public class OrderDetailLogisticsView extends ConstraintLayout {
    private TextView mLabel,mTime;
    /**
     * Set by setData and read by the click handler. It is null until setData is called, so earlier
     * taps do nothing.
     */
    private OrderDetailEntry detailEntry;
    public OrderDetailLogisticsView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailLogisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailLogisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.color.hxr_color_white);
        inflate(getContext(),R.layout.mall_view_orderdetail_logistics,this);
        mLabel=findViewById(R.id.tv_logistics_state);
        mTime=findViewById(R.id.tv_logistics_time);
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (detailEntry!=null){
                    // The order id is added to the trace page address as the id query parameter.
                    RouterUtil.excuter("https://club.shop.example/web/pages/expressTrace.html?id="+detailEntry.getId(),getContext());

                }
            }
        });
    }
    public void setData(OrderDetailEntry entity){
        this.detailEntry=entity;
        // The view is hidden first, so a null entity, a null express object or an empty trace list
        // all leave it gone.
        setVisibility(GONE);
        if (entity!=null&&entity.getExpress()!=null){
            List<ExpressInfoEntry.ExpressTraceListBean> list = entity.getExpress().getExpressTraceList();
            if (list!=null&&!list.isEmpty()){
                setVisibility(VISIBLE);
                // Only the first element is shown, taken in the order the entry supplies. Its
                // context text becomes the label, and its ftime becomes the time.
                ExpressInfoEntry.ExpressTraceListBean bean = list.get(0);
                UIUtils.setText(mLabel,bean.getContext());
                UIUtils.setText(mTime,bean.getFtime());
            }
        }
    }
}
