/*
 * Backs the one-key-run stove-light scene screen. It swaps a StoveLightView into the host layout,
 * parses the scene's saved config JSON into a StoveLightConfigJson, and tracks the device the
 * scene targets. Calls must come in order: createView first, then setData (which fills
 * mConfigJson), then changeJCZDevice, which uses context, mView and mConfigJson. setListener must
 * run before saveConfig or the view's change-device callback fires. The first iotId seen and the
 * config string at device selection form the baseline that isConfigChange compares against, and
 * saveConfig sends a SceneUserWebDTO to the listener only after the device check passes.
 */
package com.aliyun.iot.ilop.template.page.smartscene.viewimpl

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.homepage.utils.TransConfigToInstructUtil
import com.aliyun.iot.ilop.template.page.smartscene.OneKeyRunSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.StoveLightConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.StoveLightSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.StoveLightView
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser

class StoveLightViewImpl : IOneKeyRunProxy {
    private val TAG = StoveLightViewImpl::class.java.simpleName

    /**
     * Washer selection has no effect in this scene.
     */
    override fun changeWasherDevice(flag: Boolean, bean: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {

    }

    /**
     * Each call replaces the selected device info and list state. The CommonMarsDevice is looked
     * up only when an iotId is present, so an empty selection leaves the previous mDevice in
     * place.
     */
    override fun changeJCZDevice(flag: Boolean, deviceInfo: SelectDeviceInfoBean?, nickName: String, deviceListStateEnum: DeviceListStateEnum) {
        mDeviceInfo = deviceInfo
        mDeviceListStateEnum = deviceListStateEnum
        if (!TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            // Only the first non-empty iotId is kept, so switching from device A to B and back to
            // A compares equal to the baseline.
            if(TextUtils.isEmpty(origionIotId)){
                origionIotId = mDeviceInfo?.deviceInfoBean?.iotId?:""
            }
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mDeviceInfo?.deviceInfoBean?.iotId ?: "")
        }
        // The baseline is retaken on every device change, so config edits made before a device
        // switch stop counting as changes.
        mOriginConfigJsonString = mConfigJson.toString()
        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!)
        mView.setListener(object : StoveLightSetConfigListener {
            override fun changeDevice() {
                // The listener gets the validity result plus 0. A failed check has already shown
                // the toast.
                mListener.changeDevice(checkCurrentDeviceValid(),0)
            }
        })


    }

    /**
     * Returns true only when a device object was resolved and the selected info carries an iotId.
     * Otherwise it toasts and returns false.
     */
    fun checkCurrentDeviceValid(): Boolean {
        if (mDevice == null || TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
            return false
        }
        return true
    }


    private var instructionJson : String = ""
    private var instructionString: String = ""
    private lateinit var context: FragmentActivity
    private lateinit var mView: StoveLightView
    private var mReplaceViewHelper: ReplaceViewHelper? = null
    lateinit var mSmartSceneEntity: SmartSceneEntity
    lateinit var mSceneUser: SceneUser
    private var mConfigJson: StoveLightConfigJson? = null
    private var origionIotId: String = ""
    private var mOriginConfigJsonString:String = ""
    override fun createView(mContext: FragmentActivity, originView: View) {
        context = mContext
        mView = StoveLightView(context)
        mReplaceViewHelper = ReplaceViewHelper(context)
        mReplaceViewHelper!!.toReplaceView(originView, mView)
    }


    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        // The instruction fields are rebuilt from the current config on every call.
        instructionJson= TransConfigToInstructUtil.transStoveLightConfig(mConfigJson.toString())
        instructionString = "打开灶具自动开启照明灯"
        val sceneUserWebDTO = SceneUserWebDTO()
        sceneUserWebDTO.sceneId = mSmartSceneEntity.id
        sceneUserWebDTO.configJson = mConfigJson.toString()
        // deviceId comes from the resolved device, not the selection, so it is empty when the
        // lookup found nothing.
        sceneUserWebDTO.deviceId = mDevice?.iotId?:""
        sceneUserWebDTO.deviceType = mDeviceInfo?.deviceInfoBean?.productModel?:""
        // With no nickname, the name falls back to a fixed prefix plus productModel. If
        // productModel is null, the string contains "null".
        sceneUserWebDTO.deviceTypeName = if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)){
            "集成灶${mDeviceInfo?.deviceInfoBean?.productModel}"
        }else{
            mDeviceInfo!!.deviceInfoBean.nickName!!
        }
        sceneUserWebDTO.instructJson = instructionJson
        sceneUserWebDTO.instructString = instructionString
        // Built DTOs always mark the scene as enabled.
        sceneUserWebDTO.isOpen = 1
        return sceneUserWebDTO
    }

    override fun isConfigChange(): Boolean {
        // Missing iotIds count as "". Example: baseline "A" with current selection "" gives true,
        // and an unchanged iotId with an edited config also gives true.
        return origionIotId!=(mDeviceInfo?.deviceInfoBean?.iotId?:"")||mOriginConfigJsonString!=mConfigJson.toString()
    }

    override fun isDeviceNotFound(): Boolean {
        // This throws if changeJCZDevice has not yet set the list state.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    /**
     * Set to true only by setData when no config was saved, and never reset.
     */
    private var mIsFirstSave: Boolean = false
    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    /**
     * With no usable device this shows the toast and sends nothing.
     */
    override fun saveConfig() {
        val checkCurrentDeviceValid = checkCurrentDeviceValid()
        if (!checkCurrentDeviceValid) {
            return
        }
        mListener.saveConfig(getSceneUserWebDTO())
    }

    private lateinit var mListener: OneKeyRunSetConfigListener
    override fun setListener(listener: OneKeyRunSetConfigListener) {
        mListener = listener
    }
    private var mDevice: CommonMarsDevice? = null
    private var mDeviceInfo: SelectDeviceInfoBean? = null
    private lateinit var mDeviceListStateEnum: DeviceListStateEnum

    override fun setData(smartSceneEntity: SmartSceneEntity) {
        mSmartSceneEntity = smartSceneEntity
        mSceneUser = mSmartSceneEntity.sceneUser ?: SceneUser()
        // A parse failure is caught here and leaves mConfigJson as it was when the exception was
        // thrown, or a new StoveLightConfigJson when it was still null.
        try {
            if (!mSceneUser.configJson.isNullOrEmpty()) {
                val jsonParser = JsonParser()
                // Input that is not a JSON object throws here, and the catch below handles it.
                // Keys that are absent keep the StoveLightConfigJson defaults.
                val asJsonObject = jsonParser.parse(mSceneUser.configJson).asJsonObject
                mConfigJson = StoveLightConfigJson()
                if (asJsonObject.has("orderName") && mConfigJson != null) {
                    mConfigJson!!.orderName = asJsonObject.get("orderName").asString
                }
                if (asJsonObject.has("orderOpenVal") && mConfigJson != null) {
                    mConfigJson!!.orderOpenVal = asJsonObject.get("orderOpenVal").asInt
                }
                if (asJsonObject.has("orderCloseVal") && mConfigJson != null) {
                    mConfigJson!!.orderCloseVal = asJsonObject.get("orderCloseVal").asInt
                }
            } else {
                // No saved config yet: start with lighting switched on
                mIsFirstSave = true
                mConfigJson = StoveLightConfigJson()
                mConfigJson!!.orderOpenVal = 1
            }
        } catch (e: Exception) {
            if (mConfigJson == null) mConfigJson = StoveLightConfigJson()
        }
    }
}
