/*
 * Draws one payment channel row, 50 dp tall, with an icon, a name and a select indicator. setData
 * binds a ConfirmPayEntry and copies its selected flag onto the indicator. Tapping the indicator
 * reports the entry's id to the listener supplied by the parent list, which then rebuilds all
 * rows.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ConfirmPayEntry;
import com.renlano.huofen.util.SizeUtils;

public class PayItemView extends ConstraintLayout {
    private ImageView mIcon;
    private TextView mName;
    private ImageView mSelect;
    private ConfirmPayEntry payEntry;
    private PayChannelView.OnPayChannelChangeListener channelChangeListener;

    public PayItemView(Context context) {
        super(context);
        initView();
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Width matches the parent and height is a fixed pixel value converted from 50 dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50)));
        setBackgroundResource(R.color.hxr_color_white);
        ViewGroup.inflate(getContext(), R.layout.pay_view_channel_item, this);
        mIcon = findViewById(R.id.iv_channel_icon);
        mName = findViewById(R.id.iv_channel_name);
        mSelect = findViewById(R.id.iv_channel_select);

        // Only the select indicator takes clicks, not the whole row.
        mSelect.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (payEntry != null && channelChangeListener != null) {
                    // A row that is already selected sends nothing, so tapping the current channel
                    // causes no redraw or outer notification. Both payEntry and the listener must
                    // be set for any report.
                    if (!mSelect.isSelected()) {
                        channelChangeListener.channelChange(payEntry.getId());
                    }
                }
            }
        });

    }

    public void setChannelChangeListener(PayChannelView.OnPayChannelChangeListener channelChangeListener) {
        this.channelChangeListener = channelChangeListener;
    }

    public void setData(ConfirmPayEntry payEntry) {
        this.payEntry = payEntry;
        UIUtils.setText(mName, payEntry.getName());
        ImageUtils.showImageWithDefault(getContext(), mIcon, payEntry.getLogo());
        // The indicator's selected state is also what the click handler checks.
        mSelect.setSelected(payEntry.isSelect());
    }

}
