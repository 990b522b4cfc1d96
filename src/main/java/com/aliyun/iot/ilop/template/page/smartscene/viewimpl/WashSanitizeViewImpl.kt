/*
 * Backs the dishwasher wash-and-sanitize step of a one-key scene: it shows a WashSanitizeView in
 * place of a given view, loads the saved washer config from the scene, tracks the chosen washer,
 * and builds the SceneUserWebDTO that is saved. Calls must come in order: createView, then
 * setData, then changeWasherDevice, since the later ones read context, mView and mConfigJson
 * without null checks. The mode dialog result replaces mConfigJson, and isConfigChange compares it
 * with the snapshot taken in changeWasherDevice. Saving goes through checkCurrentDeviceValid and
 * then the listener given to setListener.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.model.ParaHalfWashEnum
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.template.dishwasher.CommonWashSoftwareViewActivity
import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.WashSanitizeConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.WashSanitizeSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.WashSanitizeView
import com.aliyun.iot.ilop.template.uitl.WasherModeUtil
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Holds one scene's washer state; every later call reads these fields, so one instance serves one
 * scene page.
 */
class WashSanitizeViewImpl : IOneKeyRunProxy {
    private val TAG = WashSanitizeViewImpl::class.java.simpleName
    private lateinit var mListener: OneKeyRunSetConfigListener
    private lateinit var context: FragmentActivity
    lateinit var mSceneUser: SceneUser
    private var mReplaceViewHelper: ReplaceViewHelper? = null
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum //设备状态
    lateinit var mSmartSceneEntity: SmartSceneEntity
    private  var mDeviceInfo: SelectDeviceInfoBean? = null  //设备信息
    private var mConfigJson: WashSanitizeConfigJson? = null//配置信息
    private var mDevice: CommonMarsDevice? = null
    private lateinit var mView: WashSanitizeView
    /**
     * Set only when setData finds no saved washer config, so isFirstSave tells a new scene from an
     * edited one.
     */
    private var mIsFirstSave = false
    private var instructionJson = ""
    private var instructionString = ""
    /**
     * Keeps the first non-empty iotId seen, so later device switches are compared against it and
     * not overwritten.
     */
    private var origionIotId = ""  //原始创建时配置的设备
    /**
     * String form of mConfigJson taken at the last changeWasherDevice call; the baseline for
     * isConfigChange.
     */
    private var mOriginConfigJsonString = "" //原始创建时配置的参数

    override fun createView(mContext: FragmentActivity, originView: View) {
        context = mContext
        mView = WashSanitizeView(context)
        mReplaceViewHelper = ReplaceViewHelper(mContext)
        mReplaceViewHelper?.toReplaceView(originView, mView)
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }

    /**
     * Missing sceneUser becomes an empty SceneUser, so the blank-config branch applies and
     * defaults are used.
     */
    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        mSceneUser = smartSceneEntity.sceneUser ?: SceneUser()

