/*
 * Bottom sheet for choosing a product's SKU and quantity, built through Builder with the product,
 * a fromType, listeners and an identifier. initContentView picks the visible action buttons from
 * fromType and wires clicks to ProductStylePresenter. onViewCreated then hands the product to the
 * presenter, which answers through showStyles, showProduct and selectStyle. Option taps flow from
 * each GoodsStyleItemView to selectItem. The ensure button calls the OnStyleEnsureListener with
 * the presenter's count and SKU id, or without one falls back to add-to-cart or buy depending on
 * fromType.
 */
package com.zalbezo.component_mall.ui.productdetail.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.dialog.BottomDialog;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductSkuEntry;
import com.zalbezo.component_mall.entry.ProductTypeEnum;
import com.zalbezo.component_mall.views.CountControlView;
import com.zalbezo.component_mall.views.GoodsStyleItemView;
import com.renlano.huofen.util.SizeUtils;

import java.util.ArrayList;

public class ProductStyleDialog extends BottomDialog<ProductStylePresenter> implements ProductStyleContract.View
{

    /**
     * Product the dialog was built with; it drives the button layout, the virtual-product check
     * and the presenter's data.
     */
    private ProductDetailEntry productDetailEntry;

    // 不显示，显示加入购物车， 显示去购买
    public final static int FROM_TYPE_NULL = 0;
    public final static int FROM_TYPE_ADD_SHOPPINGCART = 1;
    public final static int FROM_TYPE_TO_BUY = 2;
    /**
     * Read in initContentView; setFromType changes it for the next time the view is built.
     */
    private int fromType = FROM_TYPE_NULL;

    /**
     * Host activity used by show and reShow to display the dialog.
     */
    private FragmentActivity fragmentActivity;


    private LinearLayout mLlStyleContent;
    private ImageView mIvClose;
    private ImageView mThumb;
    private TextView mPrice;
    private TextView mTag;
    private TextView mCountLabel;
    private TextView mStock;
    private TextView mSkuName;
    private CountControlView mCountView;

    private TextView mAddToShopCart;
    private TextView mGoToBuy;
    private TextView mEnsure;

    /**
     * Optional; when set, it replaces the ensure button's built-in add-to-cart or buy action.
     */
    private OnStyleEnsureListener ensureListener;
    private OnStyleSelectListener styleSelectListener;
    /**
     * Passed unchanged to the presenter's goToBuy.
     */
    private String identifier;


    /**
     * Shows through the base class's showDialog2 rather than the commitShow that show uses.
     */
    public void reShow() {
        showDialog2(fragmentActivity);
    }

    public interface OnStyleEnsureListener {
        void onEnsure(ProductStyleDialog dialog, int selectCount, int selectSkuId);
    }

    public interface OnStyleSelectListener {
        void onSelect(ProductSkuEntry selectSku);
    }

    /**
     * Shared by every GoodsStyleItemView made in showStyles, so all taps reach the same presenter.
     */
    private GoodsStyleItemView.OnItemClickLisener onItemClickLisener = new GoodsStyleItemView.OnItemClickLisener() {

        @Override
        public void onItemClick(String key, String value) {
            getPresenter().selectItem(key, value);
        }

    };


    /**
     * Private, so instances come only from Builder. Each field is copied once from the builder,
     * and only fromType has a setter afterwards.
     */
    private ProductStyleDialog(@NonNull Builder builder) {
        super();
        this.productDetailEntry = builder.productDetailEntry;
        this.fromType = builder.fromType;
        this.fragmentActivity = builder.activity;
        this.styleSelectListener = builder.styleSelectListener;
        this.ensureListener = builder.ensureListener;
        this.identifier = builder.identifier;
    }

    public static Builder builder(FragmentActivity activity) {
        return new Builder(activity);
    }


    /**
     * Unset listeners stay null, which the dialog checks before use, and an unset fromType stays
     * FROM_TYPE_NULL.
     */
    public static class Builder {

