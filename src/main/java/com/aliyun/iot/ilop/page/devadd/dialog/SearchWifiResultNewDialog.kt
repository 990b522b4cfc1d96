/*
 * Shows a bottom sheet, half the screen tall, that lists nearby Wi-Fi networks and reports the
 * SSID the user taps. When the content view is built it requests the WIFI permission group, and on
 * a grant it scans through WifiScanUtil, orders the results with sortWifi and hands them to the
 * adapter. sortWifi drops networks with an empty SSID, puts 2.4 GHz ones first and flags the one
 * whose name was given to setSelectWifi; the row binder shows that flag as a check icon and a
 * selected background. setSelectWifi has to be called before the scan result arrives, because
 * sortWifi reads the name at that moment.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.net.wifi.ScanResult
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.bean.ScanResultNew
import com.aliyun.iot.ilop.utils.WifiScanUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.ScreenUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchWifiResultNewDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mIvClose: ImageView
    private lateinit var mRvList: RecyclerView
    /**
     * Compared with each SSID in sortWifi; while it is null, no row starts out selected.
     */
    private var mSelectWifiName: String? = null

    fun setSelectWifi(wifiName: String) {
        mSelectWifiName = wifiName
    }

    /**
     * Read only when a row is tapped, so with no listener a tap just highlights the row.
     */
    var onSelectWifiListener: OnSelectWifiListener? = null

    interface OnSelectWifiListener {
        fun onSelect(ssid: String)
    }

    override fun createPresenter()= ViewPresenter<BaseView, BaseModel>(this)
    /**
     * Half the screen height, truncated to an int: a 2000 px screen gives a 1000 px dialog.
     */
    override fun getDialogHeight() = (ScreenUtils.getScreenHeight(context) * 0.5).toInt()
    override fun getContentLayoutId() = R.layout.dialog_search_wifi_result_new

    lateinit var mAdapter: BaseQuickAdapter<ScanResultNew, BaseViewHolder>

    override fun initContentView(view: View?) {
        mIvClose = findViewById(R.id.iv_close)
        mIvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        mRvList = findViewById(R.id.rv_list)
        mAdapter =
            object : BaseQuickAdapter<ScanResultNew, BaseViewHolder>(R.layout.view_wifi_search_item_new) {
                // Binds one row: the selected flag drives both the background state and the check
                // icon, and the RSSI picks one of three signal icons.
                override fun convert(helper: BaseViewHolder, item: ScanResultNew?) {
                    val clLayout = helper.getView<ConstraintLayout>(R.id.cl_layout)
                    clLayout.isSelected = item?.selected == true
                    val ivWifiCheck = helper.getView<AppCompatImageView>(R.id.iv_wifi_check)
                    if (item?.selected == true) {
                        ivWifiCheck.visibility = View.VISIBLE
                    } else {
                        ivWifiCheck.visibility = View.GONE
                    }
                    val tvWifiName = helper.getView<TextView>(R.id.tv_wifi_ssid)
                    val ivWifiSignal = helper.getView<ImageView>(R.id.iv_wifi_state)
                    item?.apply {
                        val ssidStr = item.scanResult.SSID
                        val rssi = item.scanResult.level
                        val f = item.scanResult.frequency
                        UIUtils.setText(tvWifiName, ssidStr)
                        // ScanResult.level is in dBm, so -85 shows the weakest icon, -70 the
                        // middle one and -50 the strongest.
                        if (rssi < -80) {
                            ivWifiSignal?.setImageResource(
                                R.drawable.device_icon_wifi1
                            )
                        } else if (rssi >= -80 && rssi < -65) {
                            ivWifiSignal?.setImageResource(R.drawable.device_icon_wifi2)
                        } else if (rssi >= -65) {
                            ivWifiSignal?.setImageResource(R.drawable.device_icon_wifi3)
                        } else {
                            ivWifiSignal?.setImageResource(R.drawable.device_icon_wifi1)
                        }
                        // A new listener is set on each bind, so a recycled row always reports the
                        // SSID of the item it currently shows.
                        clLayout.setOnClickListener(object : OnMultiClickListener() {
                            override fun doClick(v: View?) {
                                // Only this view is marked; the selected flags in the adapter data
                                // are left unchanged.
                                clLayout.isSelected = true
                                onSelectWifiListener?.onSelect(ssid = item.scanResult.SSID)
                            }
                        })
                    }
                }
            }

        mRvList.layoutManager = LinearLayoutManager(context)
        val itemDecor = DividerItemWidthDecoration(
            context, DividerItemDecoration.VERTICAL, 1, R.color.color_1FFFFFFF
        )
        itemDecor.setNeedBottomLine(false)
        mRvList.addItemDecoration(itemDecor)
        mRvList.adapter = mAdapter

        // Without a context no permission request is made and the list stays empty.
        context?.apply {
            RxPermissions(this@SearchWifiResultNewDialog)
                .request(*PermissionGroups.WIFI)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    // A false value means the permissions were denied, and the list is then left
                    // empty.
                    override fun onNext(o: Boolean) {
                        if (o) {
                            val scanResults = WifiScanUtil.scanWifi(this@apply, this@SearchWifiResultNewDialog)
                            val result: List<ScanResultNew> = sortWifi(scanResults)
                            mAdapter.setNewData(result)
                        }
                    }

                    override fun onError(e: Throwable) {}

                })
        }
    }

    /**
     * Builds the adapter data: networks with a null or empty SSID are dropped, 2.4 GHz entries
     * come before all others, and each kept result is wrapped with a selected flag.
     */
    fun sortWifi(scanResults: List<ScanResult>): List<ScanResultNew> {
        val resultList = mutableListOf<ScanResult>()
        var resultListOther = mutableListOf<ScanResult>()
        for (result in scanResults) {
            if (!TextUtils.isEmpty(result.SSID)) {
                // ScanResult.frequency is in MHz, so 2437 goes into the first group and 5180 into
                // the second.
                if (result.frequency in 2401 until 2500) {
                    resultList.add(result)
                } else {
                    resultListOther.add(result)
                }
            }
        }
        // Appending keeps the scan order within each group, with the 2.4 GHz group in front.
        resultList.addAll(resultListOther)
        // 去重
        val scanResultList = mutableListOf<ScanResult>()
        val scanResultNewList = mutableListOf<ScanResultNew>()
        // scanResultList gets its contents only through checkItemExists, which receives the
        // results one by one in the order built above.
        resultList.forEach {
            WifiScanUtil.checkItemExists(scanResultList, it)
        }

        scanResultList.forEach {
            // An exact, case-sensitive match, so several entries with the same SSID would all be
            // flagged.
            if (it.SSID == mSelectWifiName){
                val scanResultNew = ScanResultNew()
                scanResultNew.scanResult = it
                scanResultNew.selected = true
                scanResultNewList.add(scanResultNew)
            }else{
                val scanResultNew = ScanResultNew()
                scanResultNew.scanResult = it
                scanResultNew.selected = false
                scanResultNewList.add(scanResultNew)
            }
        }
        return scanResultNewList
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

}
