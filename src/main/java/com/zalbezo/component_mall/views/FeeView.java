/*
 * Shows one order fee line as a label and a value, inflated from mall_view_fee and filled by
 * setData from an OrderFeeEntry.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderFeeEntry;

public class FeeView extends ConstraintLayout {
    private TextView mLabel;
    private TextView mValue;

    public FeeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Full width and content height by default when the view is created in code.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_view_fee, this);
        mLabel = findViewById(R.id.tv_label);
        mValue = findViewById(R.id.tv_value);
    }

    public void setData(OrderFeeEntry entry) {
        UIUtils.setText(mLabel, entry.getTitle());
        // Only the value step is guarded: if getFee or its display throws, the trace is printed
        // and the title already set stays shown.
        try {
            UIUtils.setText(mValue, entry.getFee());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
