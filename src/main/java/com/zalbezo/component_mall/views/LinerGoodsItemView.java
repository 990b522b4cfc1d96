/*
 * Renders one product as a card in either a list or a grid. The constructor's layout type picks
 * which item layout is inflated. initView then binds the child views and wires two click handlers,
 * and setData fills the views from a ProductDetailEntry. The product field is shared between
 * setData and both handlers, so taps made before setData do nothing. A tap on the card opens the
 * product detail route. A tap on the commission badge passes the product to the listener given to
 * setOnAddCartLinstener.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.util.PriceUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.RatingBarView;
import com.tortelin.mylibrary.view.SquareRoundImageView;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.utils.TextShapeUtil;
import com.renlano.huofen.util.SizeUtils;

/**
 * 描述：竖直列表item
 */
public class LinerGoodsItemView extends ConstraintLayout {
    private TextView mPartnerCommission, mTag, mSalePrice, mMarketPrice, mTitle, mEvaluateCount, mSaleCount, mUseAbleCredit;
    private SquareRoundImageView mThumb;
    private RatingBarView mStar;
    private ProductDetailEntry product;

    /**
     * Defaults to LINER, so only the (Context, int) constructor can choose the grid layout. Field
     * initializers run right after super(), so that constructor's assignment replaces this default
     * before initView reads it.
     */
    private int currentLayout=LINER;

    /**
     * These are the values meant for layoutType; initView treats any value other than LINER as the
     * grid layout.
     */
    public static int LINER=2;
    public static int GRID=1;

    public LinerGoodsItemView(Context context, int layoutType) {
        super(context);
        // This must be set before initView runs, because initView reads it to choose the layout
        // and the padding.
        currentLayout=layoutType;
        initView();
    }

    public LinerGoodsItemView(Context context) {
        super(context);
        initView();
    }

    public LinerGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinerGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the list layout gets 15dp padding on every side; the grid layout gets no padding
        // from this class.
        if (currentLayout==LINER) {
            int padding = SizeUtils.dp2px(15.0F);
            setPadding(padding, padding, padding, padding);
            inflate(getContext(), R.layout.mall_recycleview_linergoods_item, this);
        }else {
            inflate(getContext(), R.layout.mall_recycleview_gridgoods_item, this);
        }
        // Both item layouts must define all of these ids, because the lines below and setData use
        // these fields with no null checks.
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

        mStar.setClickable(false);
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // product stays null until setData is called, so a tap before binding is ignored.
                // The route's id query comes from the bound product.
                if (product != null) {
                    RouterUtil.excuter("huofen://mall/good/detail?id=" + product.getId());
                }
            }
        });

        mPartnerCommission.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // A listener and a bound product are both required. Only showShareDialog is ever
                // called from this class.
                if (onAddCartLinstener!=null&&product!=null){
                    onAddCartLinstener.showShareDialog(product);
                }
            }
        });

    }

    /**
     * entity must be non-null, since its thumbnail is read first. The review values start at 0
     * reviews and 5 stars, and these are kept when review data is missing.
     */
    public void setData(ProductDetailEntry entity) {
        product = entity;
        ImageUtils.showImageWithDefault(getContext(), mThumb, entity.getThumbnail());
        UIUtils.setText(mTitle, entity.getTitle());
        int evaluateCount = 0;
        float star = 5.0f;
        // A null review object or an unparseable star string is caught here. The order of steps
        // matters: with count 12 and star "abc", evaluateCount is already 12 when the parse fails,
        // so the card shows "(12)" with 5 stars.
        try {
            evaluateCount = entity.getProductReview().getCount();
            star = Float.parseFloat(entity.getProductReview().getStar());
            UIUtils.setText(mEvaluateCount, "(" + entity.getProductReview().getCount() + ")");
        } catch (NullPointerException | NumberFormatException e) {
            Logger.d("商品没有评论数据");
        }
        // This runs after the try block, so the count text is set even when the review data failed
        // to load.
        UIUtils.setText(mEvaluateCount, "(" + evaluateCount + ")");
        // The cast truncates the rating, so a star value of "4.7" shows 4 stars.
        mStar.setStar((int) star, false);

        try {
            // If anything in this block throws, the market-price line keeps the visibility it had
            // from any earlier binding of this view.
            UIUtils.setText(mSalePrice, PriceUtil.camelPriceString(PriceUtil.formatPrice(PriceUtil.changeF2Y(Integer.valueOf(entity.getPrice()))),getContext()));
            // The struck-through market price appears only in the list layout, and only when the
            // sale price is lower. For example, price 990 with market price 1290 shows it; equal
            // prices hide it.
            if (entity.getPrice() < entity.getMarketPrice()&&currentLayout==LINER) {
                mMarketPrice.setVisibility(VISIBLE);
                UIUtils.setTextWithCenterLine(mMarketPrice, "¥" + PriceUtil.changeF2Y(entity.getMarketPrice()));
            } else {
                mMarketPrice.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Without a tag entry the tag is hidden. Otherwise the tag's color string must be a form
        // that Color.parseColor accepts, such as "#RRGGBB".
        if (entity.getPriceTagEntry() == null) {
            mTag.setVisibility(View.GONE);
        } else {
            mTag.setVisibility(View.VISIBLE);
            UIUtils.setText(mTag, entity.getPriceTagEntry().getText());
            ShapeDrawable sd = new ShapeDrawable();
            sd.getPaint().setColor(Color.parseColor(entity.getPriceTagEntry().getColor()));
            int radius = SizeUtils.dp2px(2.0F);
            // The eight values are the x and y radii of the four corners, each 2dp. A null inset
            // gives a solid filled shape.
            sd.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
            mTag.setBackground(sd);
        }

        // The credit label is shown only for a positive deduction. Its text is also cleared when
        // it is hidden.
        if (entity.getMaxDeductionCredit() > 0) {
            mUseAbleCredit.setVisibility(View.VISIBLE);
            UIUtils.setText(mUseAbleCredit, entity.getMaxDeductionCreditDescription());
        } else {
            mUseAbleCredit.setVisibility(View.GONE);
            UIUtils.setText(mUseAbleCredit, "");
        }
        AccountEntry accountEntry = UserLocalDataUtil.getAccountInfo();
        // The commission badge needs four things: a stored account, a partner record, hasInservice
        // returning true, and a positive commission. If formatting fails, the badge stays visible
        // with whatever text it had before.
        if (accountEntry != null && accountEntry.getPartner() != null && accountEntry.getPartner().hasInservice() && entity.getCommission() > 0) {
            mPartnerCommission.setVisibility(View.VISIBLE);
            try {
                UIUtils.setText(mPartnerCommission, "赚¥" + PriceUtil.changeF2Y(Integer.valueOf(entity.getCommission())));
            } catch (Exception ignored) {
            }
            mPartnerCommission.setBackground(TextShapeUtil.getShapeBackground(2.0F, "#FF7623"));
        } else {
            mPartnerCommission.setVisibility(View.GONE);
        }
        UIUtils.setText(mSaleCount, "已售" + entity.getSales() + "件");
    }


    /**
     * Callback for actions on a card. Only showShareDialog is called from this class.
     */
    public interface OnAddCartLinstener {
        void showShareDialog(ProductDetailEntry entity);
        void onAddToCart(ProductDetailEntry entity);
    }

    private OnAddCartLinstener onAddCartLinstener;

    public void setOnAddCartLinstener(OnAddCartLinstener l) {
        this.onAddCartLinstener = l;
    }

}
