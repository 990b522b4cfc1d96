/*
 * Base layout that shows products as a two-column grid. Each of its four constructors runs the
 * same setup: inflate mall_frg_wash into this layout, hide the image, then give the RecyclerView a
 * grid layout, divider, padding and an adapter over an empty list. Subclasses fetch data and call
 * showProductList. Every constructor sets the lateinit fields, so that call is usable once
 * construction returns.
 */
package com.zalbezo.component_mall.ui.serviceview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.zalbezo.component_mall.R
import com.zalbezo.component_mall.adapter.ProductListAdapter2
import com.zalbezo.component_mall.entry.ProductDetailEntry
import com.renlano.huofen.util.SizeUtils

abstract class ExquisiteLifeView : LinearLayout {
    /**
     * Every constructor hides this view with GONE, so it takes no layout space.
     */
    private lateinit var mIv: AppCompatImageView
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: ProductListAdapter2

    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout's views as children, which is why the
        // findViewById calls on the following lines can find iv and rv_list.
        LinearLayout.inflate(context, R.layout.mall_frg_wash, this)
        mIv = findViewById(R.id.iv)
        mIv.visibility = View.GONE
        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12f))
        // The sizes are converted from dp so that the 21 left/right and 18 top/bottom insets scale
        // with screen density.
        mRv.setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(18f), SizeUtils.dp2px(21f), SizeUtils.dp2px(18f))
        // The adapter starts over an empty list, so the grid shows nothing until showProductList
        // supplies data.
        mAdapter = ProductListAdapter2(arrayListOf())
        mRv.adapter = mAdapter
        // With nested scrolling off, the grid does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        mRv.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.mall_frg_wash, this)
        mIv = findViewById(R.id.iv)
        mIv.visibility = View.GONE
        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12f))
        mRv.setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(18f), SizeUtils.dp2px(21f), SizeUtils.dp2px(18f))
        mAdapter = ProductListAdapter2(arrayListOf())
        mRv.adapter = mAdapter
        mRv.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(context, R.layout.mall_frg_wash, this)
        mIv = findViewById(R.id.iv)
        mIv.visibility = View.GONE
        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12f))
        mRv.setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(18f), SizeUtils.dp2px(21f), SizeUtils.dp2px(18f))
        mAdapter = ProductListAdapter2(arrayListOf())
        mRv.adapter = mAdapter
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * This calls LinearLayout's four-argument constructor, which exists only from API level 21,
     * and repeats the same setup as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LinearLayout.inflate(context, R.layout.mall_frg_wash, this)
        mIv = findViewById(R.id.iv)
        mIv.visibility = View.GONE
        mRv = findViewById(R.id.rv_list)
        mRv.layoutManager = GridLayoutManager(context, 2)
        mRv.addItemDecoration(DividerGridItemDecoration(2, 12f))
        mRv.setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(18f), SizeUtils.dp2px(21f), SizeUtils.dp2px(18f))
        mAdapter = ProductListAdapter2(arrayListOf())
        mRv.adapter = mAdapter
        mRv.isNestedScrollingEnabled = false
    }

    /**
     * Replaces the adapter's data and then calls notifyDataSetChanged so every visible item
     * rebinds. A null list is passed to setDatas as it is.
     */
    fun showProductList(list: ArrayList<ProductDetailEntry>?) {
        mAdapter.setDatas(list)
        mAdapter.notifyDataSetChanged()
    }
}
