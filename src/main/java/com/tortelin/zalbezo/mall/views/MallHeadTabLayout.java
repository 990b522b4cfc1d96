/*
 * Shows the mall page's two sort tabs and tracks which one is active. Each constructor calls
 * initView, which inflates the tab layout and wires both tab containers to selectSort. selectSort
 * stores the new tab, switches the indicator views through showSort, then tells the registered
 * OnSortChangeLisener. Tapping the tab that is already active does nothing.
 */
package com.tortelin.zalbezo.mall.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

/**
 * 商城页面头部排序控件
 */
public class MallHeadTabLayout extends LinearLayout {


    private ConstraintLayout llRandom;
    private ConstraintLayout llSales;
    private View mSales;
    private View mRandom;

    public MallHeadTabLayout(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's children to this LinearLayout,
        // so the findViewById calls below search them.
        inflate(getContext(), R.layout.view_mallfragment_head_tab, this);
        llRandom = findViewById(R.id.layout_raddom);
        llSales = findViewById(R.id.layout_sales);
        mSales = findViewById(R.id.view_sales);
        mRandom = findViewById(R.id.view_synthesis);

        // 添加监听
        llSales.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                selectSort(SALES);
            }
        });
        llRandom.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                selectSort(RANDOM);
            }
        });

        // Field initializers run before the constructor body calls initView, so currentSort is
        // already RANDOM here. This call therefore stops at the equality check: no indicator
        // changes and no listener is called.
        selectSort(RANDOM);

    }

    // 标志位
    private static final int RANDOM = 1;    // 综合
    private static final int SALES = 2;     // 销量
    private int currentSort = RANDOM;   // 当前排序--默认综合
    /**
     * The shown code never reassigns this field, so every callback gets "DESC" as its second
     * argument. The local of the same name in selectSort shadows it.
     */
    private String sortValue = "DESC";  // 当前排序方式--默认降序

    /**
     * Hides both indicators first, then shows only the chosen one. Any value other than RANDOM or
     * SALES throws IllegalStateException.
     */
    private void showSort(int currentSort) {
        mSales.setVisibility(View.INVISIBLE);
        mRandom.setVisibility(View.INVISIBLE);
        switch (currentSort) {
            case SALES:
                mSales.setVisibility(View.VISIBLE);
                break;
            case RANDOM:
                mRandom.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + currentSort);
        }

    }



    public void selectSort(int currentSort) {
        // Any value other than SALES gets the name "random". A value other than 1 or 2 is stored
        // in currentSort before showSort throws.
        if (this.currentSort != currentSort) {
            this.currentSort = currentSort;
            String sortValue;
            if (currentSort == SALES) {
                sortValue = "sales";
            } else {
                sortValue = "random";
            }
            showSort(currentSort);
            if (this.onSortChangeLisener != null) {
                this.onSortChangeLisener.onSortChange(sortValue, this.sortValue);
            }
        }
    }

    public void setOnSortChangeLisener(OnSortChangeLisener onSortChangeLisener) {
        this.onSortChangeLisener = onSortChangeLisener;
    }

    public interface OnLayoutChangeLisener {
        void onLayoutChange(int layout);
    }

    public interface OnSortChangeLisener {
        void onSortChange(String sortName, String sortValue);
    }

    private OnSortChangeLisener onSortChangeLisener;

    public MallHeadTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MallHeadTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
