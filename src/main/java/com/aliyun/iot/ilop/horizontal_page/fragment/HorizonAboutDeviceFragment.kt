/*
 * Shows the about page of one device inside a horizontal settings pager: its type, id, MAC
 * address, name, oil-box reminder and firmware state. It also offers actions to rename the device,
 * reset the oil reminder, open the OTA dialog, and unbind the device or leave a share.
 * onViewCreated finds the device from the iotId argument and builds the oil, Wi-Fi MAC, OTA, power
 * and status helpers. initContentView, initData and the click handlers read those helpers later,
 * so that setup has to come first. The name and sharing state come from a server query, and the
 * firmware state comes from a multi-module OTA query that runs again each time the page becomes
 * visible. Both results are posted through mContainer before any view changes, and a successful
 * unbind ends by posting FinishActEvent on EventBus.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonModifyDevNameDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonOTADialog
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonOilResetDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnModifyNameListener
import com.aliyun.iot.ilop.horizontal_page.dialog.OnOilResetListener
import com.aliyun.iot.ilop.horizontal_page.event.FinishActEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.DeviceProductNameTranslateUtil
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

import org.greenrobot.eventbus.EventBus

/**
 * Fragment for a single iotId. View fields are nullable and read with ?., so a view id missing
 * from the layout only skips the update for that view.
 */
class HorizonAboutDeviceFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {

    private var mTvDevType: TextView? = null
    private var mTvDevId: TextView? = null
    private var mTvDevMac: TextView? = null
    private var mTvOilState: TextView? = null
    private var mIvOilClean: ImageView? = null
    private var mTvDevName: TextView? = null
    private var mIvDevName: ImageView? = null

    private var mIvUnbind: ImageView? = null
    private var mTvUnbind: TextView? = null
    private var mTvOtaNew: TextView? = null
    private var mTvOtaUpdate: TextView? = null
    private var mIvOtaUpdate: ImageView? = null
    private var mLLOTA: RelativeLayout? = null
    private var mContainer: LinearLayout? = null
    /**
     * Last name shown on the page. It prefills the rename dialog and stays empty until the name
     * query or a rename succeeds.
     */
    private var mDevName: String = ""
    /**
     * Set in initContentView from the parent fragment's view. Calling switchFragment before that
     * throws, because the lateinit is still unset.
     */
    private lateinit var mPager: NonScrollViewPager

    private var mOilClearProxy: IOilClear? = null
    private var mOTAManage: IOTAManage? = null
    /**
     * Assigned only when a device is found for iotId. The OTA click handler passes it into the
     * dialog.
     */
    private lateinit var mSysPowerImpl: SysPowerImpl
    private var mStatusImpl: StatusPropertyImpl? = null
    /**
     * Holds the first entry of the latest non-empty OTA response, with the response's totalLog
     * copied onto it. An empty response leaves the previous entry in place.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null
    /**
     * True when the server reports owned == 0. It decides which confirm dialog the unbind button
     * opens; it does not change the request that is sent.
     */
    private var isShared = false
    /**
     * Filled from the fragment arguments in onViewCreated; a missing argument becomes an empty
     * string.
     */
    private var iotId: String = ""
    private var productKey: String = ""

