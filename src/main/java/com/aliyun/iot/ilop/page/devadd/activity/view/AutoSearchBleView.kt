/*
 * A panel for Bluetooth device search with three exclusive states: searching, permission request
 * and results. showSearchingView and showRequestPermissionView reset the state. showSearchedResult
 * works out each device's display name, synchronously or through a callback, and updateItem then
 * adds a tile and appends the device to mDataList. At most three tiles are drawn; later devices
 * only reveal the expand arrow. setClickListener must be called before any tile or the arrow is
 * tapped.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnExplandDevListListener
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

class AutoSearchBleView : RelativeLayout {

    private val mLlSearching: LinearLayout
    private val mLlRequestPermission: LinearLayout
    private val mTvRequestPermission: TextView
    private val mTvDevNotFound: TextView
    private val mLlDevLayout: RelativeLayout
    private val mLlDev: LinearLayout

    private val mIvExpand: AppCompatImageView
    /**
     * Reading this before setClickListener throws UninitializedPropertyAccessException, so tile
     * and arrow taps need it set first.
     */
    private lateinit var onClicklistener: OnExplandDevListListener
    /**
     * Holds every device that has a resolved name, including those past the three-tile limit. It
     * is replaced with a new list rather than cleared, so pending lookup callbacks can compare by
     * reference and detect that the panel was reset.
     */
    private var mDataList=ArrayList<SearchBleDeviceInfo>()

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_auto_search_ble, this)
        mLlSearching = findViewById(R.id.ll_searching)
        mLlRequestPermission = findViewById(R.id.ll_request_permission)
        mTvRequestPermission = findViewById(R.id.tv_request_permission)
        mTvDevNotFound = findViewById(R.id.tv_dev_not_found)
        mLlDevLayout = findViewById(R.id.ll_dev_layout)
        mLlDev = findViewById(R.id.ll_dev)
        mIvExpand = findViewById(R.id.iv_expand)
        // The arrow hands the whole mDataList to the listener, so devices without a tile can still
        // be reached.
        mIvExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onClicklistener.onClick(mDataList)
            }
        })
        mTvDevNotFound.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("https://club.example//web/pages/network/unableToFindDevice.html")
            }
        })
    }

    // Resolves the display model locally first; unresolved devices are looked up asynchronously
    private  fun transBleProductModel(list: ArrayList<SearchBleDeviceInfo>?) {
        val unCheckedList=ArrayList<SearchBleDeviceInfo>()
        // A non-empty local result from productId plus the normalized MAC is applied at once. An
        // empty one defers the device to the callback lookup below.
        list?.forEach {
            val showName = HxrDeviceProductModelUtil.getProductModel(it.productId, transMacToString(it.mac))
            if (TextUtils.isEmpty(showName)){
                unCheckedList.add(it)
            }else{
                it.bleShowModel = showName
                updateItem(list, it, it.bleShowModel)
            }

        }

        if (unCheckedList.isNotEmpty()){
            // Captures the current list's identity. A callback that arrives after
            // showSearchingView or showRequestPermissionView swapped mDataList sees a different
            // reference and is dropped.
            val dataList = mDataList
            unCheckedList.forEach {
                HxrDeviceProductModelUtil.getProductModel(
                    it.productId,
                    transMacToString(it.mac),
                    object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                        override fun onError() {
                            if (dataList !== mDataList) return
                            // If the lookup fails, the device's productModel is used as the name.
                            updateItem(list,it,it.productModel)
                        }

                        override fun onResult(modelName: String) {
                            if (dataList !== mDataList) return
                            updateItem(list, it, modelName)
                        }
                    })

            }
        }

    }

    /**
     * Matches by both mac and productId, writes the name (null becomes "") onto the list entry and
     * onto it, and records the last matching index. Since it is taken from list, a match exists
     * whenever list still holds it.
     */
    private fun updateItem(list: ArrayList<SearchBleDeviceInfo>?, it: SearchBleDeviceInfo, showName: String?) {
           var index=-1
        list?.forEachIndexed { i, item->
            if (item.mac == it.mac && item.productId == it.productId){
                item.bleShowModel = showName ?: ""
                it.bleShowModel=showName ?: ""
                index = i
            }
        }
        // The index check stands for "found". With list size 4, index 2 adds a tile and an entry;
        // index -1 adds nothing.
        if (index in 0 until (list?.size ?: 0)) {
            addDevView(it)
            mDataList.add(it)
        }

    }

    fun addDevView(devInfo: SearchBleDeviceInfo) {
        // The cap is three tiles. A fourth device builds no tile but turns the arrow visible,
        // while updateItem still appends it to mDataList.
        if (mLlDev.childCount < 3) {
            val autoSearchBleItemView = AutoSearchBleItemView(context)
            autoSearchBleItemView.setData(devInfo)
            autoSearchBleItemView.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    onClicklistener.onItemClick(devInfo)
                }
            })
            val layoutParams =
                LinearLayout.LayoutParams(0, SizeUtils.dp2px(103F), 1f)
            autoSearchBleItemView.layoutParams = layoutParams
            autoSearchBleItemView.gravity = Gravity.CENTER
            mLlDev.addView(autoSearchBleItemView)
            mIvExpand.visibility = View.INVISIBLE
        } else {
            mIvExpand.visibility = View.VISIBLE
        }
    }

    fun setClickListener(onclick: OnExplandDevListListener) {
        onClicklistener=onclick
    }

    fun setOnOpenPermission(clickListener: OnMultiClickListener) {
        // This is the same view as mTvRequestPermission, looked up again.
        findViewById<TextView>(R.id.tv_request_permission).setOnClickListener(clickListener)
    }

    fun showRequestPermissionView() {
        mLlSearching.visibility = View.GONE
        mLlRequestPermission.visibility = View.VISIBLE
        mLlDevLayout.visibility = View.GONE
        // Swapping in a new list invalidates pending callbacks (see the identity check in
        // transBleProductModel).
        mDataList=ArrayList()
        mLlDev.removeAllViews()
    }

    fun showSearchedResult(resultList: ArrayList<SearchBleDeviceInfo>) {
        mLlSearching.visibility = View.GONE
        mLlRequestPermission.visibility = View.GONE
        mLlDevLayout.visibility = View.VISIBLE
        // Neither the tiles nor mDataList are cleared here, so repeated calls append. Locally
        // named devices come first in list order, and the rest follow in callback order.
        transBleProductModel(resultList)

    }

    fun showSearchingView() {
        mLlSearching.visibility = View.VISIBLE
        mLlRequestPermission.visibility = View.GONE
        mLlDevLayout.visibility = View.GONE
        mDataList=ArrayList()
        mLlDev.removeAllViews()
    }

    /**
     * Strips colons and lowercases, so "AA:BB:CC:11:22:33" becomes "aabbcc112233" for the model
     * lookup.
     */
    fun transMacToString(mac: String): String {
        return mac.replace(":", "").lowercase();

    }

    /**
     * Same setup as the one-argument constructor: it binds all child views and wires the arrow and
     * not-found click handlers.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, R.layout.view_auto_search_ble, this)
        mLlSearching = findViewById(R.id.ll_searching)
        mLlRequestPermission = findViewById(R.id.ll_request_permission)
        mTvRequestPermission = findViewById(R.id.tv_request_permission)
        mTvDevNotFound = findViewById(R.id.tv_dev_not_found)
        mLlDevLayout = findViewById(R.id.ll_dev_layout)
        mLlDev = findViewById(R.id.ll_dev)
        mIvExpand = findViewById(R.id.iv_expand)
        mIvExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onClicklistener.onClick(mDataList)
            }
        })
        mTvDevNotFound.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("https://club.example//web/pages/network/unableToFindDevice.html")
            }
        })
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        i: Int
    ) : super(context, attributeSet, i) {
        inflate(context, R.layout.view_auto_search_ble, this)
        mLlSearching = findViewById(R.id.ll_searching)
        mLlRequestPermission = findViewById(R.id.ll_request_permission)
        mTvRequestPermission = findViewById(R.id.tv_request_permission)
        mTvDevNotFound = findViewById(R.id.tv_dev_not_found)
        mLlDevLayout = findViewById(R.id.ll_dev_layout)
        mLlDev = findViewById(R.id.ll_dev)
        mIvExpand = findViewById(R.id.iv_expand)
        mIvExpand.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onClicklistener.onClick(mDataList)
            }
        })
        mTvDevNotFound.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("https://club.example//web/pages/network/unableToFindDevice.html")
            }
        })
    }
}
