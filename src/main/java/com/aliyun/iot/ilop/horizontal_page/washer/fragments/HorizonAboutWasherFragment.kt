/*
 * Shows a washer's "about" page: its type, ID, MAC address and name, a badge for a new firmware
 * version, and buttons to rename the device, open the update dialog and unbind or leave a share.
 * onViewCreated reads iotId and productKey from the arguments and looks up the device, from which
 * it takes the WiFi MAC and power properties, the status property, an OTA proxy and a device
 * handle. initContentView then binds the views, fills them through initData and attaches the click
 * handlers. Two requests answer asynchronously: the account/device request sets isShared and
 * mDevName, which the unbind and rename handlers later read, and the OTA query sets the badge.
 * Each time the page becomes visible, the OTA query runs again.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.fragments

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
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonModifyDevNameDialog
import com.aliyun.iot.ilop.horizontal_page.dialog.HxrHorizonOTADialog
import com.aliyun.iot.ilop.horizontal_page.dialog.OnModifyNameListener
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

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * The page sits in a pager owned by its parent fragment. It reads the device from
 * MarsDevicesManager and changes the device only through DevSettingBusiness calls and the OTA
 * dialog.
 */
class HorizonAboutWasherFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * This is assigned in initContentView from the parent fragment's view, so calling
     * switchFragment before then throws because the lateinit property is not initialized.
     */
    private lateinit var mPager : NonScrollViewPager
    private var mTvDevType: TextView? = null
    private var mTvDevId: TextView? = null
    private var mTvDevMac: TextView? = null
    private var mTvDevName: TextView? = null //设备名称右侧文字
    private var mIvDevName: ImageView? = null //修改设备名字的按钮图片
    private var mTvOtaNew: TextView? = null //OTA新版本标识
    private var mTvOtaUpdate: TextView? = null //系统更新文案
    private var mIvOtaUpdate: ImageView? = null //系统更新右侧的图标
    private var mTvUnbind: TextView? = null //解绑文案
    private var mIvUnbind: ImageView? = null //解绑按钮的图片
    /**
     * Holds the first entry of the last multi-result OTA response, with totalLog copied from the
     * list level onto it.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null // 总的OTA补丁信息
    /**
     * Stays an empty string if the "iotId" argument is missing, and every request on this page
     * then uses that empty ID.
     */
    private var iotId = ""
    private var productKey = ""
    /**
     * Stays null when no device was found for iotId.
     */
    var mDeviceHandle : IDeviceHandle? = null
    private var mDevice : CommonMarsDevice? = null
    private var mWifimacImpl : WifiMacImpl? = null
    /**
     * Assigned only when a device is found, which is why the OTA click handler checks
     * isInitialized first.
     */
    private lateinit var mSysPowerImpl: SysPowerImpl
    private var mOTAManage: IOTAManage? = null
    private var mStatusImpl : StatusPropertyImpl? = null
    private var mLLOTA : RelativeLayout? = null
    /**
     * Set from owned == 0 by getDevNameAndSharedInfo. Until that request answers it is false, so
     * the unbind dialog shows the owner's wording.
     */
    private var isShared = false
    private var mContainer : LinearLayout? = null
    /**
     * Seeds the rename dialog and is kept non-null by showDeviceName.
     */
    private var mDevName = "" //设备名称
    /**
     * Attaches handlers for renaming, updating and unbinding. Each handler does its work in
     * OnMultiClickListener.doClick.
     */
    private fun initListener() {
        mIvDevName?.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The dialog is handed to modifyDevName so it is dismissed only after the server
                // accepts the name. On an invalid name or a failed request it stays open.
                var dialog = HxrHorizonModifyDevNameDialog()
                dialog.setModifyName(mDevName)
                dialog.showDialog(requireActivity(),object: OnModifyNameListener{
                    override fun onModifyName(name: String) {
                        modifyDevName(dialog,name)
                    }
                })
            }
        })

        mIvOtaUpdate?.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(v: View?) {
                // With no device found there is no power property to give the OTA dialog, so the
                // click does nothing.
                if (!::mSysPowerImpl.isInitialized) return
                var dialog = HxrHorizonOTADialog()
                dialog.setIotId(iotId)
                dialog.setOtaManage(mOTAManage)
                dialog.setDevState(mStatusImpl)
                dialog.setPowerImpl(mSysPowerImpl)
                dialog.setOnDismissListener { dialog.dismiss() }
                dialog.showDialog(requireActivity())
            }
        })

        mIvUnbind?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // isShared only changes the dialog's title and text. Both confirm buttons run the
                // same unbindDevice.
                if (isShared){
                    //共享
                    HxrNfcDialog.builder(requireContext())
                        .setTitle("放弃当前共享")
                        .setContent("解除共享后用户将不能再使用当前设备\n确定解除？")
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(buider: HxrNfcDialog?) {
                                buider?.dismissDialog()
                            }
                        })
                        .setRightText("确定")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(buider: HxrNfcDialog?) {
                                // unbindDevice starts an asynchronous request, so the dialog
                                // closes at once and the result arrives later as a toast.
                                unbindDevice()
                                buider?.dismissDialog()
                            }
                        }).show()
                }else{
                    //不是共享解绑
                    HxrNfcDialog.builder(requireContext())
                        .setTitle("确认解绑设备?")
                        .setContent("解绑后将无法远程操作设备")
                        .setLeftTxet("取消")
                        .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(buider: HxrNfcDialog?) {
                                buider?.dismissDialog()
                            }
                        })
                        .setRightText("确定")
                        .setRightClick(object : HxrNfcDialog.OnCancelListener {
                            override fun onCancel(buider: HxrNfcDialog?) {
                                unbindDevice()
                                buider?.dismissDialog()
                            }
                        }).show()
                }
            }
        })
    }

    /**
     * 获取OTA更新包数据
     */
    private fun refreshOtaInfo() {
        // These module names are queried together, and the answer comes back through
        // onMultiResultResponse.
        val listString = arrayListOf<String>("default", "dis", "pwr", "mid","power","head")
        mOTAManage?.getCurrentOTAInfoNew(listString, object : IOTANewQueryStatusCallback {
            override fun onFailure(message: String?) {
                Logger.e(message.orEmpty())
            }

            // Single-result answers are ignored; only the list form updates the page.
            override fun onResponse(info: OTANewStatusInfo?) {

            }

            override fun onMultiResultResponse(data: OTANewStatusListInfo?) {
                // A response arriving after the fragment is detached must not touch its views.
                if (isDetached) {
                    return
                }
                var progressInfo: OTANewUpdateProgressInfo? = null
                if (data != null) {
                    // Only the first list entry is used. A null or empty list leaves progressInfo
                    // null, and the badge then keeps its current visibility.
                    if (data.list != null && data.list?.size !! > 0) {
                        progressInfo = data.list?.get(0)
                        otaInfo = progressInfo
                        otaInfo?.totalLog = data.totalLog
                    }
                }
                // View.post runs the badge update on the UI thread, since the callback may arrive
                // on another thread.
                mContainer?.post {
                    // Examples: status "SUCCEEDED" gives b = true and hides the badge. Status
                    // "IN_PROGRESS" with otaType "CONFIRM" leaves b false and shows it. Any
                    // otaType other than "CONFIRM" also hides it.
                    var b = false
                    progressInfo?.let {
                        // 仅在未成功且需要确认时显示新版本标识
                        if(it.status == "SUCCEEDED" || it.otaType != "CONFIRM") {
                            b = true
                        }
                        // This is reached only when progressInfo is non-null.
                        showState(b)
                    }
                }
            }
        })
    }

    /**
     * 修改设备名称
     */
    fun modifyDevName(dialog: HxrHorizonModifyDevNameDialog, name: String) {
        // A name that fails Utils.isModifiedNameValidNew is dropped with no request and no
        // message.
        if (Utils.isModifiedNameValidNew(name)) {
            DevSettingBusiness.setDeviceNickName(
                iotId,
                name,
                object : OnDevCompletedListener<Any> {
                    // The variant with a bean is ignored; the page updates only on the no-argument
                    // onSuccess.
                    override fun onSuccess(bean: Any) {

                    }

                    override fun onSuccess() {
                        // The label is updated through post, while the dialog is dismissed
                        // directly in this callback.
                        mContainer?.post {
                            showDeviceName(name)
                        }
                        dialog.dismiss()
                    }

                    override fun onFailed(e: Exception) {
                        ToastHelper.toast(R.string.save_failed)
                    }

                    override fun onFailed(errorCode: Int, message: String, localizedMsg: String) {
                        // 401 hands the activity to LoginUtil.isLoginOut. 28882 shows the server's
                        // localized message. Every other code shows the generic save failure.
                        if (errorCode == 401) {
                            LoginUtil.isLoginOut(getActivity())
                        } else if (errorCode == 28882) {
                            ToastHelper.toast(localizedMsg)
                        } else {
                            ToastHelper.toast(R.string.save_failed)
                        }
                    }
                })
        }
    }

    /**
     * A null name becomes "", so mDevName and the label are never null.
     */
    private fun showDeviceName(name: String?) {
        mDevName = name.orEmpty()
        UIUtils.setText(mTvDevName, mDevName)
    }

    /**
     * 显示系统更新的状态
     */
    private fun showState(isNew: Boolean) {
        // true means the firmware is current, so the badge is hidden; false shows it.
        if (isNew) {
            // 最新
            mTvOtaNew?.visibility = View.GONE
        } else {
            mTvOtaNew?.visibility = View.VISIBLE
        }
    }

    /**
     * 解绑设备
     * */
    fun unbindDevice(){
        // The analytics event is wrapped so that any exception from it is only printed and the
        // unbind request still goes out.
        try {
            val eventMap = HashMap<String, String>()
            val accountInfo = UserLocalDataUtil.getAccountInfo()
            // Without stored account info, the event carries an empty phone value.
            eventMap["phone"] = accountInfo?.phone ?: ""
            eventMap["iotId"] = iotId
            MarsBuriedUtil.getInstance().onEventObjectWithUser("USER_UNBIND_DEVICE", eventMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DevSettingBusiness.requestUnbind(
            iotId,
            object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    e.printStackTrace()
                    ToastHelper.toast(R.string.unbind_failed)
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    // The callback can arrive with a non-200 code, which is reported as a failed
                    // unbind and skips the cleanup below.
                    if (ioTResponse.code != 200) {
                        ToastHelper.toast(R.string.unbind_failed)
                        return
                    }
                    Log.d("EqSettingBusiness", "Success")
                    // 删除该设备保存的MAC记录
                    DevSharedPreferenceUtil.deleteMacFromHashMap(iotId)
                    ToastHelper.toast(R.string.unbind_success)
                    val event = FinishActEvent()
                    // The FinishActEvent goes to any EventBus subscriber, which this page expects
                    // to close the device screens.
                    EventBus.getDefault().post(event)
                }
            })
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_aiscreen_about_washer
    }

    /**
     * Fetches the account-device relation to decide the displayed name and whether the device is
     * shared. If nickName is empty, for example, the translated productName is shown; otherwise
     * nickName is shown.
     */
    fun getDevNameAndSharedInfo() {
        EqShareBusiness.getInstance()
            .getByAccountAndDev(iotId, object : OnDevCompletedListener<Any?> {
                override fun onSuccess(bean: Any?) {
                    mContainer?.post {
                        val productName: String?
                        val info = bean as DevInfoBean
                        if (TextUtils.isEmpty(info.nickName)) {
                            productName =
                                DeviceProductNameTranslateUtil.transDeviceProductName(info.productName.orEmpty())
                        } else {
                            productName = if (!TextUtils.isEmpty(info.nickName)) info.nickName else ""
                        }
                        // An owned value of 0 marks a shared device, which relabels the unbind row
                        // and hides the OTA row. Any other value shows the owner's label and the
                        // OTA row.
                        isShared = info.owned == 0
                        // owned 0 被作为共享设备
                        if (info.owned == 0) {
                            mTvUnbind?.setText("放弃当前共享")
                            mLLOTA?.setVisibility(View.GONE)
                        } else {
                            mTvUnbind?.setText("解绑设备")
                            mLLOTA?.setVisibility(View.VISIBLE)
                        }

                        showDeviceName(productName)
                    }
                }

                override fun onSuccess() {
                }

                override fun onFailed(errorCode: Int, message: String, localizedMsg: String) {
                    ToastHelper.toast(localizedMsg)
                }

                // A toast is shown only when the exception carries a localized message.
                override fun onFailed(e: Exception) {
                    e.printStackTrace()
                    e.localizedMessage?.let { ToastHelper.toast(it) }
                }
            })
    }

    /**
     * Binds views by ID from this fragment's layout, then fills them and wires the clicks.
     * requireParentFragment throws if this fragment is not nested in another.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        getViewExtras().titleBar.hideDefaultTitleBar()
        getViewExtras().titleBar.hideTitleBarBottomLine()
        mTvDevType = findViewById(R.id.tv_dev_type) as TextView?
        mTvDevId = findViewById(R.id.tv_dev_id) as TextView?
        mTvDevMac = findViewById(R.id.tv_dev_mac) as TextView?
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
        // initData must run after the views are bound because it writes into them. It also needs
        // iotId, productKey and mWifimacImpl, which onViewCreated sets.
        initData()
        initListener()
    }



    /**
     * The type label joins the category and the product type found by productKey, with no
     * separator between them.
     */
    fun initData(){
        mTvDevType?.setText(
            DeviceInfoEnum.getEnumByValue(productKey).category
                    + DeviceInfoEnum.getProductTypeByProductKey(productKey)
        )
        mTvDevId?.setText("设备ID："+iotId)
        mTvDevMac?.setText("MAC地址：${mWifimacImpl?.state}")
        // The name/sharing request and the OTA query run at the same time, and each updates its
        // own views when it answers.
        getDevNameAndSharedInfo()
        refreshOtaInfo()
    }

    /**
     * The arguments and device fields are assigned before super.onViewCreated, so they are already
     * set during that call.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        iotId = arguments?.getString("iotId").orEmpty()
        productKey = arguments?.getString("productKey").orEmpty()

        context?.let {
            // If no device matches iotId, the device fields stay null and mSysPowerImpl stays
            // uninitialized. The OTA query and the OTA dialog then do nothing.
            mDevice = MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            mDevice?.let {
                mWifimacImpl = it.getParamImpl("WifiMac") as WifiMacImpl
                mOTAManage = OTAManageProxy(productKey, it)
                mSysPowerImpl = it.getParamImpl("SysPower") as SysPowerImpl
                mStatusImpl = it.deviceStatusProperty
            }
            // The handle is created only when getDeviceByIotId found a device for iotId.
            mDevice?.let { device ->
                mDeviceHandle = SingleBoxStoveImpl(productKey, device)
                // The proxy is set up right after the handle is created for this device.
                mDeviceHandle?.initProxy()
            }
        }
        super.onViewCreated(view, bundle)
    }

    /**
     * The pager calls this on page switches. If it arrives before onViewCreated, mOTAManage is
     * still null and the refresh does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            // 每次切换到该页面更新OTA信息
            refreshOtaInfo()
        }
    }

    /**
     * Turns the parent's pager to the given page and needs initContentView to have run first.
     */
    fun switchFragment(index: Int){
        mPager.currentItem = index
    }
}
