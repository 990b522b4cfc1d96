/*
 * Renders one product property as a title and a wrapping group of chips, one per property value.
 * setData stores the property id and builds each chip through createItems. createItems styles the
 * chip from the value's selected and enabled flags and tags it with the value id. All chips share
 * one click listener, which reports the stored property id and the clicked chip's tag to an
 * optional OnItemClickLisener.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.FlowLayout;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.renlano.huofen.util.SizeUtils;

public class GoodsStyleItemView extends ConstraintLayout {
    private TextView mTitle;
    private FlowLayout mItems;
    private OnItemClickLisener onItemClickLisener;


    /**
     * Chip height in pixels, set to 27dp in initView; createItems reads it, so initView must run
     * before any chip is built.
     */
    private int mItemHeight;

    public GoodsStyleItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Written by setData and read by the shared click listener; null until setData runs.
     */
    private String propertyId;

    private TextView createItems(ProductDetailEntry.PropertyListBean.PropertyValueListBean data) {
        TextView item = new TextView(getContext());
        item.setBackground(getResources().getDrawable(R.drawable.mall_select_style_item));

        // Width wraps the text plus 15dp padding on each side; height is fixed at mItemHeight.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, mItemHeight);
        item.setLayoutParams(layoutParams);
        item.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
        item.setGravity(Gravity.CENTER);
        item.setSelected(data.isSelected());
        item.setEnabled(data.isEnable());
        // Text colour has three states: enabled and selected is white, enabled and unselected is
        // hxr_font_color_3, and disabled is mall_color_B2B2B2 whatever the selection. Disabled
        // chips also receive no clicks from the framework.
        if (data.isEnable()) {
            //可选
            if (data.isSelected()) {
                item.setTextColor(getResources().getColor(R.color.hxr_font_color_white));
            } else {
                item.setTextColor(getResources().getColor(R.color.hxr_font_color_3));
            }
        } else {
            //不可选
            item.setTextColor(getResources().getColor(R.color.mall_color_B2B2B2));
        }
        UIUtils.setText(item, data.getName());
        // The id is kept as a string tag so the listener can cast it back to String; e.g. id 42
        // becomes "42".
        item.setTag("" + data.getId());
        item.setOnClickListener(clickListener);
        return item;
    }

    /**
     * One listener serves all chips and tells them apart only by their tag.
     */
    private OnMultiClickListener clickListener = new OnMultiClickListener() {
        @Override
        public void doClick(View view) {
            if (onItemClickLisener != null) {
                onItemClickLisener.onItemClick(propertyId, (String) view.getTag());
            }
        }
    };

    private void initView() {
        mItemHeight = SizeUtils.dp2px(27);
        inflate(getContext(), R.layout.mall_view_style_item, this);
        mTitle = findViewById(R.id.tv_title);
        mItems = findViewById(R.id.fl_styles);
        mItems.setVerticalSpacing(SizeUtils.dp2px(10));
        mItems.setHorizontalSpacing(SizeUtils.dp2px(10));
    }

    public void setData(ProductDetailEntry.PropertyListBean propertyListBean) {
        // Stored as text, e.g. id 7 becomes "7", the same form as the value ids passed with it.
        this.propertyId = "" + propertyListBean.getId();
        UIUtils.setText(mTitle, propertyListBean.getName());
        for (ProductDetailEntry.PropertyListBean.PropertyValueListBean item : propertyListBean.getPropertyValueList()) {
            mItems.addView(createItems(item));
        }
    }

    public void setOnItemClickLisener(OnItemClickLisener onItemClickLisener) {
        this.onItemClickLisener = onItemClickLisener;
    }

    public interface OnItemClickLisener {
        void onItemClick(String propertyId, String propertyValId);
    }

    public GoodsStyleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
