/*
 * Renders one label and amount row of a refund fee list, optionally in a larger, emphasized style.
 * Construction sets full-width params, inflates the row layout and caches both text views. setData
 * then fills them from one fee bean and applies the emphasis.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.AfterSaleDetatilEntry;

public class RefundFeeView extends ConstraintLayout {
    private TextView mLabel;
    private TextView mValue;

    public RefundFeeView(Context context) {
        super(context);
        initView();
    }

    public RefundFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefundFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // These params take effect when the row is added to a parent without params of its own:
        // full width, height wrapped to the content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_view_fee, this);

        mLabel = findViewById(R.id.tv_label);
        mValue = findViewById(R.id.tv_value);
    }


    public void setData(AfterSaleDetatilEntry.RefundFeeListBean refundFeeListBean,boolean highLight){
            UIUtils.setText(mLabel,refundFeeListBean.getTitle());
            // A failure while setting the amount is printed and swallowed, leaving the value text
            // unchanged, so the label is still shown.
            try {
                UIUtils.setText(mValue,refundFeeListBean.getAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Emphasis sets both texts to size 15 (scaled pixels, as setTextSize(float) uses) and
            // the hxr_font_color_3 color; when highLight is false, colors and sizes are not
            // touched at all.
            if (highLight){
                mLabel.setTextColor(getResources().getColor(R.color.hxr_font_color_3));
                mLabel.setTextSize(15);
                mValue.setTextColor(getResources().getColor(R.color.hxr_font_color_3));
                mValue.setTextSize(15);
            }
    }
}
