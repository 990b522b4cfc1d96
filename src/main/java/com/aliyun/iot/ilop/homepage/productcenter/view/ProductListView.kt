/*
 * Shows a vertical list of HotSaleProductsEntity items with a cancel button and reports taps to an
 * OnProductListListener. All four constructors do the same setup: inflate the layout, add a
 * LinearLayoutManager with a 1dp divider, make a row tap mark that row selected and then pass its
 * entity to selectProduct, and make the cancel button call onBack. Callers must call
 * setSelectProductList before setData, because setData reads the lateinit selected type. They must
 * also call setListener before any tap reaches the view.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.productcenter.data.HotSaleProductsEntity
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class ProductListView : RelativeLayout {
    /**
     * Each of the four constructors repeats the same steps after its super call, so a change to
     * the setup has to be made in all of them.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_choose_product_list, this)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mRvList?.layoutManager = LinearLayoutManager(context)
        mRvList?.addItemDecoration(
            DividerItemWidthDecoration(
                context, DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(1f), R.color.color_dffffff
            )
        )

        mAdapter = ProductListAdapter()
        // The adapter marks the row selected first, then the entity at the same index of mData
        // goes to the listener. This works because setData gives the same list to both mData and
        // the adapter, so the indexes line up.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mListener.selectProduct(mData[position])
        }
        mRvList?.adapter = mAdapter

        // Cancel only forwards to mListener.onBack; the view does not hide or remove itself.
        mTvCancel?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onBack()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        inflate(context, R.layout.view_choose_product_list, this)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mRvList?.layoutManager = LinearLayoutManager(context)
        mRvList?.addItemDecoration(
            DividerItemWidthDecoration(
                context, DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(1f), R.color.color_dffffff
            )
        )

        mAdapter = ProductListAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mListener.selectProduct(mData[position])
        }
        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onBack()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        inflate(context, R.layout.view_choose_product_list, this)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mRvList?.layoutManager = LinearLayoutManager(context)
        mRvList?.addItemDecoration(
            DividerItemWidthDecoration(
                context, DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(1f), R.color.color_dffffff
            )
        )

        mAdapter = ProductListAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mListener.selectProduct(mData[position])
        }
        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onBack()
            }
        })
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        inflate(context, R.layout.view_choose_product_list, this)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mRvList?.layoutManager = LinearLayoutManager(context)
        mRvList?.addItemDecoration(
            DividerItemWidthDecoration(
                context, DividerItemDecoration.VERTICAL,
                SizeUtils.dp2px(1f), R.color.color_dffffff
            )
        )

        mAdapter = ProductListAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mListener.selectProduct(mData[position])
        }
        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onBack()
            }
        })

    }


    /**
     * Replaces the shown list and restores the highlight: each entry whose deviceType equals the
     * stored type is passed to setSelectItem, in index order. For types [A, B, B] and selected
     * type B, setSelectItem gets 1 and then 2. An empty stored type skips the search.
     */
    fun setData(entities: ArrayList<HotSaleProductsEntity>) {
        mData = entities
        mAdapter.setNewData(entities)
        if (!TextUtils.isEmpty(mSelectedDevType)) {
            mData.forEachIndexed { index, hotSaleProductsEntity ->
                if (hotSaleProductsEntity.deviceType == mSelectedDevType) {
                    mAdapter.setSelectItem(index)
                }
            }
        }
    }

    /**
     * A read before setListener throws, so a tap on a row or on cancel before the listener is set
     * fails.
     */
    private lateinit var mListener: OnProductListListener
    private lateinit var mData :ArrayList<HotSaleProductsEntity>
    /**
     * setData reads this through TextUtils.isEmpty, so setSelectProductList must assign it first;
     * reading an unassigned lateinit throws.
     */
    private lateinit var mSelectedDevType: String;
    private var mRvList: RecyclerView? = null
    private lateinit var mAdapter: ProductListAdapter
    private var mTvCancel: TextView? = null

    fun setListener(listener: OnProductListListener) {
        mListener = listener
    }

    /**
     * Only stores the type; the highlight is applied on the next setData call, not to rows already
     * shown.
     */
    fun setSelectProductList(devType: String) {
        mSelectedDevType = devType;
    }


}
