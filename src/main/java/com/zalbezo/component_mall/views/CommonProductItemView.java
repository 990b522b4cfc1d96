/*
 * Displays one product line of an order: title, quantity as "x" plus the count, SKU style, a
 * formatted price and a thumbnail. initView sets a white background, full-width wrap-content
 * layout params and 15dp padding before inflating the content, so callers can add the view without
 * supplying params. hidePrice lets a screen drop the price, and setData fills everything else from
 * a SkuProductBaseEntry.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.SkuProductBaseEntry;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;
import com.renlano.huofen.util.SizeUtils;

import java.util.List;

public class CommonProductItemView extends ConstraintLayout {

    private TextView mTvTitle;
    private TextView mTvStyle;
    private TextView mTvCount;
    private TextView mTvPrice;
    private ImageView mThumb;

    public CommonProductItemView(Context context) {
        super(context);
        initView();
    }

    public CommonProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A null list is treated as empty and yields ""; [Color=Red, Size=L] yields "Color:Red Size:L
     * " with a trailing space.
     */
    private String getStyle(List<SkuSelectesStyleEntry> skuSelectesStyleEntryList) {
        StringBuffer buffer = new StringBuffer();

        if (skuSelectesStyleEntryList != null) {
            for (SkuSelectesStyleEntry entry : skuSelectesStyleEntryList) {
                buffer.append(entry.getPropertyName() + ":" + entry.getPropertyValueName());
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    private void initView() {
        setBackgroundResource(R.color.hxr_color_white);
        // These params stay in effect until a parent adds the view with params of its own, which
        // replace them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // dp2px converts 15dp to pixels for the current screen density, e.g. 45px at density 3;
        // the same value is used on all four sides.
        int padding = SizeUtils.dp2px(15f);
        setPadding(padding, padding, padding, padding);
        ViewGroup.inflate(getContext(), R.layout.mall_view_common_product, this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvStyle = findViewById(R.id.tv_style);
        mTvCount = findViewById(R.id.tv_count);
        mTvPrice = findViewById(R.id.tv_price);
        mThumb = findViewById(R.id.iv_thumb);
    }

    /**
     * Hiding is one-way: setData never makes the price visible again, so a reused view stays
     * without a price.
     */
    public void hidePrice() {
        mTvPrice.setVisibility(GONE);
    }

    /**
     * Count, title and style are set before the price so they are shown even when the price step
     * fails.
     */
    public void setData(SkuProductBaseEntry entry) {
        UIUtils.setText(mTvTitle, entry.getTitle());
        UIUtils.setText(mTvCount, "x" + entry.getNum());

        String styleContent = getStyle(entry.getSkuEntityList());
        UIUtils.setText(mTvStyle, styleContent);

        // A price string that is not an integer is caught here, and the price view keeps its
        // previous text. The thumbnail below still loads because it sits outside the try.
        try {

            Integer price = Integer.valueOf(entry.getPrice());

            SpannableString spannableString = PriceUtil.camelPriceString(PriceUtil.formatPrice(PriceUtil.changeF2Y(price)), getContext());
            UIUtils.setText(mTvPrice, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageUtils.showImageWithDefault(getContext(), mThumb, entry.getThumbnail());
    }
}
