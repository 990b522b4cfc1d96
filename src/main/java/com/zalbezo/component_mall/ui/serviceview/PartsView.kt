/*
 * Lays out a header image above a two-column product grid and lets subclasses fill that grid. The
 * init block builds the whole view once: it inflates the layout, loads a remote image into the
 * header, then configures the list's grid, spacing, padding and adapter. After that,
 * showProductList is the only way data reaches the grid, swapping the adapter's contents and
 * redrawing it.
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

abstract class PartsView : LinearLayout {

    private lateinit var mRv: RecyclerView

    private lateinit var mIv: AppCompatImageView

    private lateinit var mAdapter: ProductListAdapter2

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below depend on running after this line.
        LinearLayout.inflate(context, R.layout.mall_frg_wash, this)
        mIv = findViewById(R.id.iv)
        ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, mIv, "https://images.example/assets/images/service/pj.png")
        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        // The decoration is given the same span count of 2 as the layout manager, so its spacing
        // lines up with the grid's columns.
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12f))
        // The dp values are converted to pixels, so the padding scales with screen density.
        val paddingHV = SizeUtils.dp2px(21f)
        val paddingBV = SizeUtils.dp2px(18f)
        mRv.setPadding(paddingHV, paddingBV, paddingHV, paddingBV)
        // The adapter starts with an empty list, so the grid shows nothing until showProductList
        // is called.
        mAdapter = ProductListAdapter2(ArrayList())
        mRv.adapter = mAdapter
        // With nested scrolling off, a scrolling parent takes over scrolling instead of the list.
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * The list may be null and goes to the adapter as is; notifyDataSetChanged then rebinds every
     * visible item rather than only the ones that changed.
     */
    fun showProductList(list: ArrayList<ProductDetailEntry>?) {
        mAdapter.setDatas(list)
        mAdapter.notifyDataSetChanged()
    }
}
