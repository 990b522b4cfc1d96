/*
 * Header bar above a product list that switches between list and grid layout and chooses a sort
 * key with a direction. The fields currentLayout, currentSort and sortValue hold this state. The
 * shift icon toggles the layout, the sort items go through selectSort, and showSort redraws the
 * indicators from the current state. Changes are reported to the layout and sort listeners, and
 * the commission option is shown only when the stored account has a partner that reports
 * hasInservice.
 */
package com.zalbezo.component_mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.zalbezo.component_mall.R;
import com.zalbezo.component_mall.entry.ProductSortEnum;

public class SortHeadLayout extends LinearLayout {
    private ImageView mShift;
    private LinearLayout llPrice,llCommision;
    private ConstraintLayout llNew,llSales,llSynthesis;
    private ImageView mCommisionIv,mPrice;
    private View mCommisionSpace,mNew,mSales,mSynthesis;
    private OnLayoutChangeLisener onLayoutChangeLisener;
    private OnSortChangeLisener onSortChangeLisener;

    /**
     * Holds one of the LinerGoodsItemView constants LINER or GRID; starts as LINER and is the
     * value passed to onLayoutChange.
     */
    private int currentLayout = LinerGoodsItemView.LINER;
    private ProductSortEnum currentSort = ProductSortEnum.SYNTHESIS;
    /**
     * Either "ASC" or "DESC"; it is sent with every sort change, but arrows show it only for price
     * and commission.
     */
    private String sortValue = "ASC";

    public SortHeadLayout(Context context) {
        super(context);
        initView();
    }

    public SortHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SortHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.mall_view_sort_head, this);
        mShift = findViewById(R.id.iv_shift);
        llPrice = findViewById(R.id.layout_price);
        llNew = findViewById(R.id.layout_new);
        llSynthesis = findViewById(R.id.layout_synthesis);
        llSales = findViewById(R.id.layout_sales);
        llCommision = findViewById(R.id.layout_commission);
        mCommisionIv = findViewById(R.id.iv_commission_state);
        mCommisionSpace = findViewById(R.id.view_commission_space);
        mPrice = findViewById(R.id.iv_price_state);
        mNew = findViewById(R.id.view_new);
        mSales = findViewById(R.id.view_sales);
        mSynthesis = findViewById(R.id.view_synthesis);
        mShift.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                // Each tap flips between the two codes and sets the icon to match:
                // mall_icon_shift1 for LINER, mall_icon_shift2 for GRID.
                currentLayout = currentLayout == LinerGoodsItemView.LINER ? LinerGoodsItemView.GRID : LinerGoodsItemView.LINER;
                if (currentLayout == LinerGoodsItemView.LINER){
                    mShift.setImageResource(R.drawable.mall_icon_shift1);
                }else {
                    mShift.setImageResource(R.drawable.mall_icon_shift2);
                }
                if (onLayoutChangeLisener != null){
                    onLayoutChangeLisener.onLayoutChange(currentLayout);
                }
            }
        });


        // Runs before any sort listener can be set, so the starting synthesis indicator is drawn
        // without an onSortChange call.
        showSort(currentSort);

        llNew.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                selectSort(ProductSortEnum.NEW);
            }
        });

        llSales.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                selectSort(ProductSortEnum.SALES);
            }
        });

        llSynthesis.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                selectSort(ProductSortEnum.SYNTHESIS);
            }
        });

        llPrice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                selectSort(ProductSortEnum.PRICE);
            }
        });

        llCommision.setOnClickListener(view -> {
            selectSort(ProductSortEnum.COMMISSION);
        });

        //判断是否有经营权，有则显示佣金排序，没有则不显示
        AccountEntry accountEntry = UserLocalDataUtil.getAccountInfo();
        // A missing account or partner also hides the option; this check runs only during
        // construction, so a later change to the account is not reflected by this view.
        if (accountEntry != null && accountEntry.getPartner()!=null && accountEntry.getPartner().hasInservice()){
            llCommision.setVisibility(View.VISIBLE);
            // The spacer is shown and hidden together with the commission item.
            mCommisionSpace.setVisibility(View.VISIBLE);
        }else {
            llCommision.setVisibility(View.GONE);
            mCommisionSpace.setVisibility(View.GONE);
        }

    }

    /**
     * Every indicator is reset first (the underline views go to INVISIBLE, so they keep their
     * space, and both arrows go to the neutral icon), then only the given key is marked, so just
     * one indicator is active. For price and commission the arrow follows sortValue: "DESC" gives
     * the desc icon and any other value the asc icon.
     */
    private void showSort(ProductSortEnum sort){
        mNew.setVisibility(INVISIBLE);
        mSales.setVisibility(INVISIBLE);
        mSynthesis.setVisibility(INVISIBLE);
        mPrice.setImageResource(R.drawable.mall_icon_sort_price);
        mCommisionIv.setImageResource(R.drawable.mall_icon_sort_price);
        switch (sort){
            case COMMISSION:
                if ("DESC".equals(sortValue)){
                    mCommisionIv.setImageResource(R.drawable.mall_icon_sort_desc);
                }else {
                    mCommisionIv.setImageResource(R.drawable.mall_icon_sort_asc);
                }
                break;
            case NEW:
                mNew.setVisibility(VISIBLE);
                break;
            case SALES:
                mSales.setVisibility(VISIBLE);
                break;
            case SYNTHESIS:
                mSynthesis.setVisibility(VISIBLE);
                break;
            case PRICE:
                if ("DESC".equals(sortValue)){
                    mPrice.setImageResource(R.drawable.mall_icon_sort_desc);
                }else {
                    mPrice.setImageResource(R.drawable.mall_icon_sort_asc);
                }
                break;
        }
    }

    /**
     * Selecting the current key again flips the direction only for price and commission and
     * reports it; for new, sales or synthesis it does nothing. A different key resets the
     * direction: "ASC" for price and commission, "DESC" for the others. Example: from synthesis,
     * price gives (price, ASC), price again gives DESC, sales gives DESC, and price after that
     * gives ASC again.
     */
    public void selectSort(ProductSortEnum sort){
        if (currentSort == sort){
            if (sort == ProductSortEnum.PRICE || sort == ProductSortEnum.COMMISSION){
                // Anything other than "ASC" becomes "ASC", and "ASC" becomes "DESC".
                sortValue = !"ASC".equals(sortValue) ? "ASC" : "DESC";
                showSort(currentSort);
                if (onSortChangeLisener != null){
                    onSortChangeLisener.onSortChange(currentSort.getTypeName(),sortValue);
                }
            }
            return;
        }
        sortValue = sort == ProductSortEnum.PRICE|| sort == ProductSortEnum.COMMISSION ? "ASC" : "DESC";
        currentSort = sort;
        showSort(currentSort);
        if (onSortChangeLisener != null){
            onSortChangeLisener.onSortChange(currentSort.getTypeName(),sortValue);
        }
    }

    public void setLayoutChangeLisener(OnLayoutChangeLisener layoutChangeLisener){
        this.onLayoutChangeLisener = layoutChangeLisener;
    }

    public void setOnSortChangeLisener(OnSortChangeLisener onSortChangeLisener) {
        this.onSortChangeLisener = onSortChangeLisener;
    }

    /**
     * type is LinerGoodsItemView.LINER or GRID, already applied to the shift icon.
     */
    public interface OnLayoutChangeLisener{
        void onLayoutChange(int type);
    }

    /**
     * sort is the selected key's getTypeName() and value is the direction, "ASC" or "DESC".
     */
    public interface OnSortChangeLisener{
        void onSortChange(String sort,String value);
    }
}