    private var mDevice: CommonMarsDevice? = null
    /**
     * Built only when the device lookup succeeds, and initProxy is called on it once, right after
     * it is built.
     */
    var mDeviceHandle: IDeviceHandle? = null
    private var mWifimacImpl: WifiMacImpl? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_aiscreen_about
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iotId = arguments?.getString("iotId") ?: ""
        productKey = arguments?.getString("productKey") ?: ""
        var context = context
        if (context != null) {
            // If there is no context, or no device matches iotId, mDevice stays null. The let
            // block below is then skipped, and the oil, MAC, OTA and status helpers all remain
            // unset.
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, iotId)
            mDevice?.let {
                //这个是油盒
                mOilClearProxy = OilClearProxy(productKey, it)
                // Oil-box switch changes pushed by the device reach the reminder label directly,
                // using the switch's int value.
                mOilClearProxy?.setValueChangedListener(object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        refreshOilState(data.value)
                    }
                })
                var mImpl = it.getParamImpl("WifiMac")
                mWifimacImpl = mImpl as WifiMacImpl

                //这个是ota
                mOTAManage = OTAManageProxy(productKey, it)
                val sysPowerImpl = it.getParamImpl("SysPower")
                mSysPowerImpl = sysPowerImpl as SysPowerImpl

                //这个是拿通用的几个参数的状态的
                mStatusImpl = it.deviceStatusProperty
            }


            //这个是拿设备相关的一些代理工具的
            mDeviceHandle = mDevice?.let { SingleBoxStoveImpl(productKey, it) }
            mDeviceHandle?.initProxy()
        }

        // super runs after the helpers exist. initData, called from initContentView, reads
        // mWifimacImpl and mOilClearProxy, so both must be set by the time it runs.
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Each time this page becomes visible in the pager, the OTA state is queried again. Before
     * onViewCreated, mOTAManage is null and the query is skipped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshOtaInfo()
        }
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        viewExtras.getTitleBar().hideTitleBarBottomLine()
        mTvDevType = findViewById(R.id.tv_dev_type) as TextView?
        mTvDevId = findViewById(R.id.tv_dev_id) as TextView?
        mTvDevMac = findViewById(R.id.tv_dev_mac) as TextView?
        mTvOilState = findViewById(R.id.tv_oil_state) as TextView?
        mIvOilClean = findViewById(R.id.iv_oil_clean) as ImageView?
        mTvDevName = findViewById(R.id.tv_dev_name) as TextView?
        mIvDevName = findViewById(R.id.iv_dev_name) as ImageView?
        mTvOtaNew = findViewById(R.id.tv_ota_new) as TextView?
        mTvOtaUpdate = findViewById(R.id.tv_ota_update) as TextView?
        mIvOtaUpdate = findViewById(R.id.iv_ota_update) as ImageView?
        mContainer = findViewById(R.id.layout_container) as LinearLayout?
        mTvUnbind = findViewById(R.id.tv_unbind) as TextView?
        mIvUnbind = findViewById(R.id.iv_unbind) as ImageView?
        mLLOTA = findViewById(R.id.ll_ota) as RelativeLayout?
        // The page sits in its parent's settings pager, which switchFragment turns.
        mPager = requireParentFragment().requireView().findViewById(R.id.viewPager)
        initData()
        initListener()
    }

    fun initData() {
        val devType = DeviceInfoEnum.getEnumByValue(productKey)
        // The type line joins the enum's category with the product type looked up from productKey.
        mTvDevType?.text = devType.category + DeviceInfoEnum.getProductTypeByProductKey(productKey)
        mTvDevId?.text = "设备ID：$iotId"
        // Reads the MAC property value once. A later change to that property is not reflected
        // here.
        mTvDevMac?.text = "MAC地址：" + mWifimacImpl?.state
        getDevNameAndSharedInfo()
        refreshOtaInfo()
        // A null oil proxy counts as 0, which hides the reminder label.
        refreshOilState(mOilClearProxy?.oilClearState ?: 0)
    }

    fun getDevNameAndSharedInfo() {
        // A single query supplies both the display name and the sharing flag for this iotId.
        EqShareBusiness.getInstance().getByAccountAndDev(
            iotId,
            object : OnDevCompletedListener<Any> {
                override fun onSuccess(result: Any?) {
                    // Posting through mContainer applies the changes on the UI thread. If
                    // mContainer is null, nothing in this block runs, and both the name and
                    // isShared keep their defaults.
                    mContainer?.post {
                        val dev = result as DevInfoBean
                        var devName: String? = dev.nickName
                        if (devName == null) {
                            devName = ""
                        }
                        // Example: nickName null becomes "", which counts as empty, so the
                        // translated productName is shown instead. A null productName is passed to
                        // the translator as "".
                        if (TextUtils.isEmpty(devName)) {
                            val devProductName =
                                DeviceProductNameTranslateUtil.transDeviceProductName(dev.productName ?: "")
                            devName = devProductName
                        }
                        //共享设备
                        isShared = dev.owned == 0
                        if (dev.owned == 0) {
                            mTvUnbind?.text = "放弃当前共享"
                            mLLOTA?.visibility = View.GONE

                        } else {
                            mTvUnbind?.text = "解绑设备"
                            mLLOTA?.visibility = View.VISIBLE
                        }
                        showDeviceName(devName)
                    }
                }

                // A failure is shown as a toast. The name stays empty and isShared stays false, so
                // the unbind action behaves as for an owned device.
                override fun onFailed(code: Int, message: String, localizedMsg: String) {
                    ToastHelper.toast(localizedMsg)
                }
                // The toast appears only when the exception carries a localized message; otherwise
                // the error is only printed.
                override fun onFailed(e: Exception) {
                    e.printStackTrace()
                    e.localizedMessage?.let { ToastHelper.toast(it) }
                }
                // The no-argument success callback carries no data, so it is left empty.
                override fun onSuccess() {}
            })
    }

    /**
     * Example: oilState 0 hides the reminder, while 1 or any other non-zero value shows it.
     */
    fun refreshOilState(oilState: Int) {
        if (oilState == 0) {
            mTvOilState?.visibility = View.GONE
        } else {
            mTvOilState?.visibility = View.VISIBLE
        }
    }

    private fun showDeviceName(devName: String?) {
        // mDevName keeps the shown name so that the next rename dialog opens with it.
        mDevName = devName.toString()
        UIUtils.setText(mTvDevName, devName)
    }

    /**
     * Requests the OTA status of the six modules listed in projection. Only the multi-result
     * callback changes the view; the single-result callback is empty and failures are only logged.
     */
    private fun refreshOtaInfo() {
        val projection: ArrayList<String> = ArrayList()
        projection.add("default")
        projection.add("dis")
        projection.add("pwr")
        projection.add("mid")
        projection.add("power")
        projection.add("head")
        mOTAManage?.getCurrentOTAInfoNew(projection, object : IOTANewQueryStatusCallback {
            override fun onResponse(statusInfo: OTANewStatusInfo?) {
            }

            override fun onMultiResultResponse(response: OTANewStatusListInfo?) {
                // A response that arrives after the fragment has been detached is dropped before
                // any state changes.
                if (isDetached) {
                    return
                }
                // only the entry from this response is shown, not an earlier one
                var latestInfo: OTANewUpdateProgressInfo? = null
                // Only the first list entry is used. A null or empty list leaves latestInfo null,
                // so the marker keeps whatever visibility it already had.
                if (response != null && response.list != null && (response.list?.size ?: 0) > 0) {
                    latestInfo = response.list?.get(0)
                    otaInfo = latestInfo
                    otaInfo?.totalLog = response.totalLog
                }
                mContainer?.post(object : Runnable {
                    override fun run() {
                        latestInfo?.let {
                            // Worked cases: status SUCCEEDED gives true and the marker is hidden.
                            // Any other status with otaType CONFIRM gives false and the marker is
                            // shown. Any other status with a different otaType gives true.
                            var isState = if (it.status == "SUCCEEDED") {
                                //成功
                                true
                            } else {
                                //不是这个类型都是成功的
                                it.otaType != "CONFIRM"
                            }
                            showState(isState)
                        }
                    }
                })
            }

            override fun onFailure(message: String?) {
                Logger.e(message ?: "")
            }
        })
    }

    /**
     * true hides the new-version marker and false shows it.
     */
    private fun showState(isNew: Boolean) {
        if (isNew) {
            //最新版本
            mTvOtaNew?.visibility = View.GONE
        } else {
            //其他状态
            mTvOtaNew?.visibility = View.VISIBLE
        }
    }


    private fun initListener() {
        mIvOilClean?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                HxrHorizonOilResetDialog().apply {
                    // The oil proxy is passed with !!, so this click needs a device to have been
                    // found in onViewCreated.
                    setOilBoxState(mOilClearProxy!!)
                }.showDialog(activity!!, object : OnOilResetListener {
                    override fun onReset() {
                        // After a reset, the label is hidden right away rather than waiting for
                        // the device's next switch report.
                        refreshOilState(0)
                    }
                })
            }
        })

        mIvDevName?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val dialog = HxrHorizonModifyDevNameDialog().apply {
                    setModifyName(mDevName)
                }
                dialog.showDialog(activity!!, object : OnModifyNameListener {
                    override fun onModifyName(name: String) {
                        // The dialog is handed to modifyDevName, which closes it only after the
                        // server accepts the name. An invalid name or a failed request leaves it
                        // open.
                        modifyDevName(dialog, name)
                    }
                })
            }
        })

        mIvOtaUpdate?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The OTA dialog receives the iotId, the OTA manager, the status property and the
                // power property. The dialog's own dismiss listener closes it.
                val dialog = HxrHorizonOTADialog().apply {
                    setIotId(iotId)
                    setOtaManage(mOTAManage)
                    setDevState(mStatusImpl)
                    setPowerImpl(mSysPowerImpl)
                    setOnDismissListener(object : com.tortelin.mylibrary.page.BizViewDialogFragment.OnDismissListener {
                        override fun onDismiss() {
                            dismiss()
                        }

                    })
                }
                dialog.showDialog(activity!!)
            }
        })

        mIvUnbind?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The two branches differ only in their dialog texts. Both confirm buttons call
                // unbindDevice and then close the dialog; both cancel buttons only close it.
                if (isShared) {
                    HxrNfcDialog.builder(context!!)
                        .setTitle("放弃当前共享")
                        .setContent("解除共享后用户将不能再使用当前设备\n确定解除？")
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(hxrNfcDialog: HxrNfcDialog?) {
                                hxrNfcDialog?.dismissDialog()
                            }
                        })
                        .setRightText("确定")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(hxrNfcDialog: HxrNfcDialog?) {
                                unbindDevice()
                                hxrNfcDialog?.dismissDialog()
                            }
                        }).show()
                } else {
                    HxrNfcDialog.builder(context!!)
                        .setTitle("确认解绑设备?")
                        .setContent("解绑后将无法远程操作设备")
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(hxrNfcDialog: HxrNfcDialog?) {
                                hxrNfcDialog?.dismissDialog()
                            }
                        })
                        .setRightText("确定")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(hxrNfcDialog: HxrNfcDialog?) {
                                unbindDevice()
                                hxrNfcDialog?.dismissDialog()
                            }
                        }).show()
                }
            }


        })
    }

    /**
     * A name rejected by Utils.isModifiedNameValidNew is dropped without a request or a toast, and
     * the dialog stays open.
     */
    fun modifyDevName(dialog: HxrHorizonModifyDevNameDialog, editName: String) {

        if (Utils.isModifiedNameValidNew(editName)) {
            DevSettingBusiness.setDeviceNickName(
                iotId, editName, object : OnDevCompletedListener<Any> {
                    // The variant with data is ignored; only the no-argument success updates the
                    // page and closes the dialog.
                    override fun onSuccess(data: Any) {}

                    override fun onSuccess() {
                        // The new name is shown through mContainer on the UI thread. mDevName is
                        // updated there too, so the next rename starts from it.
                        mContainer?.post(object : Runnable {
                            override fun run() {
                                showDeviceName(editName)
                            }

                        })
                        dialog.dismiss()
                    }

                    override fun onFailed(code: Int, errorType: String, localizedMsg: String) {
                        // 401 goes to the login-expired handling. 28882 shows the server's
                        // localized message. Every other code shows the generic save_failed toast.
                        when (code) {
                            401 -> {
                                //登录过期
                                LoginUtil.isLoginOut(activity)
                            }
                            28882 -> ToastHelper.toast(localizedMsg)
                            else -> ToastHelper.toast(R.string.save_failed)
                        }
                    }

                    override fun onFailed(e: Exception) {
                        //保存异常
                        ToastHelper.toast(R.string.save_failed)
                    }
                })
        }
    }

    /**
     * Moves the parent pager to the given page index. It is valid only after initContentView has
     * set mPager.
     */
    fun switchFragment(switch: Int) {
        mPager.currentItem = switch
    }

    internal fun unbindDevice() {

        //解绑埋点添加
        try {
            val properties = HashMap<String, String>()
            // A null account gives an empty phone value.
            properties["phone"] = UserLocalDataUtil.getAccountInfo()?.phone ?: ""
            properties["iotId"] = iotId
            MarsBuriedUtil.getInstance().onEventObjectWithUser("USER_UNBIND_DEVICE", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        DevSettingBusiness.requestUnbind(iotId, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                e.printStackTrace()
                ToastHelper.toast(R.string.unbind_failed)
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                // Only response code 200 counts as success. Any other code shows the failure toast
                // and leaves the cached MAC in place.
                if (ioTResponse.code != 200) {
                    ToastHelper.toast(R.string.unbind_failed)
                    return
                }
                Log.d("EqSettingBusiness", "Success")
                // After a successful unbind, the cached MAC for this iotId is removed, a success
                // toast is shown, and FinishActEvent is posted to the default EventBus for its
                // subscribers.
                DevSharedPreferenceUtil.deleteMacFromHashMap(iotId)
                ToastHelper.toast(R.string.unbind_success)
                EventBus.getDefault().post(FinishActEvent())
            }
        })
    }
}
