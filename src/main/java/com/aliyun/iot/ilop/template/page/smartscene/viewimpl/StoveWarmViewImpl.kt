/*
 * Backs the settings page for a one-key scene in which the stove triggers warm-plate mode,
 * implementing IOneKeyRunProxy for a host page. setData parses the stored scene config into a
 * StoveWarmConfigJson, createView swaps the host's placeholder view for a StoveWarmView, and
 * changeJCZDevice records the chosen device, snapshots the config and fills the view. saveConfig
 * checks the device, then hands the listener a SceneUserWebDTO. Calls must follow this order:
 * createView and setData, then setListener, then changeJCZDevice, because the later steps read
 * context, mView, mConfigJson and mListener.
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
import com.aliyun.iot.ilop.template.page.smartscene.data.configJson.StoveWarmConfigJson
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.view.StoveWarmSetConfigListener
import com.aliyun.iot.ilop.template.page.smartscene.view.StoveWarmView
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.util.ReplaceViewHelper
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.JsonParser

class StoveWarmViewImpl: IOneKeyRunProxy {
    private val TAG: String = StoveWarmViewImpl::class.java.simpleName
    /**
     * Runs on each device selection; it assumes setData has already set mConfigJson, or the
     * non-null assertion below throws.
     */
    override fun changeJCZDevice(
        enabled: Boolean,
        mDeviceInfo: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {
        this.mDeviceInfo = mDeviceInfo
        mDeviceListStateEnum = deviceListStateEnum

        if (!TextUtils.isEmpty(this.mDeviceInfo?.deviceInfoBean?.iotId)) {
            // Only the first non-empty iotId is kept, so choosing a different device later makes
            // isConfigChange report a change.
            if (TextUtils.isEmpty(origionIotId)) {
                origionIotId = this.mDeviceInfo?.deviceInfoBean?.iotId?:""
            }

            // When the selected iotId is empty this lookup is skipped and mDevice keeps whatever
            // device was resolved before.
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, this.mDeviceInfo?.deviceInfoBean?.iotId?:"")
        }
        // Because the snapshot is retaken on every selection, config edits are compared against
        // the state at the latest selection, not at load.
        mOriginConfigJsonString = mConfigJson.toString()
        mView.setDataShow(nickName, deviceListStateEnum, mIsFirstSave, mConfigJson!!)
        mView.setListener(object : StoveWarmSetConfigListener {
            override fun changeDevice() {
                // Validity is checked, with its toast, at the moment of the request, and
                // selectType 0 identifies this page to the listener.
                mListener.changeDevice(checkCurrentDeviceValid(), 0)//StoveWarm的值selectType为0
            }
        })
    }

    override fun changeWasherDevice(
        enabled: Boolean,
        bean: SelectDeviceInfoBean?,
        nickName: String,
        deviceListStateEnum: DeviceListStateEnum
    ) {

    }

    /**
     * Must run before changeJCZDevice, which writes into mView and resolves devices with context.
     */
    override fun createView(mContext: FragmentActivity, originView: View) {
        this.context = mContext

        this.mView = StoveWarmView(mContext)
        this.mReplaceViewHelper = ReplaceViewHelper(mContext)
        this.mReplaceViewHelper!!.toReplaceView(originView, mView)
    }

    override fun getSceneUserWebDTO(): SceneUserWebDTO {
        // The instruction JSON is rebuilt from the current config on every call, so it always
        // matches the configJson sent with it.
        instructionJson = TransConfigToInstructUtil.transStoveWarmConfig(mConfigJson.toString())
        instructionString = "开启灶具后，自动开启暖盘模式"

        val sceneUserWebDTO = SceneUserWebDTO()
        sceneUserWebDTO.sceneId = this.mSmartSceneEntity.id
        sceneUserWebDTO.configJson = mConfigJson.toString()
        sceneUserWebDTO.deviceId = mDevice?.getIotId()?:""
        sceneUserWebDTO.deviceType = mDeviceInfo?.deviceInfoBean?.productModel?:""
        // A missing nickname falls back to a fixed label plus productModel, e.g. model "X1" gives
        // the label followed by "X1"; a null model would be interpolated as "null".
        sceneUserWebDTO.deviceTypeName =
            if (TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.nickName)) "集成灶${mDeviceInfo?.deviceInfoBean?.productModel}"
            else mDeviceInfo!!.deviceInfoBean.nickName!!

        sceneUserWebDTO.instructJson = instructionJson
        sceneUserWebDTO.instructString = instructionString
        // Every DTO built here is marked as enabled.
        sceneUserWebDTO.isOpen = 1

        return sceneUserWebDTO
    }

    /**
     * Reports a change if either the device or the config differs; e.g. first iotId "a" and
     * current "b" gives true even with the same config.
     */
    override fun isConfigChange(): Boolean {
        return origionIotId != (mDeviceInfo?.deviceInfoBean?.iotId?:"") ||
                mOriginConfigJsonString != mConfigJson.toString()
    }

    override fun isDeviceNotFound(): Boolean {
        // Compared by value, so any state whose value equals NONE counts as no device found.
        return mDeviceListStateEnum.value == DeviceListStateEnum.NONE.value
    }

    override fun isFirstSave(): Boolean {
        return mIsFirstSave
    }

    /**
     * 校验当前可用设备中是否有选中设备
     */
    fun checkCurrentDeviceValid(): Boolean {
        var deviceIsMatch = false
        // Both a resolved device and a non-empty selected iotId are needed; either one alone
        // fails.
        if (mDevice != null && !TextUtils.isEmpty(mDeviceInfo?.deviceInfoBean?.iotId)) {
            deviceIsMatch = true
        }
        if (!deviceIsMatch) {
            ToastHelper.toast("暂无可执行该场景的设备，无法设置")
        }
        return deviceIsMatch
    }

    override fun saveConfig() {
        // On an invalid device nothing is sent; the user sees only the toast from the check.
        if (checkCurrentDeviceValid()) {
            mListener.saveConfig(getSceneUserWebDTO())
        }
    }

    override fun setData(smartSceneEntity: SmartSceneEntity) {
        this.mSmartSceneEntity = smartSceneEntity
        // A missing sceneUser is replaced with an empty one, so the empty-config branch treats it
        // as a first setup.
        this.mSceneUser = this.mSmartSceneEntity.sceneUser ?: SceneUser()

        // If configJson is not a JSON object, the exception is swallowed and mConfigJson keeps its
        // previous value, or a new StoveWarmConfigJson when it was null.
        try {
            if (!TextUtils.isEmpty(mSceneUser.configJson)) {
                val jsonObject = JsonParser().parse(mSceneUser.configJson).asJsonObject
                //由configJson转化为ConfigJson对象
                mConfigJson = StoveWarmConfigJson()
                if (jsonObject.has("orderName")) {
                    mConfigJson?.orderName = jsonObject["orderName"].asString
                }
                if (jsonObject.has("orderOpenVal")) {
                    mConfigJson?.orderOpenVal = jsonObject["orderOpenVal"].asInt
                }
                if (jsonObject.has("orderCloseVal")) {
                    mConfigJson?.orderCloseVal = jsonObject["orderCloseVal"].asInt
                }
            } else {
                //此时为第一次设置
                mIsFirstSave = true

                mConfigJson = StoveWarmConfigJson()
                mConfigJson?.orderOpenVal = 0
            }
        } catch (e: Exception) {
            if (mConfigJson == null) mConfigJson = StoveWarmConfigJson()
        }
    }

    override fun setListener(listener: OneKeyRunSetConfigListener) {
        this.mListener = listener
    }

    private lateinit var context: FragmentActivity

    //内容区view
    private lateinit var mView: StoveWarmView

    //内容区view切换的帮助类
    private var mReplaceViewHelper: ReplaceViewHelper? = null

    //当前智能场景数据
    lateinit var mSmartSceneEntity: SmartSceneEntity

    lateinit var mSceneUser: SceneUser
    /**
     * Nullable, but non-null once setData has run, through any of its three branches.
     */
    private var mConfigJson: StoveWarmConfigJson? = null

    private var mDevice: CommonMarsDevice? = null
    private var mDeviceInfo: SelectDeviceInfoBean? = null
    private lateinit var mListener: OneKeyRunSetConfigListener

    private var instructionJson: String = ""
    private var instructionString: String = ""

    private lateinit var mDeviceListStateEnum: DeviceListStateEnum

    /**
     * 用于比较配置是否发生变动
     */
    private var origionIotId: String = ""
    /**
     * Config string captured in changeJCZDevice; isConfigChange compares against it.
     */
    private var mOriginConfigJsonString: String = ""

    //判断是否第一次进入（未保存过）
    private var mIsFirstSave: Boolean = false

}
