/*
 * Edits a scene where, after the stove is switched off, the hood turns off after a delay of 1 to
 * 10 minutes. setData parses the stored config JSON or builds defaults, and it must run before
 * changeJCZDevice, which reads mConfigJson with !!. createView and setListener must also run
 * first, because mView and mListener are lateinit and are used later. changeJCZDevice records the
 * chosen device, takes a snapshot of the config for change detection, and wires the view
 * callbacks. saveConfig builds the DTO through getSceneUserWebDTO and passes it to the listener,
 * but only when checkCurrentDeviceValid passes.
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
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.HoodCloseConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.HoodCloseSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.HoodCloseView
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener

class HoodCloseViewImpl : IOneKeyRunProxy {


    /**
     * Set by setData; if the entity has no sceneUser, an empty SceneUser is used, so configJson is
     * empty and the first-save path runs.
     */
    lateinit var mSceneUser: SceneUser

    lateinit var mSmartSceneEntity: SmartSceneEntity
    private lateinit var mView: HoodCloseView
    /**
     * True only when setData found no stored configJson.
     */
    private var mIsFirstSave = false
    private lateinit var mListener: OneKeyRunSetConfigListener
    private var mReplaceViewHelper: ReplaceViewHelper? = null
    private lateinit var context: FragmentActivity
    private var mDeviceInfo: SelectDeviceInfoBean? = null
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum
    private var mDevice: CommonMarsDevice? = null
    private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null
    private val TAG: String = HoodCloseViewImpl::class.java.simpleName

    override fun createView(mContext: FragmentActivity, originView: View) {
        this.context = mContext
        mView = HoodCloseView(mContext)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        //替换原来的view
        mReplaceViewHelper?.toReplaceView(originView, mView)
    }

    private var mConfigJson: HoodCloseConfigJson? = null

    private var instructionJson: String = ""

    private var instructionString: String = ""

    /**
     * Picker values are minutes 1 to 10, so a value's index is always the minutes minus one.
     */
    private var timerMins = ArrayList<Int>()

    init {
        timerMins = ArrayList<Int>()
        for (i in 1..10) {
            timerMins.add(i)
        }
    }


    /**
     * Holds the first non-empty iotId seen by changeJCZDevice; it is never overwritten, so
     * isConfigChange can detect a switch to another device.
     */
    private var origionIotId = ""//原始的iotid


    override fun changeWasherDevice(isFactory: Boolean, deviceInfo: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {

    }

    //选择查找结果,展示查找到的或者旧的设备信息
    override fun changeJCZDevice(isFactory: Boolean, deviceInfo: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        this.mDeviceInfo = deviceInfo
        this.mDeviceListStateEnum = deviceListStateEnum
        //这里取出来的设备是不是加载成功的情况？不要紧，可以忽略
        if (!TextUtils.isEmpty(deviceInfo?.deviceInfoBean?.iotId)) {

            //赋值一次原来的iotid
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId ?: ""
            }

            //查找是否加载成功
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId
                    ?: "")

        }

        // Snapshot of the config as it stands when the device is shown; isConfigChange compares
        // later picker edits against this string.
        mOriginConfigJsonString = mConfigJson.toString()

        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!)

        mView.setListener(object : HoodCloseSetConfigListener {

            //点击更换设备

            override fun changeDevice() {

                //回到上面去处理
                mListener.changeDevice(checkCurrentDeviceValid(), 0)


            }


            //点击展示时间选择器
            override fun showDelayTime() {

                if (checkCurrentDeviceValid()) {
                    showHoodAutoOffDialog()
                }


            }


        })
    }


    private fun showHoodAutoOffDialog() {
        val dialogBuilder = SingleColumnPickerDialog.Builder<Int>()
        val dialog = dialogBuilder
            .setTitle("烟机延时")
            .setList(timerMins)
            .setDefaultSelectItem(
                if ((mConfigJson?.orderOpenVal ?: 0) > 0) {
                    mConfigJson?.orderOpenVal!! - 1
                } else {
                    0
                }
            )
            .setCyclic(false)
            .setUnit("分钟")
            .setSelectListener(object : OnSingleColumnSelectListener<Int> {
                override fun onDateSet(dialog: DialogFragment?, millseconds: Int?) {
                    // The picked value is in minutes, whatever the parameter name says; a null
                    // pick is stored as 0.
                    mConfigJson?.orderOpenVal = millseconds ?: 0
                    mView.setTime(millseconds ?: 0)
                    dialog?.dismiss()
                }

                override fun cancelDateSet(millseconds: Int?) {

                }


            }).build()
        this.timerSelectDialog = dialog
        timerSelectDialog?.commitShow(context)

    }


    override fun saveConfig() {
        if (checkCurrentDeviceValid()) {
            // Reading sceneUserWebDTO calls getSceneUserWebDTO, so the DTO and its instructions
            // are rebuilt from the current config on every save.
            mListener.saveConfig(sceneUserWebDTO)
        }
    }


    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        // The instruction JSON is derived from the config string, so it always matches configJson
        // in the same DTO.
        instructionJson = TransConfigToInstructUtil.transHoodCloseConfig(mConfigJson.toString())
        instructionString = "关闭灶具后，烟机延时 " + mConfigJson?.orderOpenVal + "min 关闭 "

        val sceneUserWebDTO = SceneUserWebDTO()
        sceneUserWebDTO.sceneId = mSmartSceneEntity.id
        sceneUserWebDTO.configJson = mConfigJson.toString()
        // Empty when no loaded device was found for the selected iotId.
        sceneUserWebDTO.deviceId = mDevice?.iotId ?: ""
        sceneUserWebDTO.deviceType = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
        // Falls back to the fixed prefix plus the model when nickName is empty; for example, model
        // "X" gives "集成灶X".
        sceneUserWebDTO.deviceTypeName =
            if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName))
                "集成灶" + mDeviceInfo?.deviceInfoBean?.productModel
            else mDeviceInfo!!.deviceInfoBean!!.nickName!!

        sceneUserWebDTO.instructJson = instructionJson

        sceneUserWebDTO.instructString = instructionString
        // Every DTO built here is marked enabled.
        sceneUserWebDTO.isOpen = 1

        return sceneUserWebDTO
    }


    override fun setData(smartSceneEntity: SmartSceneEntity) {
        this.mSmartSceneEntity = smartSceneEntity
        mSceneUser = smartSceneEntity.sceneUser ?: SceneUser()
        try {
            // Each key is copied only if present, so a missing key keeps the value
            // HoodCloseConfigJson gives by default.
            if (!TextUtils.isEmpty(mSceneUser.configJson)) {//标示之前有设置过
                mConfigJson = HoodCloseConfigJson()
                val jsonObject =
                    JsonParser().parse(mSceneUser.configJson).asJsonObject
                if (jsonObject.has("orderName")) {
                    mConfigJson?.orderName = jsonObject.get("orderName").asString
                }

                if (jsonObject.has("orderOpenVal")) {
                    mConfigJson?.orderOpenVal = jsonObject.get("orderOpenVal").asInt
                }

                if (jsonObject.has("orderCloseVal")) {
                    mConfigJson?.orderCloseVal = jsonObject.get("orderCloseVal").asInt
                }


            } else {
                //第一次保存
                mIsFirstSave = true
                mConfigJson = HoodCloseConfigJson()
                // The first-save defaults are a 1-minute delay, which matches the picker's first
                // entry, and orderCloseVal 0.
                mConfigJson?.orderOpenVal = 1
                mConfigJson?.orderCloseVal = 0

            }


        } catch (e: Exception) {

        }
    }


    override fun setListener(listener: OneKeyRunSetConfigListener) {
        this.mListener = listener
    }

    private var mOriginConfigJsonString: String = ""


    override fun isConfigChange(): Boolean {
        // Reports a change if the device differs from the first one captured or the config text
        // differs from the snapshot. For example, first iotId "A" now showing "B" gives true even
        // when the delay is unchanged.
        return origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId ?: "") || mOriginConfigJsonString != mConfigJson.toString()


    }


    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    override fun isDeviceNotFound(): Boolean {
        // Requires changeJCZDevice to have run, since mDeviceListStateEnum is lateinit.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }


    fun checkCurrentDeviceValid(): Boolean {
        // Valid only when a loaded device exists and the selected iotId is non-empty; on failure
        // it shows a toast itself, so callers only need to check the result.
        return if (mDevice == null || TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            false
        } else {
            true
        }
    }


}
