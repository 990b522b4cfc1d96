/*
 * Shows the main control panel for one washer device and turns panel events into device commands.
 * The device id and product key come from the navigation graph. The device handle is built only
 * after a matching DeviceInitEvent arrives on EventBus. Registration happens in onAttach, so that
 * event can come before or after the views exist; pendingInitIotId covers the early case. Once
 * built, the handle's callbacks post UI refreshes to the views. Start and appointment events from
 * EventBus open dialogs whose choices are turned into a WashHistoryRecord and sent through the
 * handle.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.washer.D75ParaWashModeEnum
import com.aliyun.iot.ilop.horizontal_page.dialog.OnWashStartSelectListener
import com.aliyun.iot.ilop.horizontal_page.event.DeviceInitEvent
import com.aliyun.iot.ilop.horizontal_page.event.WasherMainStartAppointEvent
import com.aliyun.iot.ilop.horizontal_page.event.WasherMainStartModeEvent
import com.aliyun.iot.ilop.horizontal_page.views.HorizonWasherDoorStateView
import com.aliyun.iot.ilop.horizontal_page.views.HxrWasherAppointmentDialog
import com.aliyun.iot.ilop.horizontal_page.views.HxrWasherStartDialog
import com.aliyun.iot.ilop.horizontal_page.views.KFHelperView
import com.aliyun.iot.ilop.horizontal_page.views.singlebox.SingleBoxRightView
import com.aliyun.iot.ilop.horizontal_page.washer.data.WashDataDialogBean
import com.aliyun.iot.ilop.horizontal_page.washer.handle.AiCommonWasherImpl
import com.aliyun.iot.ilop.horizontal_page.washer.views.HorizonWashModeView
import com.aliyun.iot.ilop.horizontal_page.washer.views.WasherLeftView
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HorizonWasherMainFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Becomes true only after a DeviceInitEvent whose iotId matches this fragment's device;
     * initContentView reads it to decide whether initDevice can run right away.
     */
    private var deviceInit = false
    /**
     * Holds the iotId of a DeviceInitEvent that arrived before initData had set iotId;
     * initContentView compares it once iotId is known.
     */
    private var pendingInitIotId: String? = null
    /**
     * Set in initData; deviceHasInit tests isInitialized on it to detect events that arrive too
     * early.
     */
    private lateinit var iotId:String
    private lateinit var productKey:String
    private lateinit var mLeftView:WasherLeftView
    internal lateinit var mLayoutRight:SingleBoxRightView
    private lateinit var mViewKefu: KFHelperView
    private lateinit var mStatusView: AppCompatTextView
    private lateinit var mDoorState: HorizonWasherDoorStateView
    private lateinit var mModeFragment:HorizonWashModeView
    private lateinit var mTableWearState: AppCompatTextView
    /**
     * Stays null until initDevice runs; every use goes through a null-safe call, so start or
     * appointment requests made before then do nothing.
     */
    private var mDeviceHandle: IWasherDeviceService?=null
    private var mOTAManage: IOTAManage? = null
    private val deviceChangeListener = object : OnDevicePropertiesChangeListener{
        override fun onChange() {
            mLeftView.showPowerState()
        }

    }
    /**
     * The navigation graph must declare a "deviceInfo" argument whose default value is a Bundle.
     * Missing iotId or productKey keys fall back to an empty string.
     */
    private fun initData() {
        val bundle = findNavController().graph.arguments["deviceInfo"]?.defaultValue as Bundle
        iotId = bundle.getString("iotId","")
        productKey = bundle.getString("productKey","")
    }
    /**
     * Does nothing without a context. It builds the handle from the device looked up by iotId,
     * registers four listeners, and then paints the current state once. The callbacks post their
     * work to a view, so the UI changes run on the main thread whatever thread fires them.
     */
    private fun initDevice() {
        this.context?.let {
            val commonMarsDevice: CommonMarsDevice = MarsDevicesManager.get().getDeviceByIotId(
                    it, iotId)
            mDeviceHandle = AiCommonWasherImpl(productKey ,commonMarsDevice)
            mDeviceHandle?.let {
                it.setOnDeviceStatusChangeListener(object : OnParamChangeListener<StatusEnum> {
                    override fun onChange(paramName: String, data: StatusEnum) {
                        contentView.post {
                            showOnlineStatus(data.enable)
                            showSaveState()
                        }
                    }

                })
            }
            mDeviceHandle?.let {
                it.setOnWasherDoorStateChangeListener(object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        // Shows the new washer door value together with the fruit door value read
                        // back from the handle, so both doors stay displayed; the fruit door
                        // listener below mirrors this.
                        mDoorState.post {
                            mDoorState.showDoorState(data.businessValue, mDeviceHandle?.getFruitDoorState() ?: false)
                        }

                    }

                })
            }
            mDeviceHandle?.let {
                it.setOnFruitDoorStateChangeListener(object : OnParamChangeListener<SwitchEnum> {
                    override fun onChange(paramName: String, data: SwitchEnum) {
                        mDoorState.post {
                            mDoorState.showDoorState(mDeviceHandle?.getWasherDoorState() ?: false, data.businessValue)
                        }

                    }

                })
            }

            mDeviceHandle?.let {
                it.setOnDeviceChangeListener(object: OnDevicePropertiesChangeListener{
                    override fun onChange() {
                        contentView.post {
                            mDeviceHandle?.let{
                                mModeFragment.updateState()
                            }

                            mLeftView.showPowerState()
                            showSaveState()
                        }
                    }

                })
            }

            // Paints the state once before any callback fires. With no handle, status reads as
            // false, so the offline banner shows and both doors show false.
            showOnlineStatus(mDeviceHandle?.getDeviceStatus() ?: false)
            mDoorState.showDoorState(mDeviceHandle?.getWasherDoorState() ?: false, mDeviceHandle?.getFruitDoorState() ?: false)
            // The mode view and the left view get the handle only once it exists.
            mDeviceHandle?.let {
                mModeFragment.initHandle(it)
                mLeftView.initView(it)
                showSaveState()
            }

        }
    }
    /**
     * Created lazily on the first click and reused on later clicks.
     */
    internal var dialog: HxrHorizonWasherMoreFunctionDialog? = null
    /**
     * Holds the latest OTA check result; each new query result overwrites it and pushes it to the
     * dialog's note.
     */
    internal var needOta = false
    private fun initListener(){
        mLayoutRight.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
               if (dialog == null) {
                    dialog = HxrHorizonWasherMoreFunctionDialog()

                }
                // The dialog is shown first. The OTA query below answers later and then updates
                // the note on the dialog that is already open.
                mDeviceHandle?.let { it ->
                    dialog?.showDialog(context as FragmentActivity,it, false)

                }
                val domains = arrayListOf("default","dis","pwr","mid","power","head")
                mOTAManage?.getCurrentOTAInfoNew(domains, object : IOTANewQueryStatusCallback {
                    override fun onMultiResultResponse(statusListInfo: OTANewStatusListInfo?) {
                        var tempProgress:OTANewUpdateProgressInfo?=null
                        // Only the first entry of the list is used. A null or empty list leaves
                        // tempProgress null, so needOta keeps its previous value.
                        if (statusListInfo != null && statusListInfo.list != null && statusListInfo.list!!.size > 0) {
                            tempProgress = statusListInfo.list!![0]
                        }
                        // Posting to the view keeps the needOta write and the dialog update on the
                        // main thread.
                        mLayoutRight.post{
                            tempProgress?.let{
                                // For example, status "RUNNING" with otaType "CONFIRM" gives true,
                                // while status "SUCCEEDED" gives false whatever the otaType.
                                val needUpdate = if (it.status != "SUCCEEDED") {
                                    it.otaType == "CONFIRM"
                                } else {
                                    false
                                }
                                needOta = needUpdate
                                dialog?.updateNote(needOta)
                            }
                        }
                    }

                    override fun onFailure(error: String?) {
                        Logger.e(error ?: "")
                    }

                    // Single results are ignored; only the multi-result path updates needOta.
                    override fun onResponse(result: OTANewStatusInfo?) {

                    }
                })

            }

        })

    }
    /**
     * The status view acts as an offline banner: hidden when online, visible when offline.
     */
    private fun showOnlineStatus(online: Boolean) {
        mStatusView.visibility = if (online) View.GONE else View.VISIBLE
    }

    /**
     * A non-empty label shows the stored-items marker only while the handle's runState equals the
     * TABLEWARE value; a null handle hides it.
     */
    private fun showSaveState() {
        if (mDeviceHandle?.runState == DataRunStateEnum.TABLEWARE.value) {
            showSave("储存中")
        } else {
            showSave("")
        }
    }

    /**
     * Builds the attach bit field through WasherModeUtil. The drying bit is set only when the mode
     * is not self-drying and dryTime is above 0. For example, a non-drying mode with dryTime 60
     * sets it, while the drying mode with dryTime 90 leaves it clear but still passes 90 as the
     * record's dry time. washerModeEntity must be non-null.
     */
    private fun transDialogInfoToRecord(dialogInfo: WashDataDialogBean): WashHistoryRecord {
        var attach = 0
        attach = WasherModeUtil.setAttachDryingState(attach, !dialogInfo.isSelfDrying && dialogInfo.dryTime > 0)
        attach = WasherModeUtil.setAttachDegermingState(attach, dialogInfo.isSuperDegerming)
        // Half cleaning maps to 2 and anything else to 1; location is 0 for deviceType 1 and 1 for
        // every other type.
        val mHotWashMode = if (dialogInfo.isHalfCleaning) 2 else 1
        val location = if (dialogInfo.washerModeEntity!!.deviceType == 1) 0 else 1
        return WashHistoryRecord(false, false, attach, dialogInfo.dryTime, "", "",
                0, 0, 0, dialogInfo.washerModeEntity!!.mode, "",
                0, mHotWashMode, "", 0, location)
    }

    /**
     * Returns silently when no mode is selected and refuses deviceType 2 with a toast. It then
     * fills the dialog's option wheels: the first gets the 25 strings "0" to "24", the second gets
     * "0" and "30", and the last two get the same off and on pair.
     */
    @Subscribe
    fun appointWash(washerMainAppointEvent: WasherMainStartAppointEvent){
        val mode = mModeFragment.getCurrentSelectMode() ?: return
        if (mode.deviceType == 2) {
            ToastHelper.toast("果蔬机不支持预约")
            return
        }

        val dataDialogBean = WashDataDialogBean()
        dataDialogBean.washerModeEntity=mode
        dataDialogBean.isSelfDrying=(mode.mode == D75ParaWashModeEnum.DRYING.value)
        val wheel1Datas: ArrayList<String> = ArrayList()
        val wheel2Datas: ArrayList<String> = ArrayList()
        val wheel3Datas: ArrayList<String> = ArrayList()
        val wheel4Datas: ArrayList<String> = ArrayList()
        val wheel5Datas: ArrayList<String> = ArrayList()
        for (i in 0..24) {
            if (i < 10) {
                wheel1Datas.add("${i}")
            } else {
                wheel1Datas.add("${i}")
            }
        }
        wheel2Datas.add("0")
        wheel2Datas.add("30")
        // The drying mode offers only 60, 90 and 120, while other modes also offer 0. This matches
        // the transDialogInfoToRecord rule, where the drying mode never sets the drying bit.
        if (dataDialogBean.isSelfDrying) {
            wheel3Datas.add("60")
            wheel3Datas.add("90")
            wheel3Datas.add("120")
        } else {
            wheel3Datas.add("0")
            wheel3Datas.add("60")
            wheel3Datas.add("90")
            wheel3Datas.add("120")
        }
        wheel4Datas.add("关闭")
        wheel4Datas.add("开启")
        wheel5Datas.add("关闭")
        wheel5Datas.add("开启")
        dataDialogBean.wheel1Datas = wheel1Datas
        dataDialogBean.wheel2Datas = wheel2Datas
        dataDialogBean.wheel3Datas = wheel3Datas
        dataDialogBean.wheel4Datas = wheel4Datas
        dataDialogBean.wheel5Datas = wheel5Datas
        dataDialogBean.isWashHistory = (false)
        val appointmentDialog=HxrWasherAppointmentDialog(requireContext())
        appointmentDialog.setData(dataDialogBean)
        appointmentDialog.setSelectListener(object : OnWashStartSelectListener{
            override fun onSelect(mDialogBean: WashDataDialogBean) {
                // Only deviceType 1 sends an appointment; any other type makes the selection do
                // nothing. The delay is in minutes: hour 2 and minute 30 give 2 * 60 + 30 = 150.
                if (mDialogBean.washerModeEntity!!.deviceType == 1) {
                    val appointmentTime: Int = mDialogBean.appointmentHour * 60 + mDialogBean.appointmentMinute
                    context?.let{
                        mDeviceHandle?.startAppointWasher(it,appointmentTime, transDialogInfoToRecord(mDialogBean),
                                object : IPanelCallback {
                                    override fun onComplete(success: Boolean, data: Any?) {
                                        // The dialog closes on the main thread only on success; on
                                        // failure it stays open so the user can choose again.
                                        MainTaskHandler.post {
                                            if (success) {
                                                appointmentDialog.dismiss()
                                            }
                                        }
                                    }
                                })

                    }

                }
            }

        })
        appointmentDialog.showDialog()
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * An event that comes before initData only records its iotId. After that, each matching event
     * sets deviceInit and runs initDevice again, which replaces mDeviceHandle. Events for other
     * devices are ignored.
     */
    @Subscribe
    fun deviceHasInit(init : DeviceInitEvent){
        if (!::iotId.isInitialized) {
            pendingInitIotId = init.iotId
            return
        }
        if(init.iotId.equals(iotId)){
            deviceInit = true
            initDevice()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_horizon_washer_main
    }

    /**
     * initData runs first so iotId is known, and the views are found before initListener and
     * initDevice use them. The pending check comes last so an early DeviceInitEvent still leads to
     * initDevice.
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        initData()
        this.getViewExtras().titleBar.hideDefaultTitleBar()
        mLeftView = findViewById(R.id.layout_left)
        mLayoutRight = findViewById(R.id.layout_right)
        mViewKefu = findViewById(R.id.view_kefu)
        mStatusView = findViewById(R.id.tv_status)
        mDoorState = findViewById(R.id.washer_door_state)
        mModeFragment = findViewById(R.id.washmodeview)
        mTableWearState = findViewById(R.id.iv_table_wear)
        initListener()
        mViewKefu.initView()
        // A null pendingInitIotId never equals the initialized iotId, so this only fires when an
        // early event named this device.
        if (pendingInitIotId == iotId)
            deviceInit = true
        if(deviceInit)
            initDevice()
    }

    /**
     * Registering here, before the view is built, lets a DeviceInitEvent posted during view setup
     * be caught; onDetach undoes it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    /**
     * Removes the listeners set on the handle and lets the mode view release its own resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDeviceHandle?.unRegisterListener()
        mModeFragment.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only the argument's emptiness matters: empty hides the label and anything else shows it.
     * Both branches write the same fixed text.
     */
    fun showSave(save: String) {
        if (TextUtils.isEmpty(save)) {
            mTableWearState.visibility = View.GONE
            UIUtils.setText(mTableWearState, "保管中")
        } else {
            mTableWearState.visibility = View.VISIBLE
            UIUtils.setText(mTableWearState, "保管中")
        }
    }



    /**
     * Returns when no mode is selected. deviceType 1 opens the start dialog with the same wheel
     * options as an appointment and starts the wash from the user's choice.
     */
    @Subscribe
    fun startModeWash(v:WasherMainStartModeEvent){
        val mode = mModeFragment.getCurrentSelectMode() ?: return
        if (mode.deviceType == 1) {
            val dataDialogBean = WashDataDialogBean()
            dataDialogBean.washerModeEntity= mode
            dataDialogBean.isSelfDrying=(mode.mode == D75ParaWashModeEnum.DRYING.value)
            val wheel1Datas: ArrayList<String> = ArrayList()
            val wheel2Datas: ArrayList<String> = ArrayList()
            val wheel3Datas: ArrayList<String> = ArrayList()
            val wheel4Datas: ArrayList<String> = ArrayList()
            val wheel5Datas: ArrayList<String> = ArrayList()
            for (i in 0..24) {
                if (i < 10) {
                    wheel1Datas.add("${i}")
                } else {
                    wheel1Datas.add("${i}")
                }
            }
            wheel2Datas.add("0")
            wheel2Datas.add("30")
            if (dataDialogBean.isSelfDrying) {
                wheel3Datas.add("60")
                wheel3Datas.add("90")
                wheel3Datas.add("120")
            } else {
                wheel3Datas.add("0")
                wheel3Datas.add("60")
                wheel3Datas.add("90")
                wheel3Datas.add("120")
            }
            wheel4Datas.add("关闭")
            wheel4Datas.add("开启")
            wheel5Datas.add("关闭")
            wheel5Datas.add("开启")
            dataDialogBean.wheel1Datas = wheel1Datas
            dataDialogBean.wheel2Datas = wheel2Datas
            dataDialogBean.wheel3Datas = wheel3Datas
            dataDialogBean.wheel4Datas = wheel4Datas
            dataDialogBean.wheel5Datas = wheel5Datas
            dataDialogBean.isWashHistory = (false)
            val startDialog=HxrWasherStartDialog(requireContext())
            startDialog.setData(dataDialogBean)
            startDialog.setSelectListener(object : OnWashStartSelectListener{
                override fun onSelect(mDialogBean: WashDataDialogBean) {
                    context?.let{
                        mDeviceHandle?.startWasherHistory(it, transDialogInfoToRecord(mDialogBean), object :
                               IPanelCallback {
                                override fun onComplete(success: Boolean, data: Any?) {
                                    MainTaskHandler.post {
                                        if (success) {
                                            startDialog.dismiss()
                                        }
                                    }
                                }
                            })

                    }

                }

            })
            startDialog.showDialog()
        }else{
            getContext()?.let{
                val dataDialogBean1 = WashDataDialogBean()
                dataDialogBean1.washerModeEntity= mode
                mDeviceHandle?.startWasherHistory(it, transDialogInfoToRecord(dataDialogBean1), object : IPanelCallback{
                    override fun onComplete(success: Boolean, data: Any?) {

                    }

                })

            }
        }
    }
}
