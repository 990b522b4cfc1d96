/*
 * Backs a scene setting that turns the right burner off after a delay, stored in minutes. The host
 * calls setData to build mConfigJson from the stored JSON, and createView to swap in a
 * RightStoveTimeView. It then calls changeJCZDevice, which resolves the device and wires the
 * view's callbacks; that call reads mView, context and mConfigJson, so it must come after both. A
 * two-column picker edits the minutes, and saveConfig packs the config into a SceneUserWebDTO for
 * the host listener.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.RightStoveTimeConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.RightStoveTimeSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.RightStoveTimeView
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser
import com.jzxiang.pickerview.DoubleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnDoubleColumnSelectListener

class RightStoveTimeViewImpl : IOneKeyRunProxy {
    private val TAG = RightStoveTimeViewImpl::class.java.simpleName
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum
    /**
     * 场景数据
     */
    lateinit var mSmartSceneEntity: SmartSceneEntity
    /**
     * 场景用户数据
     */
    lateinit var mSceneUser: SceneUser
    /**
     * Stays null until changeJCZDevice resolves a non-empty iotId; while null,
     * checkCurrentDeviceValid rejects every action.
     */
    private var mDevice: CommonMarsDevice? = null
    private lateinit var mView: RightStoveTimeView
    private lateinit var mListener: OneKeyRunSetConfigListener
    private lateinit var context: FragmentActivity
    private var mReplaceViewHelper: ReplaceViewHelper? = null

    /**
     * 是否为第一次保存
     */
    private var mIsFirstSave = false

    /**
     * Holds the delay in minutes as a string; setData creates it and the picker changes it.
     */
    private var mConfigJson: RightStoveTimeConfigJson? = null
    private var mDeviceInfo: SelectDeviceInfoBean? = null
    /**
     * The picker index equals the hour value, so only 0 to 2 hours can be chosen.
     */
    private val timerHours: ArrayList<String> = arrayListOf("00", "01", "02")
    /**
     * init fills this with zero-padded "00" to "59", so each index equals the minute it shows.
     */
    private val timerMins: ArrayList<String> = ArrayList()

    /**
     * 如果切换过设备。拿到原始的iotId比较
     */
    private var origionIotId: String = ""
    /**
     * Holds the config's string form from the first changeJCZDevice call; isConfigChange compares
     * against it.
     */
    private var mOriginConfigJsonString: String = ""

    /**
     * Must run before changeJCZDevice, which uses mView and context.
     */
    override fun createView(mContext: FragmentActivity, originView: View) {
        this.context = mContext
        mView = RightStoveTimeView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper!!.toReplaceView(originView, mView)

    }

    override fun changeWasherDevice(
        hasDevice: Boolean,
        deviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
    }

    override fun changeJCZDevice(
        hasDevice: Boolean,
        deviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
        mDeviceInfo = deviceInfo
        mDeviceListStateEnum = deviceListStateEnum
        if (!TextUtils.isEmpty(deviceInfo?.deviceInfoBean?.iotId)) {
            // Only the first non-empty iotId is recorded, so later device switches can be detected
            // against it.
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            }
            // The lookup may return null, which checkCurrentDeviceValid checks for.
            mDevice = MarsDevicesManager.get()
                .getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId ?: "")
        }
        //设置原始数据
        if (TextUtils.isEmpty(mOriginConfigJsonString)) {
            // Taken once, after setData has built the config, so later picker edits count as
            // changes.
            mOriginConfigJsonString = mConfigJson.toString()
        }
        // mConfigJson is non-null after any setData call, which must have run first.
        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!)
        mView.setListener(object : RightStoveTimeSetConfigListener {
            /**
             * 主动更换设备。传给宿主是否有设备，如果没有，则toast
             */
            override fun changeDevice() {
                // The validity check also shows the toast when no device exists.
                this@RightStoveTimeViewImpl.mListener.changeDevice(checkCurrentDeviceValid(), 0)
            }

            /**
             * 编辑右炉眼延时时间
             */
            override fun showRightStoveDelayTime() {
                // Without a device the check shows a toast and the picker does not open.
                if (checkCurrentDeviceValid()) {
                    showRightStoveDelayTimeDialog()
                }
            }
        })

    }

    /**
     * 编辑右炉眼延时时间
     */
    fun showRightStoveDelayTimeDialog() {
        // Stored minutes become picker indexes: 90 gives hour index 1 and minute index 30; with no
        // config the picker opens at 00:00.
        var postion: Int = (mConfigJson?.rightStoveTime ?: "0").toInt()
        val defaultHours = postion / 60
        val defaultMin = postion % 60

        val pickerDialog = DoubleColumnPickerDialog.Builder<String>()
            .setTitle("延时时长")
            .setTag("")
            .setFristList(timerHours)
            .setFirstUnit("时")
            .setFirstIndex(defaultHours)
            .setSecondList(timerMins)
            .setSecondUnit("分钟")
            .setSecondIndex(defaultMin)
            .setCyclic(false)
            .setSelectListener(object : OnDoubleColumnSelectListener<String> {
                override fun cancelDateSet(tag: String?, pickView: String?) {
                }

                override fun onDateSet(fragement: DialogFragment?, tag: String?, other: String?) {
                    try {
                        // The selected strings are combined, e.g. "01" and "30" give 1*60+30 = 90
                        // minutes.
                        var resultMin = (tag?.toInt() ?: 0) * 60 + (other?.toInt() ?: 0)
                        // "00" and "00" give 0, which is refused with a toast while the dialog
                        // stays open.
                        if (resultMin == 0) {
                            ToastHelper.toast("延时时长不可设置为0，请重新设置")
                            return
                        }
                        // The config and the shown text are updated before the dialog closes; a
                        // non-numeric selection lands in the catch and changes neither.
                        mConfigJson?.rightStoveTime = resultMin.toString()
                        mView.setRightStroveTime(resultMin.toString())
                        fragement?.dismiss()
                        return
                    } catch (e: NumberFormatException) {
                    }


                }
            })
            .build()

        pickerDialog.commitShow(context)
    }

    init {
        for (i in 0 until 60) {
            if (i < 10) {
                timerMins.add("0$i")
            } else {
                timerMins.add("" + i)
            }

        }
    }

    /**
     * 指令的json串
     */
    private var instructionJson: String = ""

    /**
     * 指令的说明
     */
    private var instructionString: String = ""

    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        // Rebuilt on each call from the current config, so the DTO reflects picker edits.
        instructionJson =
            TransConfigToInstructUtil.transRightStoveTimeConfig(mConfigJson.toString())
        // The stored minutes followed by a fixed suffix, e.g. "30min后关火" for the default.
        instructionString = mConfigJson?.rightStoveTime + "min后关火"
        val sceneUserWebDTO = SceneUserWebDTO()
        sceneUserWebDTO.sceneId = mSmartSceneEntity.id
        sceneUserWebDTO.configJson = mConfigJson.toString()
        sceneUserWebDTO.deviceId = mDevice?.iotId ?: ""
        sceneUserWebDTO.deviceType = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
        // Uses the device nickname, or a fixed prefix joined with the product model when the
        // nickname is empty.
        sceneUserWebDTO.deviceTypeName =
            if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) ("集成灶" + mDeviceInfo?.deviceInfoBean?.productModel) else mDeviceInfo!!.deviceInfoBean.nickName!!
        sceneUserWebDTO.instructJson = instructionJson
        sceneUserWebDTO.instructString = instructionString
        return sceneUserWebDTO
    }

    override fun isConfigChange(): Boolean {
        // Switching to another device and back gives false if the delay was not edited, since both
        // values match their first snapshots again.
        return origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId ?: "")
                || mOriginConfigJsonString != mConfigJson.toString()

    }

    override fun isDeviceNotFound(): Boolean {
        // Reads the state from the latest changeJCZDevice; an earlier call throws because the
        // lateinit field is unset.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    override fun saveConfig() {
        // With no resolved device the check shows a toast and nothing is saved.
        if (checkCurrentDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        }
    }

    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        // A missing sceneUser becomes an empty one, which leads to the first-save branch below.
        mSceneUser = mSmartSceneEntity.sceneUser ?: SceneUser()
        // A parse failure is swallowed; mConfigJson falls back to the 30-minute default if still
        // unset.
        try {
            if (!TextUtils.isEmpty(mSceneUser.configJson)) {
                val jsonObject =
                    JsonParser().parse(mSceneUser.configJson).asJsonObject
                //执行数据中有值说明不是第一次配置
                mConfigJson = RightStoveTimeConfigJson()
                // Without this key the new config keeps RightStoveTimeConfigJson's own initial
                // rightStoveTime.
                if (jsonObject.has("rightStoveTime")) {
                    mConfigJson?.let {
                        it.rightStoveTime = jsonObject["rightStoveTime"].asString
                    }
                }
            } else {
                // No stored config means the scene was never configured, so this is a first save
                // with a 30-minute default.
                mIsFirstSave = true
                mConfigJson = RightStoveTimeConfigJson()
                mConfigJson!!.rightStoveTime = "30"
            }
        } catch (e: Exception) {
            // A config already created before the exception is kept unchanged.
            if (mConfigJson == null) {
                mConfigJson = RightStoveTimeConfigJson()
                mConfigJson!!.rightStoveTime = "30"
            }
        }
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }

    fun checkCurrentDeviceValid(): Boolean {
        // Needs both a resolved device and a non-empty iotId; otherwise it shows the toast itself,
        // so callers show no message of their own.
        if (mDevice != null && !TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            return true
        }
        ToastHelper.toast("暂无可执行该场景的设备，无法设置")
        return false
    }
}
