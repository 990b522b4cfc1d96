/*
 * A compound RelativeLayout that lists ShopAddrEntity stores in a RecyclerView, or shows an
 * empty-state panel when there are none, under a region label that asks the host to open a picker.
 * All four constructors do the same wiring. They inflate the layout, look up the child views, and
 * attach the click handlers. The region label and right icon pass the label's current text to
 * onDialogShow, cancel calls onBack, and a list item click marks that row and reports its entity.
 * Because mListener and mSelectedEntity are lateinit, call setListener before any click and
 * setSelectedShopAddr before setData gets a non-empty list. Otherwise an
 * UninitializedPropertyAccessException is thrown. The literal "请选择地区" in the region label acts as
 * the unset marker.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class StoreAddrListView : RelativeLayout {
    /**
     * The click handler indexes this list with the adapter position. setData swaps in the caller's
     * list by reference, so later changes the caller makes to that list are seen here too.
     */
    private var mData = arrayListOf<ShopAddrEntity>()
    private lateinit var mListener: OnStoreAddrsListener
    private var mTvProviceCityRegion: TextView? = null
    private var mRvList: RecyclerView? = null
    private var mLlEmpty: LinearLayout? = null
    private lateinit var mAdapter: StoreAddrsAdapter
    private var mTvCancel: TextView? = null
    private var mImgRight: AppCompatImageView? = null
    /**
     * Read only in setData's non-empty branch, to restore the selection mark by erp code.
     */
    private lateinit var mSelectedEntity: ShopAddrEntity


    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_store_addr_list, this)

        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)


        // If the label view were missing, text.toString() on a null receiver would pass the string
        // "null" rather than throw.
        mImgRight?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })
        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)

        mAdapter = StoreAddrsAdapter()
        // Redrawing the whole list after setSelectItem clears the old mark and draws the new one.
        // The entity is then taken from mData, the same list handed to setNewData, so the position
        // lines up with what is shown.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }
        mRvList?.adapter = mAdapter

        // OnMultiClickListener is used for every handler here, while the item click goes through
        // the adapter's own listener.
        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.onBack()
            }
        })


    }

    /**
     * Same wiring as the single-argument constructor. A change to the wiring must be copied into
     * all four constructors, or views built from XML and from code will behave differently.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_store_addr_list, this)

        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)


        mImgRight?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })
        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)

        mAdapter = StoreAddrsAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }
        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.onBack()
            }
        })
    }

    /**
     * Identical wiring again; only the superclass call differs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_store_addr_list, this)

        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)


        mImgRight?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })
        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)

        mAdapter = StoreAddrsAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }
        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.onBack()
            }
        })
    }

    /**
     * Identical wiring again. The four-argument RelativeLayout superclass constructor requires API
     * 21 or higher.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_store_addr_list, this)

        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)


        mImgRight?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })
        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)

        mAdapter = StoreAddrsAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }
        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                mListener.onBack()
            }
        })
    }

    fun isDefaultProviceCityRegion(): Boolean {
        // A missing label view yields "null" here, so this returns false in that case.
        return mTvProviceCityRegion?.text.toString().equals("请选择地区")
    }

    fun setProviceCity(city: String) {
        mTvProviceCityRegion?.text = city
    }

    /**
     * Keeps a region the user already chose. With the label showing "请选择地区", a call with
     * "Hangzhou" sets it. With the label already set to "Ningbo", the call changes nothing.
     */
    fun setDefaultProviceCity(city: String) {
        if (isDefaultProviceCityRegion()) {
            mTvProviceCityRegion?.text = city
        }
    }

    fun setData(data: ArrayList<ShopAddrEntity>) {
        mData = data

        // Only the views are switched in this branch. The adapter is not given the empty list.
        if (mData.isNullOrEmpty()) {
            mLlEmpty?.visibility = View.VISIBLE
            mRvList?.visibility = View.GONE
        } else {
            // The adapter receives the same list reference that mData holds.
            mAdapter.setNewData(mData)

            mLlEmpty?.visibility = View.GONE
            mRvList?.visibility = View.VISIBLE

            // Mark the store whose erp code matches the previously selected one
            mAdapter.setSelectItem(RecyclerView.NO_POSITION)
            // This check throws if setSelectedShopAddr was never called. For example, with stores
            // whose erp codes are A, B and C and a saved code of B, row 1 is marked.
            if (!TextUtils.isEmpty(mSelectedEntity.erpCode)) {
                // When several stores share the erp code, the last match wins; with no match, no
                // store is marked.
                for ((index, bean) in mData.withIndex()) {
                    if (!TextUtils.isEmpty(mSelectedEntity.erpCode) && bean.erpCode == mSelectedEntity.erpCode) {
                        mAdapter.setSelectItem(index)
                    }
                }
            }

        }
    }

    /**
     * Must be set before any click reaches a handler, since every handler dereferences mListener.
     */
    fun setListener(listener: OnStoreAddrsListener) {
        mListener = listener
    }

    /**
     * Store the previously chosen address here before setData, so the matching row can be marked
     * when the list arrives.
     */
    fun setSelectedShopAddr(selectedEntity: ShopAddrEntity) {
        mSelectedEntity = selectedEntity
    }
}
