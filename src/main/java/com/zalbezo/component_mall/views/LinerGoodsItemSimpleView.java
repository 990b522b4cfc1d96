/*
 * Shows one product card with a thumbnail, title, star rating, review count, sale count and
 * formatted price, all bound from a ProductDetailEntry by setData. Tapping the card opens the
 * product detail route built from the stored product id. Tapping the partner commission text asks
 * an optional OnAddCartLinstener to show a share dialog. Both click handlers read the product
 * field, so they do nothing until setData has run.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.view.RatingBarView;
import com.tortelin.mylibrary.view.RatioImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ProductDetailEntry;

public class LinerGoodsItemSimpleView extends ConstraintLayout {
    private RatioImageView mThumb;
    private TextView mTitle;
    private RatingBarView mStar;
    private TextView mEvaluateCount;
    private TextView mSaleCount;
    private TextView mTag;
    private TextView mPartnerCommission;//合伙人分佣提示
    private TextView mSalePrice;
    private TextView mMarketPrice;//市场价
    private OnAddCartLinstener onAddCartLinstener;
    private ProductDetailEntry product;
    /**
     * Defaults to LINER; only the Context-and-int constructor replaces it.
     */
    private int currentLayout = LINER;

    /**
     * Layout mode values for the Context-and-int constructor.
     */
    public static int GRID = 1;
    public static int LINER = 2;
    private TextView mUseAbleCredit;

    /**
     * Stores the requested mode before inflating; the other constructors keep LINER.
     */
    public LinerGoodsItemSimpleView(Context context, int layout) {
        super(context);
        currentLayout = layout;
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.mall_recycleview_gridgoods_item2, this);
        mThumb = findViewById(R.id.iv_thumb);
        mTitle = findViewById(R.id.tv_title);
        mStar = findViewById(R.id.rating_star);
        mEvaluateCount = findViewById(R.id.tv_evaluate_count);
        mSaleCount = findViewById(R.id.tv_sale_count);
        mTag = findViewById(R.id.tv_tag);
        mPartnerCommission = findViewById(R.id.tv_partner_commission);
        mSalePrice = findViewById(R.id.tv_sale_price);
        mMarketPrice = findViewById(R.id.tv_sale_old_price);
        mUseAbleCredit = findViewById(R.id.tv_useAble_credit);
        // Made non-clickable so the bar only shows a rating and takes no input.
        mStar.setClickable(false);

        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                if (product != null) {
                    RouterUtil.excuter("huofen://mall/good/detail?id=" + product.getId());
                }
            }
        });

        mPartnerCommission.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // Needs both a listener and a bound product before it asks for the share dialog.
                if (onAddCartLinstener != null) {
                    if (product != null) {
                        onAddCartLinstener.showShareDialog(product);
                    }
                }
            }
        });
    }


    public void setData(ProductDetailEntry product) {
        this.product = product;
        ImageUtils.showImageWithDefault(getContext(), mThumb, product.getThumbnail());
        UIUtils.setText(mTitle, product.getTitle());
        // Fallbacks when review data is missing: zero reviews and five stars.
        int count = 0;
        float star = 5;
        try {
            // The steps fail separately. A null review object keeps both fallbacks, while a count
            // of 12 with an unparsable star string keeps 12 and leaves the star at 5.
            count = product.getProductReview().getCount();
            star = Float.parseFloat(product.getProductReview().getStar());
            UIUtils.setText(mEvaluateCount, "(" + product.getProductReview().getCount() + ")");
        } catch (NullPointerException | NumberFormatException e) {
            Logger.d("商品没有评论数据");
        }
        UIUtils.setText(mEvaluateCount, "(" + count + ")");
        // The cast truncates, so a star of "4.5" shows four stars and "0.9" shows none.
        mStar.setStar((int) star, false);

        try {
            // getPrice() must hold an integer string. Otherwise the exception is logged and
            // mSalePrice is cleared.
            CharSequence price = PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(product.getPrice())));
            CharSequence priceText = PriceUtil.camelPriceString2(price.toString(), getContext());
            UIUtils.setText(mSalePrice, priceText);
        } catch (Exception e) {
            e.printStackTrace();
            mSalePrice.setText("");
        }
        // Both hints are hidden on every bind, whatever the product holds.
        mUseAbleCredit.setVisibility(View.GONE);
        mPartnerCommission.setVisibility(View.GONE);
        UIUtils.setText(mSaleCount, "已售" + product.getSales() + "件");
    }


    public void setOnAddCartLinstener(OnAddCartLinstener onAddCartLinstener) {
        this.onAddCartLinstener = onAddCartLinstener;
    }

    public interface OnAddCartLinstener {
        void onAddToCart(ProductDetailEntry product);

        void showShareDialog(ProductDetailEntry product);
    }

    public LinerGoodsItemSimpleView(Context context) {
        super(context);
        initView();
    }

    public LinerGoodsItemSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinerGoodsItemSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

}
