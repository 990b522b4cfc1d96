/*
 * Displays one purchasable cart line (thumbnail, title, SKU properties, price, quantity stepper
 * and a select toggle) and passes user actions on to an OnCartClickListener. initView wires every
 * listener once; the handlers read the entry stored by the latest setData call, so each event
 * reports that entry. The mode given to setData decides whether the buy flag or the delete flag
 * drives the toggle. Tapping the row opens the product detail route, while select, quantity, SKU
 * and long-press events go to the listener.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.SquareRoundImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ShoppingCartProductEntry;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;

public class ShoppingCartItemView extends ConstraintLayout implements ICartItemView {
    private ImageView mIvSelect;
    private SquareRoundImageView mIvThumb;
    private TextView mState;
    private TextView mTitle;
    private TextView mPrice;
    private CountControlView mCountView;
    private TextView mStyle;
    private ImageView mIvChange;
    private ShoppingCartProductEntry cartProductEntry;
    private OnCartClickListener cartClickListener;

    public ShoppingCartItemView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShoppingCartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setBackgroundResource(R.color.hxr_color_white);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_recycleview_shoppingcart_item, this);

        mIvSelect = findViewById(R.id.iv_select);
        mIvThumb = findViewById(R.id.iv_thumb);
        mState = findViewById(R.id.iv_state);
        mTitle = findViewById(R.id.tv_goods_title);
        mStyle = findViewById(R.id.tv_goods_style);
        // The style text is capped at screen width minus 200dp; for example, on a 1080px-wide
        // screen where dp2px(200) returns 600, the cap is 480px.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int needWidth = screenWidth - SizeUtils.dp2px(200);
        mStyle.setMaxWidth(needWidth);
        // The qualified ShoppingCartItemView.this refers to this same view, so this is an ordinary
        // lookup in the inflated layout.
        mPrice = ShoppingCartItemView.this.findViewById(R.id.tv_price);
        mIvChange = findViewById(R.id.iv_change_sku);
        mCountView = findViewById(R.id.view_countcontrol);

        // The select tap only reports the current buy and delete flags with the cart id; it does
        // not flip the toggle itself, so the new state appears once the caller binds data again.
        mIvSelect.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (cartClickListener != null && cartProductEntry != null){
                    cartClickListener.onSelect(cartProductEntry.isBuySelect(),cartProductEntry.isSeleteToDelete(),cartProductEntry.getId());
                }
            }
        });

        // Stepper changes are forwarded with the cart id; if no listener or no entry is bound, the
        // change is not reported.
        mCountView.setCountChangeListener(new CountControlView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                if (cartClickListener != null && cartProductEntry != null){
                    cartClickListener.onChangeCount(count,cartProductEntry.getId());
                }
            }
        });

        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // The query is built by joining the product id and SKU id; the "sku" and "Id="
                // pieces concatenate to the parameter name skuId.
                RouterUtil.excuter("huofen://mall/good/detail?id="+cartProductEntry.getProductId()+"&sku"+"Id="+cartProductEntry.getSkuId());
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (cartClickListener != null && cartProductEntry != null){
                    cartClickListener.onLongClick(cartProductEntry.getId());
                }
                // Returning true reports the long press as consumed, so no click follows it.
                return true;
            }
        });

        // The SKU-change tap hands over the whole bound entry rather than just its id.
        mIvChange.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                if (cartClickListener != null && cartProductEntry != null){
                    cartClickListener.onChangeSku(cartProductEntry);
                }
            }
        });

    }


    /**
     * Only one listener is held; each call replaces it, and null stops every forwarded event
     * except the row tap, which does not use the listener.
     */
    public void setCartClickListener(OnCartClickListener cartClickListener){
        this.cartClickListener = cartClickListener;
    }

    /**
     *
     * @param cartProductEntry
     * @param mode 1 编辑模式 2 选择模式
     */
    @Override
    public void setData(ShoppingCartProductEntry cartProductEntry,int mode){

        // The entry is stored first, so the handlers refer to it even if a later step throws. A
        // NullPointerException anywhere in the bind, including a null entry, hides the row with
        // GONE; a successful bind sets VISIBLE again, so a recycled row that was hidden shows
        // again.
        try {
            this.cartProductEntry = cartProductEntry;
            ImageUtils.showImageWithDefault(getContext(), mIvThumb, cartProductEntry.getThumbnail());
            UIUtils.setText(mTitle, cartProductEntry.getTitle());
            UIUtils.setText(mStyle, cartProductEntry.getSkuPropertiesName());
            // A failure in changeF2Y, formatPrice or priceString is printed, and the price text
            // is cleared.
            try {
                UIUtils.setText(mPrice, PriceUtil.priceString(PriceUtil.formatPrice(PriceUtil.changeF2Y(cartProductEntry.getPrice())), getContext()));
            } catch (Exception e) {
                e.printStackTrace();
                mPrice.setText("");
            }
            mCountView.setStock(cartProductEntry.getStock());
            mCountView.setCountView(cartProductEntry.getNum());
            // Mode 2 (selection) shows isBuySelect and mode 1 (edit) shows isSeleteToDelete; any
            // other mode, or a false flag, leaves the toggle unselected. For example, mode 1 with
            // buy true and delete false gives an unselected toggle.
            if (mode == 2 && cartProductEntry.isBuySelect()) {
                mIvSelect.setSelected(true);
            } else if (mode == 1 && cartProductEntry.isSeleteToDelete()) {
                mIvSelect.setSelected(true);
            } else {
                mIvSelect.setSelected(false);
            }
            setVisibility(VISIBLE);
        }catch (NullPointerException e){
            setVisibility(GONE);
        }


    }

    /**
     * Every callback identifies the row by the bound entry's cart id, except onChangeSku, which
     * gets the entry; onSelect receives both flags as they were before the tap.
     */
    public interface OnCartClickListener{
        void onSelect(boolean isBuySelect,boolean isDeleteSelect,int cartId);
        void onChangeCount(int count,int cartId);
        void onChangeSku(ShoppingCartProductEntry cartProductEntry);
        void onLongClick(int cartId);
    }
}
