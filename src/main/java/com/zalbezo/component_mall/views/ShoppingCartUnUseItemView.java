/*
 * Shows a cart entry that can no longer be bought: thumbnail, title and the reason it is invalid,
 * with no controls or listeners. initView inflates the unusable-item layout at full width and
 * caches the three views. setData fills them from one entry.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;

public class ShoppingCartUnUseItemView extends ConstraintLayout implements ICartItemView {
    private TextView mTitle;
    private TextView mReason;
    private ImageView mImage;

    public ShoppingCartUnUseItemView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartUnUseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartUnUseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // These full-width, wrap-height params apply when the view is added to a parent without
        // params of its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_recycleview_shoppingcart_item_unuse, this);

        mImage = findViewById(R.id.iv_thumb);
        mTitle = findViewById(R.id.tv_goods_title);
        mReason = findViewById(R.id.tv_tips);
    }

    /**
     * mode is ignored here, and nothing catches a null entry: a null entry throws at the first
     * getter call, so callers must pass a non-null entry.
     */
    @Override
    public void setData(ShoppingCartProductEntry entry,int mode) {
        UIUtils.setText(mTitle,entry.getTitle());
        UIUtils.setText(mReason,entry.getInValidReason());
        ImageUtils.showImageWithDefault(getContext(),mImage,entry.getThumbnail());

    }
}
