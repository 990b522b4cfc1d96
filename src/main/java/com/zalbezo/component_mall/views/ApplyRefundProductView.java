/*
 * Displays a product on the refund-application screen through its own layout, with a rounded
 * thumbnail, a title and the SKU style text. Binding works like AfterSaleProductView: initView
 * runs from every constructor, inflates the layout and finds the views once. setData then fills
 * them from an OrderListProductEntry each time it is called.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.SquareRoundImageView;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderListProductEntry;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;

import java.util.List;

public class ApplyRefundProductView extends ConstraintLayout {

    private SquareRoundImageView mThumb;
    private TextView mTitle;
    private TextView mStyle;

    public ApplyRefundProductView(Context context) {
        super(context);
        initView();
    }

    public ApplyRefundProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ApplyRefundProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each property becomes "name:value" plus a space, so [Size=M] yields "Size:M " and an empty
     * list yields ""; a null list must not be passed because it is iterated without a check.
     */
    private String getStyle(List<SkuSelectesStyleEntry> skuSelectesStyleEntryList) {
        StringBuffer buffer = new StringBuffer();

        for (SkuSelectesStyleEntry entry : skuSelectesStyleEntryList) {
            buffer.append(entry.getPropertyName());
            buffer.append(":");
            buffer.append(entry.getPropertyValueName());
            buffer.append(" ");
        }

        return buffer.toString();
    }

    private void initView() {
        ViewGroup.inflate(getContext(), R.layout.mall_view_applyrefund_product, this);
        mThumb = findViewById(R.id.iv_thumb);
        // The corner radius is set on the SquareRoundImageView before any image is loaded into it.
        mThumb.setRadius(4);
        mTitle = findViewById(R.id.tv_title);
        mStyle = findViewById(R.id.tv_style);
    }

    /**
     * Rebinds thumbnail, title and style on every call; the thumbnail is loaded through
     * ImageUtils.showImageWithDefault using the entry's thumbnail value.
     */
    public void setData(@NonNull OrderListProductEntry entry) {
        ImageUtils.showImageWithDefault(getContext(), mThumb, entry.getThumbnail());
        UIUtils.setText(mTitle, entry.getTitle());
        UIUtils.setText(mStyle, getStyle(entry.getSkuEntityList()));
    }
}
