/*
 * Shows one ordered product as a white, padded row with title, quantity, chosen style attributes,
 * price and thumbnail. Every constructor runs initView, which inflates the layout into this view
 * and caches its children. setData then fills those children from one OrderProductEntry, so it
 * depends on initView having run first.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.OrderProductEntry;
import com.zalbezo.component_mall.entry.SkuSelectesStyleEntry;
import com.renlano.huofen.util.SizeUtils;

import java.util.List;

public class OrderProductView extends ConstraintLayout {

    private TextView mTvTitle;
    private TextView mTvStyle;
    private TextView mTvCount;
    private TextView mTvPrice;
    private ImageView mThumb;

    public OrderProductView(Context context) {
        super(context);
        initView();
    }

    public OrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Appends each entry as "name:value" followed by a space, so two entries give "Color:Red
     * Size:L " with a trailing space. A null list returns an empty string, which leaves the style
     * text blank.
     */
    private String getStyle(List<SkuSelectesStyleEntry> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null) {
            for (SkuSelectesStyleEntry entry : list) {
                stringBuffer.append(entry.getPropertyName() + ":" + entry.getPropertyValueName());
                stringBuffer.append(" ");
            }
        }
        return stringBuffer.toString();
    }

    private void initView() {
        setBackgroundResource(R.color.hxr_color_white);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp is converted to pixels once and applied to all four sides before the layout is
        // inflated.
        int padding = SizeUtils.dp2px(15);
        setPadding(padding, padding, padding, padding);
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below must come after this line.
        ViewGroup.inflate(getContext(), R.layout.mall_view_order_product, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvStyle = findViewById(R.id.tv_style);
        mTvCount = findViewById(R.id.tv_count);
        mTvPrice = findViewById(R.id.tv_price);
        mThumb = findViewById(R.id.iv_thumb);
    }


    public void setData(OrderProductEntry entry) {

        UIUtils.setText(mTvTitle, entry.getTitle());
        // The quantity gets an "x" prefix, so 3 is shown as "x3".
        UIUtils.setText(mTvCount, "x" + entry.getNum());
        String style = getStyle(entry.getSkuEntityList());
        UIUtils.setText(mTvStyle,style);
        try {
            // The price string is parsed with Integer.valueOf, then passed through changeF2Y,
            // formatPrice and camelPriceString in that order. If parsing or any step throws, the
            // exception is logged and the price text keeps whatever it showed before.
            UIUtils.setText(mTvPrice, PriceUtil.camelPriceString(PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(entry.getPrice()))), getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageUtils.showImageWithDefault(getContext(),mThumb,entry.getThumbnail());

    }

}
