/*
 * A settings-list view cell that shows a "有新版本" label when a firmware update is available and
 * opens an OTA management screen when tapped. Tangram calls postBindView, which reads the bound
 * device and an "isOwned" flag, and hides the content for shared devices. It then builds two OTA
 * managers and uses platformType 0 or 1 of the looked-up device record to choose which query runs.
 * Both query callbacks post back to the view and call showState. On a tap, the click handler reads
 * iotId, otaInfo and mWLWDeviceInfo set by binding and querying, and repeats the same platformType
 * choice to requery when the opened screen returns.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.HxrOTAManageImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 设置页 -- OTA cell
 */
class OTASettingCell : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * Label that showState fills with "有新版本" or clears. It is collapsed to GONE whenever no update
     * is indicated.
     */
    private val mTvState: AppCompatTextView
    /**
     * Container whose visibility showWithState sets from the shared flag. The whole visible row
     * depends on it.
     */
    private val mLayoutContent: ConstraintLayout
    /**
     * Copied from the bound device in postBindView and sent as the "iotId" extra. An empty string
     * is sent when it is null.
     */
    private var iotId: String? = null
    /**
     * Assigned only in postBindView. Because it is lateinit, reading it in refreshOtaInfo before
     * any device has been bound throws UninitializedPropertyAccessException.
     */
    private lateinit var mProductNameImpl: ProductNameImpl // 通用OTA单品需要
    /**
     * Built per bound device from its productKey. Used only by refreshOtaInfo.
     */
    var otaProxy: IOTAManage? = null // 通用OTA
    /**
     * Starts true, so the content stays hidden until postBindView parses an "isOwned" value that
     * is not 0.
     */
    private var isShared = true // 是否是被分享设备

    // 慧享融
    private var mWLWOTAManage: HxrOTAManageImpl? = null
    /**
     * Looked up by iotId on each bind. A platformType of 0 or 1 here sends both querying and the
     * tap target down the second path. A null record always falls through to the common path.
     */
    private var mWLWDeviceInfo: HxrDeviceInfoEntity? = null

    /**
     * Programmatic constructor. It inflates the row layout, caches the two views and attaches the
     * tap flow. The other three constructors repeat exactly the same body.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.template_view_setting_ota, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        // The tap flow has two branches, chosen by whether a multi-result query has already stored
        // otaInfo. Both branches cast context to FragmentActivity, so the cell must live in one.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Snapshot of otaInfo, so a query finishing during the click cannot switch
                // branches mid-way.
                val otaInfoTmp = otaInfo
                /***
                 * 分支1：未拿到OTAInfo 没查到OTA属性，直接打开OTA页面查询
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 *  3.黑炉打开 HxrOTAManageBlackActivity
                 */
                if (otaInfoTmp == null) {
                    var intentOtaManage = Intent(context, CommonOTAManageActivity::class.java)
                    // True only for platformType 0 or 1. Those devices open
                    // HxrOTAManageBlackActivity, and everything else, including a missing record,
                    // opens CommonOTAManageActivity.
                    var isBlack = mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1
                    if (isBlack)
                        intentOtaManage = Intent(context, HxrOTAManageBlackActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intentOtaManage.putExtras(bundle)
                    // The result lambda ignores resultCode and data. Whatever happened on the
                    // opened screen, it just reruns the query that matches the device's
                    // platformType, so the label reflects the state after returning.
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intentOtaManage
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                    // Early return keeps the second branch from also launching a screen.
                    return
                }
                /**
                 * 分支2：拿到OTAInfo 查到OTA属性，可直接查询更新
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 */
                if (otaInfoTmp != null) {
                    val intent = Intent(context, CommonOTAManageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", true)
                    // Version strings come straight from the stored first list entry. The update
                    // log was copied into it from the response's totalLog.
                    bundle.putString("currentVersion", otaInfoTmp.currentVersion)
                    bundle.putString("targetVersion", otaInfoTmp.firmwareVersion)
                    // True only when status is not "SUCCEEDED" and otaType is "CONFIRM". For
                    // example, status "SUCCEEDED" with otaType "CONFIRM" gives false, and any
                    // otaType other than "CONFIRM" gives false whatever the status.
                    bundle.putBoolean(
                        "isUpdateNeeded",
                        !(otaInfoTmp.status == "SUCCEEDED" || otaInfoTmp.otaType != "CONFIRM")
                    )
                    bundle.putString("updateLog", otaInfoTmp.totalLog)
                    intent.putExtras(bundle)
                    // The second branch always opens CommonOTAManageActivity, even for
                    // platformType 0 or 1. On return it requeries by the same platformType rule as
                    // the first branch.
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                }
            }
        })
    }


    // 通用升级代码，查询OTA升级信息
    private fun refreshOtaInfo() {
        // Queries the common OTA service for a fixed list of module names. It stores the first
        // returned entry for the click handler and sets the label from the confirm flags.
        val moduleList: ArrayList<String> = ArrayList()
        moduleList.add("default") // 主MCU or MCU
        moduleList.add("dis") // 外屏
        moduleList.add("pwr") // 电源板
        moduleList.add("mid") // 液晶中转板
        moduleList.add("head") // 油烟机升级包
        moduleList.add("power") // 按摩椅升级模块

        // When ProductName reports a non-empty state, three product-specific module names are
        // appended. For state "A" these are "A_dis", "A_pwr" and "A_dri", giving nine names
        // instead of six.
        if (!TextUtils.isEmpty(mProductNameImpl.state)) {
            moduleList.add("${mProductNameImpl.state}_dis")
            moduleList.add("${mProductNameImpl.state}_pwr")
            moduleList.add("${mProductNameImpl.state}_dri")
        }
        // Does nothing if otaProxy is still null, that is, if no device has been bound.
        otaProxy?.getCurrentOTAInfoNew(moduleList,
            object : IOTANewQueryStatusCallback {
                // On failure the message is logged and the label is still shown, because showState
                // receives true.
                override fun onFailure(message: String?) {
                    Logger.e(message ?: "")
                    post {
                        showState(true)
                    }
                }

                override fun onMultiResultResponse(entity: OTANewStatusListInfo?) {
                    // Becomes true if any entry, not only the first, has otaType "CONFIRM" with
                    // needConfirm set. A null or empty list leaves it false and hides the label.
                    var isConfirm = false
                    entity?.list?.forEach {
                        if (it.otaType == "CONFIRM" &&
                            it.needConfirm
                        ) {
                            isConfirm = true
                        }
                    }
                    // Only a non-empty list replaces otaInfo. An empty or null response keeps
                    // whatever was stored before, and that decides which branch the next tap
                    // takes.
                    if (entity != null && entity.list != null && (entity.list?.size ?: 0) > 0) {
                        otaInfo = entity.list?.get(0)
                        otaInfo?.totalLog = entity.totalLog
                    }
                    // The label change is queued with post, so it runs through the view's message
                    // queue rather than directly on the callback's thread.
                    post {
                        showState(isConfirm)
                    }
                }

                // Single-result responses are ignored; only onMultiResultResponse updates state.
                override fun onResponse(entity: OTANewStatusInfo?) {

                }


            })
    }

    // 慧享融升级
    private fun refreshWLWOtaInfo() {
        // Query path for platformType 0 or 1. It never sets otaInfo, so taps on these devices
        // always take the first branch and open HxrOTAManageBlackActivity.
        mWLWOTAManage?.getCurrentOTAInfo(object : IHxrOTANewQueryStatusCallback {
            // Failure only shows a toast and leaves the label as it was.
            override fun onFailure(message: String?) {
                post {
                    ToastHelper.toast("版本获取失败")
                }
            }

            override fun onResponse(entity: HxrOtaResultParentEntity?) {
                post {
                    var result = entity ?: HxrOtaResultParentEntity()
                    // doWhat 0 shows the label, and 1 or 2 hides it. A null entity or any other
                    // doWhat value matches no case and leaves the label unchanged.
                    when (entity?.doWhat) {
                        0 -> {
                            showState(true)
                        }
                        1 -> {
                            showState(false)
                        }
                        2 -> {
                            showState(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Single place the update label is toggled. It clears the text as well as collapsing the view,
     * so no stale text reappears if visibility is later restored.
     */
    private fun showState(isShow: Boolean) {
        if (isShow) {
            UIUtils.setText(mTvState, "有新版本")
            mTvState.visibility = View.VISIBLE
        } else {
            UIUtils.setText(mTvState, "")
            mTvState.visibility = View.GONE
        }
    }

    // 被分享设备不显示OTA cell
    private fun showWithState(isShow: Boolean) {
        // The argument is the shared flag, so true hides the content and false shows it. For
        // example, "isOwned" of "1" makes isShared false and the row visible.
        mLayoutContent.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * Holds the first entry of the last non-empty multi-result response. postBindView clears it on
     * each bind so a recycled cell does not reuse another device's versions.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null

    /**
     * Entry point for each binding. It must run before any query, because it creates otaProxy,
     * mProductNameImpl and mWLWOTAManage. A null baseCell leaves every field untouched.
     */
    override fun postBindView(baseCell: BaseCell?) {
        if (baseCell != null) {
            // Both the device and the flag map come from the cell's service manager. Either may be
            // null.
            val device = baseCell.serviceManager?.getService(CommonMarsDevice::class.java)
            val data = baseCell.serviceManager?.getService(HashMap::class.java)
            try {
                // A missing "isOwned" defaults to "0", meaning shared. A value that fails toInt is
                // swallowed and keeps the previous isShared.
                var owned = (data?.get("isOwned") ?: "0").toString().toInt()
                isShared = owned == 0
            } catch (e: Exception) {
            }
            // Visibility is applied before the device check, so it is set even when no device
            // service exists.
            showWithState(isShared)
            iotId = device?.iotId
            otaInfo = null
            device?.let {
                // A null productKey is passed as an empty string.
                otaProxy = OTAManageProxy(it.productKey ?: "", device) // 通用OTA代码实例化
                mProductNameImpl = it.getParamImpl("ProductName") as ProductNameImpl // 通用OTA单品，通过这个属性来区分产品形态
                //*** 慧享融OTA *****
                // 指定iotId获取设备信息
                mWLWDeviceInfo = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId!!)
                // Built for every device, even when the record is missing, from its productKey and
                // deviceMac or empty strings. Only the platformType 0 or 1 path uses it.
                mWLWOTAManage = HxrOTAManageImpl(
                    mWLWDeviceInfo?.productKey ?: "",
                    mWLWDeviceInfo?.deviceMac ?: ""
                )
                // 查询升级状态
                if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) { // 是否是慧享融品类
                    // One query per bind, chosen by the same platformType test that the click
                    // handler uses.
                    refreshWLWOtaInfo()
                } else {
                    refreshOtaInfo()
                }
            }
        }
    }

    /**
     * Constructor used when inflating from XML. Its body is the same as the single-argument
     * constructor, so a change to the tap flow has to be made in all four constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.template_view_setting_ota, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val otaInfoTmp = otaInfo
                /***
                 * 分支1：未拿到OTAInfo 没查到OTA属性，直接打开OTA页面查询
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 *  3.黑炉打开 HxrOTAManageBlackActivity
                 */
                if (otaInfoTmp == null) {
                    var intentOtaManage = Intent(context, CommonOTAManageActivity::class.java)
                    var isBlack = mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1
                    if (isBlack)
                        intentOtaManage = Intent(context, HxrOTAManageBlackActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intentOtaManage.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intentOtaManage
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                    return
                }
                /**
                 * 分支2：拿到OTAInfo 查到OTA属性，可直接查询更新
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 */
                if (otaInfoTmp != null) {
                    val intent = Intent(context, CommonOTAManageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", true)
                    bundle.putString("currentVersion", otaInfoTmp.currentVersion)
                    bundle.putString("targetVersion", otaInfoTmp.firmwareVersion)
                    bundle.putBoolean(
                        "isUpdateNeeded",
                        !(otaInfoTmp.status == "SUCCEEDED" || otaInfoTmp.otaType != "CONFIRM")
                    )
                    bundle.putString("updateLog", otaInfoTmp.totalLog)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                }
            }
        })
    }

    /**
     * Same inflation and tap wiring as the other constructors, with a default style attribute
     * passed to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.template_view_setting_ota, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val otaInfoTmp = otaInfo
                /***
                 * 分支1：未拿到OTAInfo 没查到OTA属性，直接打开OTA页面查询
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 *  3.黑炉打开 HxrOTAManageBlackActivity
                 */
                if (otaInfoTmp == null) {
                    var intentOtaManage = Intent(context, CommonOTAManageActivity::class.java)
                    var isBlack = mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1
                    if (isBlack)
                        intentOtaManage = Intent(context, HxrOTAManageBlackActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intentOtaManage.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intentOtaManage
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                    return
                }
                /**
                 * 分支2：拿到OTAInfo 查到OTA属性，可直接查询更新
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 */
                if (otaInfoTmp != null) {
                    val intent = Intent(context, CommonOTAManageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", true)
                    bundle.putString("currentVersion", otaInfoTmp.currentVersion)
                    bundle.putString("targetVersion", otaInfoTmp.firmwareVersion)
                    bundle.putBoolean(
                        "isUpdateNeeded",
                        !(otaInfoTmp.status == "SUCCEEDED" || otaInfoTmp.otaType != "CONFIRM")
                    )
                    bundle.putString("updateLog", otaInfoTmp.totalLog)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                }
            }
        })
    }


    /**
     * Same body again, with both a default style attribute and a default style resource passed to
     * ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(context, R.layout.template_view_setting_ota, this)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val otaInfoTmp = otaInfo
                /***
                 * 分支1：未拿到OTAInfo 没查到OTA属性，直接打开OTA页面查询
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 *  3.黑炉打开 HxrOTAManageBlackActivity
                 */
                if (otaInfoTmp == null) {
                    var intentOtaManage = Intent(context, CommonOTAManageActivity::class.java)
                    var isBlack = mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1
                    if (isBlack)
                        intentOtaManage = Intent(context, HxrOTAManageBlackActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intentOtaManage.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intentOtaManage
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                    return
                }
                /**
                 * 分支2：拿到OTAInfo 查到OTA属性，可直接查询更新
                 *  1.非慧享融打开 CommonOTAManageActivity
                 *  2.WIFI+WAN打开 CommonOTAManageActivity
                 */
                if (otaInfoTmp != null) {
                    val intent = Intent(context, CommonOTAManageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", true)
                    bundle.putString("currentVersion", otaInfoTmp.currentVersion)
                    bundle.putString("targetVersion", otaInfoTmp.firmwareVersion)
                    bundle.putBoolean(
                        "isUpdateNeeded",
                        !(otaInfoTmp.status == "SUCCEEDED" || otaInfoTmp.otaType != "CONFIRM")
                    )
                    bundle.putString("updateLog", otaInfoTmp.totalLog)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { resultCode, data ->
                        if (mWLWDeviceInfo?.platformType == 0 || mWLWDeviceInfo?.platformType == 1) {
                            refreshWLWOtaInfo()
                        } else {
                            refreshOtaInfo()
                        }
                    }
                }
            }
        })
    }

    /**
     * Nothing is prepared at init. All per-device state is set in postBindView.
     */
    override fun cellInited(baseCell: BaseCell?) {}

    /**
     * Nothing is released or reset on unbind. Fields keep their values until the next postBindView
     * overwrites them.
     */
    override fun postUnBindView(baseCell: BaseCell?) {}
}
