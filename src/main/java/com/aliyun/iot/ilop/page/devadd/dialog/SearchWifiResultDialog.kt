/*
 * Shows a bottom sheet listing nearby Wi-Fi networks so the user can pick one. When the content
 * view is created, the list and its adapter are set up and the Wi-Fi permission group is
 * requested. A scan runs only after that permission is granted, and sortWifi filters and orders
 * the results before they reach the adapter. Each row marks 2.4 GHz networks as usable and greys
 * out the rest, shows a signal icon derived from the RSSI, and hands the chosen SSID to
 * onSelectWifiListener. Callers set that listener and open the sheet with showDialog.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.net.wifi.ScanResult
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.utils.WifiScanUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

/**
 * @description: wifi选择dialog
 *
 */
class SearchWifiResultDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {


    /**
     * Set this before the user picks a row. When it is null, a tap only shows the toast.
     */
    var onSelectWifiListener: OnSelectWifiListener? = null
    private lateinit var mRvList: RecyclerView

    interface OnSelectWifiListener {
        fun onSelect(baseSSID: String)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_search_wifi_result
    }

    /**
     * Created in initContentView, so it must not be touched before the content view exists.
     */
    lateinit var mAdapter: BaseQuickAdapter<ScanResult, BaseViewHolder>
    override fun initContentView(view: View?) {
        mRvList = findViewById<RecyclerView>(R.id.rv_list)
        mAdapter = object : BaseQuickAdapter<ScanResult, BaseViewHolder>(
            R.layout.view_wifi_search_item
        ) {
            // Rows are rebound while scrolling, so each bind resets the text, colours, enabled
            // state and click listener for the current item rather than keeping earlier state.
            override fun convert(helper: BaseViewHolder, item: ScanResult?) {
                val mTvSsid = helper.getView(R.id.tv_wifi_ssid) as TextView
                val mIvWifiState = helper.getView(R.id.iv_wifi_state) as ImageView
                val mTvWifiType = helper.getView(R.id.tv_wifi_type) as TextView

                item?.let {
                    UIUtils.setText(mTvSsid, it.SSID)
                    val level = it.level
                    val frequency = it.frequency
                    // 2401..2499 MHz is treated as the 2.4 GHz band. For example, 2437 gives a
                    // usable row, while 5180 gives the greyed 5 GHz label.
                    if (frequency in 2401..2499) {
                        UIUtils.setText(mTvWifiType, "使用此WIFI")
                        mTvWifiType?.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                        mTvSsid?.setTextColor(resources.getColor(R.color.hxr_font_color_black))
                        mTvWifiType?.isEnabled = true
                    } else {
                        UIUtils.setText(mTvWifiType, "不支持5GHz-WIFI")
                        mTvWifiType?.setTextColor(resources.getColor(R.color.hxr_font_color_9))
                        mTvSsid?.setTextColor(resources.getColor(R.color.hxr_font_color_9))
                        mTvWifiType?.isEnabled = false
                    }

                    // 信号强度分档
                    if (level < -80) {
                        mIvWifiState?.setImageResource(R.drawable.device_icon_wifi1)
                    } else if (level >= -80 && level < -65) {
                        mIvWifiState?.setImageResource(R.drawable.device_icon_wifi2)
                    } else if (level >= -65) {
                        mIvWifiState?.setImageResource(R.drawable.device_icon_wifi3)
                    } else {
                        mIvWifiState?.setImageResource(R.drawable.device_icon_wifi1)
                    }
                    // click
                    mTvWifiType?.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            ToastHelper.toast(it.SSID)
                            onSelectWifiListener?.onSelect(it.SSID)
                        }

                    })
                }

            }

        }
        mRvList.layoutManager = LinearLayoutManager(context)
        val decoration = DividerItemWidthDecoration(
            context,
            1,
            SizeUtils.dp2px(1f),
            R.color.hxr_color_bg_default
        )
        decoration.setNeedBottomLine(false)
        mRvList.addItemDecoration(decoration)
        mRvList.adapter = mAdapter
        // Without an attached context, no permission request or scan runs and the list stays
        // empty.
        context?.let {
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(*PermissionGroups.WIFI)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aBoolean: Boolean) {
                        // A denial or an error leaves the list as it was, with no retry or
                        // message. A grant makes setNewData replace any earlier rows.
                        if (aBoolean) {
                            val list = WifiScanUtil.scanWifi(it, this@SearchWifiResultDialog)
                            mAdapter.setNewData(sortWifi(list))
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        }



    }

    /**
     * 把支持wifi排到前面
     */
    internal fun sortWifi(list: List<ScanResult>): MutableList<ScanResult> {
        // Drops entries with empty SSIDs and splits the rest into 2.4 GHz and other bands, keeping
        // scan order within each group. For example, [A 5180, B 2437, empty SSID 2412, C 2462]
        // becomes [B, C, A]. Duplicate SSIDs are kept, and an empty input gives an empty list.
        val ssidList: MutableList<ScanResult> = ArrayList()
        val strList: MutableList<ScanResult> = ArrayList()
        for (scanResult in list) {
            if (!TextUtils.isEmpty(scanResult.SSID)) {
                val frequency = scanResult.frequency
                val boolean = frequency in 2401..2499
                if (boolean) {
                    ssidList.add(scanResult)
                } else {
                    strList.add(scanResult)
                }
            }
        }
        // Appending the other bands after the 2.4 GHz entries produces the final order.
        ssidList.addAll(strList)
        return ssidList
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        // Returns a plain ViewPresenter bound to this dialog.
        return ViewPresenter(this)
    }

    fun showDialog(activity: FragmentActivity) {
        // Showing is delegated to BottomDialog's commitShow with the given activity.
        commitShow(activity)
    }
}
