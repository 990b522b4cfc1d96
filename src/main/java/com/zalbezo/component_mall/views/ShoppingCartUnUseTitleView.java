/*
 * Header row shown above the unusable cart items, whose only action is a clean button that calls
 * an OnCleanUnuseCartListener. It implements ICartItemView with an empty setData, so callers can
 * bind it the same way as the item rows while it displays no entry data. The listener is set
 * separately and read on each tap.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;

public class ShoppingCartUnUseTitleView extends ConstraintLayout implements ICartItemView {

    private OnCleanUnuseCartListener cleanUnuseCart;

    public ShoppingCartUnUseTitleView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartUnUseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartUnUseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_view_shoppingcart_item_title, this);

        // The clean button is wired once here; taps made before setCleanUnuseCart is called, or
        // after it is set to null, are dropped.
        findViewById(R.id.tv_clean).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (cleanUnuseCart != null){
                    cleanUnuseCart.onClean();
                }
            }
        });
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void setCleanUnuseCart(OnCleanUnuseCartListener cleanUnuseCart) {
        this.cleanUnuseCart = cleanUnuseCart;
    }

    @Override
    public void setData(ShoppingCartProductEntry entry, int mode) {

    }
    public interface OnCleanUnuseCartListener{
        void onClean();
    }
}