        try {
            // Only keys present in the saved JSON are copied; absent keys keep whatever
            // WashSanitizeConfigJson starts with.
            if (!TextUtils.isEmpty(mSceneUser.configJsonWasher)) {
                val jsonObject: JsonObject = JsonParser().parse(mSceneUser?.configJsonWasher).asJsonObject
                mConfigJson = WashSanitizeConfigJson()

                if (jsonObject.has("paraAttachMode")) {
                    mConfigJson?.paraAttachMode = jsonObject.get("paraAttachMode").asInt
                }
                if (jsonObject.has("dryTime")) {
                    mConfigJson?.dryTime = jsonObject.get("dryTime").asInt
                }
                if (jsonObject.has("mode")) {
                    mConfigJson?.mode = jsonObject.get("mode").asInt
                }

                if (jsonObject.has("modeName")) {
                    mConfigJson?.modeName = jsonObject.get("modeName").asString
                }

                if (jsonObject.has("region")) {
                    mConfigJson?.region = jsonObject.get("region").asInt
                }
            } else {
                // No saved config means a new scene: defaults are paraAttachMode 1, dryTime 0,
                // mode 3 and a fixed mode name.
                mIsFirstSave = true

                //默认配置
                mConfigJson = WashSanitizeConfigJson()
                mConfigJson?.paraAttachMode = 1
                mConfigJson?.dryTime = 0
                mConfigJson?.mode = 3
                mConfigJson?.modeName = "日常洗"
            }


        } catch (e: Exception) {
            // A parse failure before the config was created leaves an empty config; a failure
            // midway keeps the fields already read. mIsFirstSave stays false here either way.
            if (mConfigJson == null) mConfigJson = WashSanitizeConfigJson()
        }
    }

    /**
     * Records the device and its list state, resolves the CommonMarsDevice by iotId, then
     * refreshes the view and wires its callbacks; isSave is not read.
     */
    override fun changeWasherDevice(isSave: Boolean, mDeviceInfo: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        this.mDeviceInfo = mDeviceInfo
        this.mDeviceListStateEnum = deviceListStateEnum

        if (!TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId?:""
            }
            // mDevice is updated only for a non-empty iotId, so picking a device without one keeps
            // the previous mDevice.
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId?:"")
        }

        // Re-snapshots the config on each call, so a device switch resets the baseline used by
        // isConfigChange.
        mOriginConfigJsonString = "$mConfigJson"
        // With no device, the attach-mode name is looked up under the D75 product key; the last
        // argument is true only when region equals HALF_WASH.
        mView.setDataShow(nickName,deviceListStateEnum,mIsFirstSave,mConfigJson!!,WasherModeUtil.getAttachModeName(mDeviceInfo?.deviceInfoBean?.productKey
                        ?: DeviceInfoEnum.D75.productKey, mConfigJson?.mode
                ?: 0, mConfigJson?.paraAttachMode
                ?: 0, mConfigJson?.region == ParaHalfWashEnum.HALF_WASH.value))
        mView.setListener(object : WashSanitizeSetConfigListener {
            override fun showModeSelect() {
                if (checkCurrentDeviceValid()) {
                    showWasherModeDialog()
                }
            }

            override fun changeDevice() {
                // Passes whether a valid device exists, and 1 as the second argument, up to the
                // page listener.
                mListener.changeDevice(checkCurrentDeviceValid(), 1)
            }

        })
    }

    override fun changeJCZDevice(isSave: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
    }

    /**
     * Both a resolved mDevice and a non-empty iotId are needed; otherwise a toast is shown and
     * false is returned.
     */
    fun checkCurrentDeviceValid(): Boolean {
        if (mDevice == null || TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            return false
        }

        return true
    }

    /**
     * Also caches instructionJson and instructionString in fields as a side effect.
     */
    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        instructionJson = TransConfigToInstructUtil.transWashSanitizeConfig("$mConfigJson")
        val mAttachModeString = WasherModeUtil.getAttachModeName(mDeviceInfo?.deviceInfoBean?.productKey?:"",mConfigJson?.mode?:0,mConfigJson?.paraAttachMode?:0,mConfigJson?.region == ParaHalfWashEnum.HALF_WASH.value)
        // The instruction text is the start prefix, mode name, then "+" and the attach-mode name
        // when one exists, then the mode suffix; an empty attach name drops the "+" part.
        if (!TextUtils.isEmpty(mAttachModeString)) {
            instructionString = "启动 ${mConfigJson?.modeName}+$mAttachModeString" + "模式"
        } else {
            instructionString = "启动 ${mConfigJson?.modeName}" + "模式"
        }

        val mResult = SceneUserWebDTO()
        mResult.sceneId = mSmartSceneEntity.id
        mResult.configJsonWasher = "$mConfigJson"
        // The device id comes from the resolved mDevice, not from mDeviceInfo, so it is empty when
        // none was resolved.
        mResult.deviceIdWasher = mDevice?.iotId ?: ""
        mResult.deviceTypeWasher = mDeviceInfo?.deviceInfoBean?.productModel ?: ""
        // An empty nickname falls back to a fixed dishwasher label followed by productModel.
        mResult.deviceTypeNameWasher = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) "洗碗机${mDeviceInfo?.deviceInfoBean?.productModel}" else mDeviceInfo!!.deviceInfoBean.nickName!!
        mResult.instructJsonWasher = instructionJson
        mResult.instructString = instructionString
        return mResult
    }

    /**
     * Nothing is sent to the listener unless checkCurrentDeviceValid passes.
     */
    override fun saveConfig() {
        if (checkCurrentDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        }
    }

    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    override fun isDeviceNotFound(): Boolean {
        // Throws if changeWasherDevice has not run yet, since mDeviceListStateEnum is lateinit.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    /**
     * True when the washer differs from the first one seen or the config's string form differs
     * from the snapshot, e.g. after the mode dialog returns new settings.
     */
    override fun isConfigChange(): Boolean {
        return origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId?:"")
                || mOriginConfigJsonString != "$mConfigJson"
    }

    fun showWasherModeDialog() {
        // Seeds the mode screen with the current mode, mode name, attach mode, dry time and
        // region; the other arguments are fixed values.
        val record = WashHistoryRecord(
            false, true,
            mConfigJson?.paraAttachMode ?: 0,
            mConfigJson?.dryTime ?: 0,
            "", "", 0, 0, 0,
            mConfigJson?.mode ?: 0,
            mConfigJson?.modeName ?: "",
            0,
            mConfigJson?.region ?: 0,
            "", 0, 0
        )

        val intent = Intent(context, CommonWashSoftwareViewActivity::class.java)
        intent.putExtra("iotId", mDeviceInfo?.deviceInfoBean?.iotId?:"")
        intent.putExtra("RecentWashRecord", record)
        intent.putExtra("sceneCode", SceneManageEnum.WASH_SANITIZE.code)
        // Only RESULT_OK updates the config; a cancelled screen leaves mConfigJson and the view
        // unchanged.
        ActivityResultUtils.startForResult(context, intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // Replaces the whole config with the returned one and redraws the mode, without
                // touching the snapshot, so isConfigChange reflects the new choice.
                mConfigJson = data.getSerializableExtra("configJson") as WashSanitizeConfigJson
                mView.setMode(mConfigJson!!,WasherModeUtil.getAttachModeName(mDeviceInfo?.deviceInfoBean?.productKey
                        ?: "", mConfigJson?.mode
                        ?: 0, mConfigJson?.paraAttachMode
                        ?: 0, mConfigJson?.region == ParaHalfWashEnum.HALF_WASH.value))
            }
        }
    }
}
