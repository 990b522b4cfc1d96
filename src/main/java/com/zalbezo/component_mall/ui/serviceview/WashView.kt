/*
 * Builds a view that inflates a layout with a header image and a two-column product grid, and lets
 * callers replace the grid's contents. Each of the four constructors runs the same setup: inflate
 * the layout, load the header image, then give the RecyclerView a grid layout manager, a divider
 * decoration, padding and an adapter that starts with an empty list. showProductList then hands
 * new data to that adapter.
 */
package com.zalbezo.component_mall.ui.serviceview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.zalbezo.component_mall.R
import com.zalbezo.component_mall.adapter.ProductListAdapter2
import com.zalbezo.component_mall.entry.ProductDetailEntry
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

/**
 * Being abstract, it can only be created through subclasses, which pass their arguments on to one
 * of the constructors below.
 */
abstract class WashView : LinearLayout {
    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can find them.
        inflate(getContext(), R.layout.mall_frg_wash, this)

        mIv = findViewById(R.id.iv)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mIv, "https://cdn.example/assets/images/service/qjyh.png")

        mRv = findViewById(R.id.rv_list)
        // A span count of 2 puts two products on each row.
        mRv.layoutManager = GridLayoutManager(context, 2)
        // The expression 12 / 1f evaluates to the float 12.0f.
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12 / 1f))
        // dp2px converts density-independent sizes to pixels, so the padding of 21 dp on the sides
        // and 18 dp on top and bottom scales with screen density.
        val dp21 = SizeUtils.dp2px(21f)
        val dp18 = SizeUtils.dp2px(18f)
        mRv.setPadding(dp21, dp18, dp21, dp18)
        mAdapter = ProductListAdapter2(ArrayList())
        mRv.adapter = mAdapter
        // With nested scrolling off, the grid does not pass its scroll gestures to a parent that
        // supports nested scrolling.
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, since no per-item changes are reported.
     */
    fun showProductList(list: ArrayList<ProductDetailEntry>?) {
        mAdapter.setDatas(list)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The layout inflater calls this constructor when the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.mall_frg_wash, this)

        mIv = findViewById(R.id.iv)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mIv, "https://cdn.example/assets/images/service/qjyh.png")

        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12 / 1f))
        val dp21 = SizeUtils.dp2px(21f)
        val dp18 = SizeUtils.dp2px(18f)
        mRv.setPadding(dp21, dp18, dp21, dp18)
        mAdapter = ProductListAdapter2(ArrayList())
        mRv.adapter = mAdapter
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * defStyleAttr is forwarded to LinearLayout for default styling; the setup is the same as in
     * the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(getContext(), R.layout.mall_frg_wash, this)

        mIv = findViewById(R.id.iv)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mIv, "https://cdn.example/assets/images/service/qjyh.png")

        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12 / 1f))
        val dp21 = SizeUtils.dp2px(21f)
        val dp18 = SizeUtils.dp2px(18f)
        mRv.setPadding(dp21, dp18, dp21, dp18)
        mAdapter = ProductListAdapter2(ArrayList())
        mRv.adapter = mAdapter
        mRv.isNestedScrollingEnabled = false
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.mall_frg_wash, this)

        mIv = findViewById(R.id.iv)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mIv, "https://cdn.example/assets/images/service/qjyh.png")

        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12 / 1f))
        val dp21 = SizeUtils.dp2px(21f)
        val dp18 = SizeUtils.dp2px(18f)
        mRv.setPadding(dp21, dp18, dp21, dp18)
        mAdapter = ProductListAdapter2(ArrayList())
        mRv.adapter = mAdapter
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * Every constructor assigns these lateinit fields, so they are set before showProductList can
     * use mAdapter.
     */
    private lateinit var mIv: AppCompatImageView
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: ProductListAdapter2

}