        private ProductDetailEntry productDetailEntry;
        private FragmentActivity activity;

        // 不显示，显示加入购物车， 显示去购买
        private int fromType = FROM_TYPE_NULL;
        private ProductStyleDialog.OnStyleSelectListener styleSelectListener;
        private ProductStyleDialog.OnStyleEnsureListener ensureListener;

        private String identifier;
        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }


        public Builder setFromType(int type) {
            fromType = type;
            return this;
        }

        public Builder setStyleSelectListener(ProductStyleDialog.OnStyleSelectListener listener) {
            this.styleSelectListener = listener;
            return this;
        }

        public Builder setEnsureListener(ProductStyleDialog.OnStyleEnsureListener listener) {
            this.ensureListener = listener;
            return this;
        }

        public Builder setProduct(ProductDetailEntry product) {
            productDetailEntry = product;
            return this;
        }

        public ProductStyleDialog build() {
            return new ProductStyleDialog(this);
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mall_fragment_product_style;
    }

    @Override
    public ProductStylePresenter createPresenter() {
        return new ProductStylePresenter(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private void initListener() {
        mIvClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                dismiss();
            }
        });

        mAddToShopCart.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                getPresenter().addToShoppingCart();
            }
        });

        mGoToBuy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                getPresenter().goToBuy(identifier);
            }
        });

        mEnsure.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // Without an ensure listener, FROM_TYPE_ADD_SHOPPINGCART adds to the cart and
                // every other value, FROM_TYPE_NULL included, goes to buy. With a listener, the
                // dialog passes itself plus the presenter's current count and SKU id, and does
                // nothing else.
                if (ensureListener == null) {
                    if (fromType == FROM_TYPE_ADD_SHOPPINGCART) {
                        getPresenter().addToShoppingCart();
                    } else {
                        getPresenter().goToBuy(identifier);
                    }
                } else {
                    ensureListener.onEnsure(ProductStyleDialog.this, getPresenter().getSelectCount(), getPresenter().getSelectSkuId());
                }
            }
        });

        mCountView.setCountChangeListener(new CountControlView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                // The presenter records the count first, then the counter is set to the same
                // value.
                getPresenter().countChange(count);
                mCountView.setCountView(count);
            }
        });

    }





    @Override
    public void initContentView(View contentView) {
        mLlStyleContent = (LinearLayout) findViewById(R.id.ll_style_content);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mThumb = (ImageView) findViewById(R.id.iv_thumb);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mTag = (TextView) findViewById(R.id.tv_tag);
        mCountLabel = (TextView) findViewById(R.id.tv_count_label);
        mStock = (TextView) findViewById(R.id.tv_inventory);
        mSkuName = (TextView) findViewById(R.id.tv_select_style);
        mAddToShopCart = (TextView) findViewById(R.id.tv_add_shoppingcar);
        mGoToBuy = (TextView) findViewById(R.id.tv_to_buy);
        mEnsure = (TextView) findViewById(R.id.tv_ensure);
        mCountView = (CountControlView) findViewById(R.id.count_contorl);
        // The count starts at 1 each time the content view is built.
        mCountView.setCountView(1);
        // Example: fromType 1 or 2 shows only the single ensure button. fromType 0 hides ensure
        // and shows buy, plus add-to-cart only when the product allows it, with buy's background
        // switched to the right-rounded or fully rounded drawable to match.
        if (fromType == FROM_TYPE_ADD_SHOPPINGCART || fromType == FROM_TYPE_TO_BUY) {
            mEnsure.setVisibility(View.VISIBLE);
            mAddToShopCart.setVisibility(View.GONE);
            mGoToBuy.setVisibility(View.GONE);
        } else {
            if (productDetailEntry.isShowAddCartButton()) {
                mAddToShopCart.setVisibility(View.VISIBLE);
                mGoToBuy.setBackground(getContext().getDrawable(R.drawable.mall_btn_right_radius));
            } else {
                mAddToShopCart.setVisibility(View.GONE);
                mGoToBuy.setBackground(getContext().getDrawable(R.drawable.mall_btn_bg_radius));
            }
            mEnsure.setVisibility(View.GONE);
        }

        // Listeners are attached only after every view above is found, since they use those
        // fields.
        initListener();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets the product only after the views exist, so any view callbacks it
        // makes can use them.
        getPresenter().initData(productDetailEntry);

    }

    public void setFromType(int fromType) {
        // Takes effect when initContentView next runs; buttons already on screen are not changed
        // here.
        this.fromType = fromType;
    }

    public void show() {
         // Uses the activity given to the builder.
         commitShow(fragmentActivity);
    }

    @Override
    public void showStyles(ArrayList<ProductDetailEntry.PropertyListBean> propertyListBeans) {
        // Old rows are cleared so a repeated call replaces the groups instead of appending to
        // them.
        if (mLlStyleContent.getChildCount() > 0) {
            mLlStyleContent.removeAllViews();
        }
        // One GoodsStyleItemView per property group, in list order.
        for (ProductDetailEntry.PropertyListBean bean: propertyListBeans) {
            GoodsStyleItemView goodsStyleItemView = new GoodsStyleItemView(getContext());
            goodsStyleItemView.setOnItemClickLisener(onItemClickLisener);
            goodsStyleItemView.setData(bean);
            mLlStyleContent.addView(goodsStyleItemView);
        }
    }

    @Override
    public void selectStyle(ProductSkuEntry entry) {
        // The listener is optional; without one, selections stay inside the dialog.
        if (styleSelectListener != null) {
            styleSelectListener.onSelect(entry);
        }
    }

    @Override
    public void showProduct(ProductSkuEntry currentProduct) {
        // A null SKU leaves the panel as it was.
        if (currentProduct == null) {
            return;
        }
        try {
            // The price is parsed with Integer.valueOf and passed through PriceUtil.changeF2Y and
            // formatPrice. Any exception there is caught, leaving the previous price text in
            // place.
            UIUtils.setText(mPrice, "¥" + PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(currentProduct.getPrice()))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String stockLabel = "";
        // Only stock above 0 counts as in stock; 0 or a negative value shows out of stock.
        if (currentProduct.getStock() > 0) {
            stockLabel = "有货";
        } else {
            stockLabel = "无货";
        }
        UIUtils.setText(mStock, "库存: " + stockLabel);
        UIUtils.setText(mSkuName, "已选择: " + currentProduct.getStyleStr());
        ImageUtils.showImageWithDefault(getContext(), mThumb, currentProduct.getThumbnail());
        // Virtual products set the counter's stock to 1 whatever the SKU holds; others use the
        // SKU's stock.
        if (ProductTypeEnum.VIRTUAL.getType() == productDetailEntry.getType()) {
            mCountView.setStock(1);
            mCountLabel.setText("购买数量（该商品每次限购1件）");
        } else {
            // 设置商品的库存
            mCountView.setStock(currentProduct.getStock());
            mCountLabel.setText("购买数量");
        }
        if (currentProduct.getPriceTag() == null) {
            mTag.setVisibility(View.GONE);
        } else {
            mTag.setVisibility(View.VISIBLE);
            UIUtils.setText(mTag, currentProduct.getPriceTag().getText());
            // The tag background is a rounded rectangle filled with the tag's color. Each of its
            // eight radii (x and y for four corners) is 2dp converted to pixels.
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.getPaint().setColor(Color.parseColor(currentProduct.getPriceTag().getColor()));
            int px = SizeUtils.dp2px(2.0F);
            shapeDrawable.setShape(new RoundRectShape(new float[]{px, px, px, px, px, px, px, px}, null, null));
            mTag.setBackground(shapeDrawable);
        }
    }


    @Override
    public void addToCartSuccess(String msg) {
        // dismiss is skipped once the fragment state is saved, since removing the fragment then
        // would fail.
        if (!isStateSaved()) {
            dismiss();
        }
    }

    @Override
    public void addToCartFail(String msg) {
    }
}
