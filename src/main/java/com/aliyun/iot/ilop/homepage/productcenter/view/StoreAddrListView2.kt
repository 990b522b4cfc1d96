/*
 * Shows a store address picker: a region label at the top, a store list in a RecyclerView backed
 * by StoreAddrsAdapter2, a cancel control and an empty-state panel. Taps go to the
 * OnStoreAddrsListener2 given to setListener: the region label sends its current text to
 * onDialogShow, a tapped row is highlighted and its store passed to onSelectStore, and cancel
 * calls onBack. setListener must be called before any tap, and setSelectedShopAddr before setData
 * gets a non-empty list, because both targets are lateinit and reading them earlier throws.
 * setData switches between the list and the empty panel and restores the highlight by erpCode.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.dev.ShopAddrEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class StoreAddrListView2 : FrameLayout {
    /**
     * Row positions from the adapter's click callback are used as indexes into this list, which
     * setData also hands to the adapter.
     */
    private var mData: ArrayList<ShopAddrEntity> = ArrayList()
    private lateinit var mListener: OnStoreAddrsListener2
    private lateinit var mAdapter: StoreAddrsAdapter2
    /**
     * Store to highlight again whenever setData runs; it is matched by erpCode, not by object
     * identity.
     */
    private lateinit var mSelectedEntity : ShopAddrEntity

    private var mFlLayout : FrameLayout? = null
    private var mTvProviceCityRegion: TextView? = null
    private var mRvList: RecyclerView? = null
    private var mTvCancel: TextView? = null
    private var mImgRight : AppCompatImageView? = null
    private var mLlEmpty: LinearLayout? = null

    /**
     * Each of the four constructors repeats the same inflate, view lookup and listener wiring, so
     * any change to that setup has to be made in all four.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_store_addr_list2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)

        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View?) {
                // Sends the label text as it stands, which may still be the default prompt checked
                // by isDefaultProviceCityRegion.
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = StoreAddrsAdapter2()
        // setSelectItem redraws only the new row, so the full notifyDataSetChanged is what clears
        // the highlight on the row selected before; the store reported is read from mData at the
        // tapped position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }

        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                mListener.onBack()
            }
        })

    }

    fun isDefaultProviceCityRegion():Boolean{
        // True while the label still shows the fixed prompt text, meaning no region has been
        // written over it; setDefaultProviceCity depends on this check.
        return mTvProviceCityRegion?.text.toString() == "请选择地区"
    }

    fun setBackground(id:Int){
        mFlLayout?.setBackgroundResource(id)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_store_addr_list2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)

        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = StoreAddrsAdapter2()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }

        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                mListener.onBack()
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_store_addr_list2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)

        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = StoreAddrsAdapter2()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }

        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                mListener.onBack()
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_store_addr_list2, this)
        mFlLayout = findViewById(R.id.fl_layout)
        mTvProviceCityRegion = findViewById(R.id.tv_provice_city_region)
        mRvList = findViewById(R.id.rv)
        mTvCancel = findViewById(R.id.tv_cancel)
        mImgRight = findViewById(R.id.img_right)
        mLlEmpty = findViewById(R.id.ll_empty)

        mTvProviceCityRegion?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View?) {
                mListener.onDialogShow(mTvProviceCityRegion?.text.toString())
            }
        })

        mRvList?.layoutManager = LinearLayoutManager(context)
        mAdapter = StoreAddrsAdapter2()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setSelectItem(position)
            mAdapter.notifyDataSetChanged()
            mListener.onSelectStore(mData[position])
        }

        mRvList?.adapter = mAdapter

        mTvCancel?.setOnClickListener(object : OnMultiClickListener() {

            override fun doClick(view: View) {
                mListener.onBack()
            }
        })
    }

    /**
     * Replaces the list shown. For an empty list the adapter's data is left unchanged and the list
     * is only hidden behind the empty panel.
     */
    fun setData(entities:ArrayList<ShopAddrEntity>){
        mData = entities
        if (entities.size == 0){
            mLlEmpty?.visibility = View.VISIBLE
            mRvList?.visibility = View.GONE
        }else{
            mAdapter.setNewData(mData)
            mLlEmpty?.visibility = View.GONE
            mRvList?.visibility = View.VISIBLE

            // Highlight the entry matching the previously selected store
            mAdapter.setSelectItem(RecyclerView.NO_POSITION)
            // The selection is cleared first, so a store missing from the new list leaves no row
            // highlighted. Example: selected erpCode A2 and list [A1, A2, A3] highlights index 1.
            // With duplicate codes the last match wins, because the loop does not stop early.
            if(!TextUtils.isEmpty(mSelectedEntity.erpCode)){
                for ((index,item) in mData.withIndex()){
                    if(!TextUtils.isEmpty(mSelectedEntity.erpCode) && item.erpCode.equals(mSelectedEntity.erpCode)){
                        mAdapter.setSelectItem(index)
                    }
                }
            }
        }
    }

    fun setProviceCity(text:String){
        mTvProviceCityRegion?.text = text
    }

    /**
     * Writes the text only while the default prompt is showing, so a region already set is kept.
     */
    fun setDefaultProviceCity(text:String){
        if(isDefaultProviceCityRegion()) {
            mTvProviceCityRegion?.text = text
        }
    }

    fun setListener(listener: OnStoreAddrsListener2) {
        mListener = listener
    }

    fun setSelectedShopAddr(selectedEntity: ShopAddrEntity) {
        mSelectedEntity = selectedEntity
    }
}
