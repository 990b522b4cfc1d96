/*
 * Shows a single switch for a dishwasher's store-tableware attach mode inside a Tangram cell, and
 * keeps it in step with the device. Binding fetches the device from the cell's service manager,
 * looks up the power, attach-mode and run-state params and the connection status, and registers
 * listeners that post UI refreshes to the main task handler. A user toggle goes through
 * sendAttachState, which checks power, updates the local attach state at once, sends the combined
 * attach value and rolls back if the send fails. mSwitchState holds the last confirmed switch
 * value, so setting the switch from code does not send again. Unbinding removes the listeners that
 * binding added.
 */
package com.aliyun.iot.ilop.template.dishwasher

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.model.DataRunStateEnum
import com.aliyun.iot.ilop.device.model.ParaAttachModeEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.d50.DataRunStateImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAttachModeImpl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.HxrDialog
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 洗后保存
 */
class StoreAfterWashCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = StoreAfterWashCell::class.java.simpleName
    private lateinit var mStateSwitch: Switch
    private lateinit var mStateView: TextView
    //设备
    private var mDevice: CommonMarsDevice? = null

    private var sysPowerImpl : SysPowerImpl? = null
    //洗后保存属性
    private var mAttachModeImpl: ParaAttachModeImpl? = null

    //运行状态
    private var mRunStateProperty: DataRunStateImpl? = null

    //连接状态
    private var mStatusProperty: StatusPropertyImpl? = null

    /**
     * Kept as fields so that postUnBindView can remove the exact instances that were registered.
     */
    private var mAttachModeListener: OnParamChangeListener<Int>? = null
    private var mRunStateListener: OnParamChangeListener<DataRunStateEnum>? = null
    private var mStatusListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * The last value taken as confirmed. The checked-change listener compares against it, so an
     * isChecked write that matches it sends nothing.
     */
    private var mSwitchState = false
    /**
     * Every constructor calls initView, so the lateinit views exist before cellInited or any bind
     * uses them.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    override fun cellInited(cell: BaseCell?) {
        mStateView.text = ParaAttachModeEnum.STORE_TABLEWARE.desc
        mStateSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (mSwitchState != isChecked) {
                sendAttachState(isChecked)
            }
        }
    }

    fun initView() {
        // Inflates into this view, so findViewById below resolves the layout's children.
        LinearLayout.inflate(context, R.layout.power_switch_two_view, this)
        mStateView = findViewById(R.id.dev_power_tv)
        mStateSwitch = findViewById(R.id.switch_btn)
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            val commonDeviceManager = cell.serviceManager
                    ?.getService(CommonMarsDevice::class.java)
            mDevice = commonDeviceManager
            // With no device service nothing is registered, and the views keep whatever they
            // showed before.
            if (mDevice == null) return@let
            try {
                // getParamImpl can throw ParamUnInitException, which the catch below handles.
                // Listeners added before the throw stay registered.
                sysPowerImpl = mDevice?.getParamImpl("SysPower") as SysPowerImpl
                val attachModeImpl = mDevice?.getParamImpl("ParaAttachMode") as ParaAttachModeImpl
                mAttachModeImpl = attachModeImpl
                mAttachModeListener = object : OnParamChangeListener<Int> {
                    override fun onChange(paramName: String, data: Int) {
                        MainTaskHandler.post(object : Runnable {
                            override fun run() {
                                setSwitchState(data)
                            }
                        })
                    }
                }
                attachModeImpl.addOnParamChangeListener(mAttachModeListener!!)

                // Listeners fire only on change, so the switch is synced once by hand from the
                // current state.
                setSwitchState((mAttachModeImpl!!.state as Number).toInt())

                //运行状态监听
                val dataRunStateImpl = mDevice?.getParamImpl("DataRunState") as DataRunStateImpl
                mRunStateProperty = dataRunStateImpl
                mRunStateListener = object : OnParamChangeListener<DataRunStateEnum> {
                    override fun onChange(paramName: String, data: DataRunStateEnum) {
                        MainTaskHandler.post(object : Runnable {
                            override fun run() {
                                showWithStatusAndRunstate()
                            }
                        })
                    }
                }
                dataRunStateImpl.addOnParamChangeListener(mRunStateListener!!)

                // mStatusProperty may still be null here, which leaves the switch disabled. It is
                // evaluated again once the status listener is in place.
                showWithStatusAndRunstate()

                //连接状态监听
                mStatusProperty = mDevice?.deviceStatusProperty
                mStatusProperty?.let {
                    mStatusListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            MainTaskHandler.post(object : Runnable {
                                override fun run() {
                                    showWithStatusAndRunstate()
                                }
                            })

                        }
                    }
                    it.addOnParamChangeListener(mStatusListener!!)

                    showWithStatusAndRunstate()
                }
            } catch (e: ParamUnInitException) {
                Logger.t(TAG).e("==" + e.message)
            }
        }
    }

    /**
     * Decodes the integer into a per-flag map. A null map or a missing or false STORE_TABLEWARE
     * entry counts as off. mSwitchState is set before isChecked so that the change listener sees
     * equal values and stays quiet.
     */
    private fun setSwitchState(data : Int){
        val map = mAttachModeImpl?.getValue(data)
        mSwitchState = map?.get(ParaAttachModeEnum.STORE_TABLEWARE) == true
        mStateSwitch.isChecked = mSwitchState
    }

    /**
     * 洗后保存
     * @param open true:打开 false:关闭
     */
    private fun sendAttachState(open : Boolean){
        var attachMode = mAttachModeImpl ?: return
        var power = sysPowerImpl?.state
        // A null power state or null business value counts as powered off.
        var attachValue : Boolean = power?.businessValue?:false
        if(!attachValue){
            HxrDialog.builder(context)
                    .setTitle("设备已关机")
                    .setContent("请在开机后操作")
                    .setLeftTxet("知道了")
                    .setLeftClick { dialog, which ->
                        dialog.dismiss()
                    }
                    .show()
            // Puts the switch back to the confirmed value. Because this matches mSwitchState, the
            // listener sends nothing.
            mStateSwitch.isChecked = mSwitchState
            return
        }

        //发送指令
        val oldLocalState = attachMode.localStateWithoutDefault
        // Starts from the current combined state, so other attach flags are kept and only
        // STORE_TABLEWARE changes.
        var map = attachMode.getValue((attachMode.state as Number).toInt())
        var pame = ParaAttachModeEnum.STORE_TABLEWARE
        map.put(pame, open)

        // Re-encodes the flag map into the single value sent under the "ParaAttachMode" key.
        var value = attachMode.getStateByValue(map)
        var properties = HashMap<String, Any>()
        properties.put("ParaAttachMode", value)
        // The local attach state is updated before the device replies. The failure branch below
        // undoes this.
        if(open)
            attachMode.addAttach(pame)
        else
            attachMode.remoreAttach(pame)
        mDevice?.setProperties(properties) { success, extra ->
            if (!success) {
                Logger.t(TAG).d(if (extra is AError) extra.msg else R.string.err_operate_failed_time_out)
                mStateSwitch.isChecked = mSwitchState
                // Restores the earlier local state, or clears it if none existed before the send.
                if (oldLocalState == null) attachMode.cleanLocalState() else attachMode.localState = oldLocalState
            } else {
                Logger.t(TAG).d("发送指令" + value + "成功")
                // On success the new value becomes the confirmed baseline for later toggles.
                mSwitchState = open
            }
        }
    }

    /**
     * Only the listeners are removed; the device and property fields stay set until the next bind
     * overwrites them.
     */
    override fun postUnBindView(cell: BaseCell?) {
        // The next bind registers its own listeners again.
        mAttachModeListener?.let { mAttachModeImpl?.removeOnParamChangeListener(it) }
        mRunStateListener?.let { mRunStateProperty?.removeOnParamChangeListener(it) }
        mStatusListener?.let { mStatusProperty?.removeOnParamChangeListener(it) }
    }


    /**
     * 显示数据,包括状态、运行状态
     */
    private fun showWithStatusAndRunstate() {
        val statusState = mStatusProperty?.state
        val runStateState = mRunStateProperty?.state

        runStateState?.let {
            // The switch is enabled only when the connection status reports enable and the run
            // state is AWAIT or COMPLETE. Example: a connected device in any other run state is
            // disabled, and a null status also disables it. A null run state skips the update and
            // leaves the enabled flags unchanged.
            var enable = if (statusState == null) false else statusState.enable
            enable = enable && (it.value == DataRunStateEnum.AWAIT.value || it.value == DataRunStateEnum.COMPLETE.value)

            // Both the whole cell and the switch take the same enabled flag.
            isEnabled = enable
            mStateSwitch.isEnabled = enable
        }
    }
}
