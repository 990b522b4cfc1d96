/*
 * Starts a cookbook on the E70BCZ01 integrated stove's left steam-oven cavity through a
 * CommonMarsDevice that is looked up by iotId and cached in mPanelDevice. The status methods parse
 * the device's status JSON and read properties only when the device reports online (1); otherwise
 * they report failure to a OneKeyStartServiceManager singleton, either the shared mCommonCallback
 * or the default-device listener. checkIfPropsValid checks the door, the per-step faults and the
 * run state, and sends the first failing reason through returnResult. startSmartCooking writes all
 * cookbook and start properties in one setProperties call, and checkLogicValid compares the
 * device's reported state and cookbook name with the manager's cookName.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl

import android.content.Context

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.IOneKeyStart
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartServiceManager
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.google.gson.JsonParser

import java.util.HashMap

@Deprecated(message = "E70使用DeviceProvider.startMenu")
class E70BCZ01 constructor(context: Context, iotId: String) : IOneKeyStart {
    /**
     * Filled lazily from MarsDevicesManager by most methods on first use; getStatus replaces it on
     * every call.
     */
    var mPanelDevice: CommonMarsDevice? = null
    var mContext: Context? = context
    var mIotId: String? = iotId

    /**
     * Throws a NullPointerException if mIotId has been set to null after construction.
     */
    override fun getIotId(): String {
        return mIotId!!
    }

    override fun getProductKey(): String {
        return DeviceInfoEnum.E70BCZ01.getProductKey()
    }

    /**
     * The properties go straight to the caller's callback; this class does not inspect them here.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getProperties(callback)
    }

    /**
     * 获取设备状态，在线时读取属性
     */
    override fun getStatus(callback: IPanelCallback) {
        // Unlike the other methods, this fetches the device again even when one is already cached.
        mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        mPanelDevice!!.getStatus { success, result ->
            if (success) {
                // Expects a JSON object with an integer "code", and a "data" object with an
                // integer "status" when code is 200; a missing field would throw inside the
                // callback.
                val asJsonObject = JsonParser().parse(result.toString()).asJsonObject
                if (200 == asJsonObject["code"].asInt) {
                    var dataObj = asJsonObject.getAsJsonObject("data")
                    var status = dataObj["status"].asInt
                    // 1 (online) reads the properties, 3 (offline) and any other status are reported
                    // to the shared callback as a failure.
                    when (status) {
                        1 -> {// 在线
                            getProperties(callback)
                        }
                        3 -> {// 离线
                            returnResult(
                                OneKeyStartServiceManager.getInstance().mCommonCallback,
                                false,
                                "设备已离线，请联网后重试"
                            )
                        }
                        else -> {
                            returnResult(
                                OneKeyStartServiceManager.getInstance().mCommonCallback,
                                false,
                                "启动失败，请确保APP和设备处于正常状态"
                            )
                        }
                    }
                } else {
                    returnResult(
                        OneKeyStartServiceManager.getInstance().mCommonCallback,
                        false,
                        "启动失败，请确保APP和设备处于正常状态"
                    )
                }
            } else {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "启动失败，请确保APP和设备处于正常状态"
                )
            }
        }
    }

    /**
     * 获取设备状态，在线时读取属性，离线或失败时通知默认设备结果监听
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getStatus { success, result ->
            if (success) {
                val asJsonObject = JsonParser().parse(result.toString()).asJsonObject
                if (200 == asJsonObject["code"].asInt) {
                    var dataObj = asJsonObject.getAsJsonObject("data")
                    var status = dataObj["status"].asInt
                    when (status) {
                        1 -> {// 在线
                            getProperties(callback)
                        }
                        3 -> {// 离线
                            if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null) {
                                OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                                    false
                                )
                            }
                        }
                    }
                } else {
                    if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null) {
                        OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                            false
                        )
                    }
                }
            } else {
                if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null) {
                    OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                        false
                    )
                }
            }
        }
    }

    override fun collectDevMenu(
        cookBookCollection: CookBookCollection,
        callback: IPanelCallback
    ) {

    }

    override fun unSelectCollection(
        index: Int,
        callback: IPanelCallback
    ) {

    }

    /**
     * Delegates to the IOneKeyStart default implementation unchanged.
     */
    override fun returnResult(
        callback: OneKeyStartCallback?,
        success: Boolean,
        result: String
    ) {
        super.returnResult(callback,success,result)
    }

    /**
     * Ignores callbackResult and reads the device's cached property objects instead.
     */
    override fun checkLogicValid(callbackResult: String?): Boolean {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        if (mPanelDevice != null) {
            var doorstate =
                mPanelDevice!!.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            var stoState =
                mPanelDevice!!.getParamImpl("LStOvState") as LStOvStateImpl
            var cookbookName =
                mPanelDevice!!.getParamImpl("LCookbookName") as LCookbookNameImpl
            // An open door (value 1) or an idle oven (AWAIT) means the cookbook is not running on
            // the device, so the check fails.
            if (doorstate.getState()?.value == 1) {
                return false
            } else {
                if (stoState.getState() == StOvStateEnum.AWAIT) {
                    return false
                } else {
                    // For example, door closed, state not AWAIT and device name equal to the
                    // manager's cookName gives true; if the names differ, another cookbook is
                    // taken to be running and the result is false.
                    if (OneKeyStartServiceManager.getInstance()
                            .cookName == cookbookName.getState()
                      ) {
                        return true
                    } else {
                        return false
                    }
                }
            }
        }
        // Also reached when no device can be found for the iotId.
        return false
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the door is checked first, then
     * faults for each step's mode, then the run state. Only that first reason reaches
     * mCommonCallback.
     */
    override fun checkIfPropsValid(
        callbackResult: String,
        cookBookInfo: CookBookInfo
    ): Boolean {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        if (mPanelDevice != null) {
            var leftDoorstate =
                mPanelDevice!!.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            var errorCodeImpl = mPanelDevice?.getParamImpl("ErrorCode") as ErrorCodeImpl
            var stoState =
                mPanelDevice!!.getParamImpl("LStOvState") as LStOvStateImpl
            // The fault service is keyed by product key and decides from the ErrorCode state which
            // left-cavity functions are still usable.
            var mErrorCodeService = ErrorCodeServiceImpl(getProductKey(), )
            if (leftDoorstate.getState()?.value == 1) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "请先关闭左腔门"
                )
                return false
            }
            // 任一步骤所需的左腔功能因故障不可用时，整体视为不可启动
            var allModesEnabled = true
            if (cookBookInfo.getCookbookParam() != null) {
                // Every step is checked and the flag never goes back to true, so one unusable step
                // blocks the whole cookbook.
                for ( mCookbookParam in cookBookInfo.getCookbookParam()) {
                    val mDevInfo = BindDeviceHelper.get().getDeviceInfoByIotId(getIotId())
                    // Falls back to an empty model when the device has no bound info, and
                    // ModeUtils then resolves the mode with that empty model.
                    var workModel = mDevInfo?.deviceInfo?.productModel?:""
                    // For example, a step whose mode maps to STEAMANDROAST needs both steam and
                    // roast enabled. If roast is faulted, allModesEnabled becomes false even if
                    // steam works, while modes in the else branch are never checked.
                    var mode = ModeUtils.getModeTypeById(getProductKey(), mCookbookParam.getMode(), workModel)
                    when(mode){
                        CookParamStateEnum.STEAM -> {
                           if (!mErrorCodeService.isLeftSteamEnable(errorCodeImpl.getState())){
                               allModesEnabled = false
                           }
                        }
                        CookParamStateEnum.ROAST -> {
                            if (!mErrorCodeService.isLeftRoastEnable(errorCodeImpl.getState())){
                                allModesEnabled = false
                            }
                        }
                        CookParamStateEnum.STEAMANDROAST -> {
                            if (!(mErrorCodeService.isLeftRoastEnable(errorCodeImpl.getState()) &&
                                mErrorCodeService.isLeftSteamEnable(errorCodeImpl.getState()))){
                                allModesEnabled = false
                            }
                        }
                        else -> {
                        }
                    }
                }

            }
            if (!allModesEnabled) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    App.getString(R.string.hint_error_warning)
                )
                return false
            }
            // Only the idle (AWAIT) and finished (COMPLETE) states allow a new start; any other
            // state counts as running.
            if ((stoState.getState() != StOvStateEnum.AWAIT) && (stoState.getState() != StOvStateEnum.COMPLETE)) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "设备正在运行，请停止后重试"
                )
                return false
            }
            return true
        }
        // With no device found, validation passes and nothing is reported.
        return true
    }

    /**
     * 云侧一键启动
     */
    override fun startSmartCooking(
        index: Int,
        cookBookInfo: CookBookInfo
    ) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        var map = HashMap<String, Any>()
        var cookName = cookBookInfo.getCookbookName()
        map["LCookbookName"] = cookName;
        // The id is sent only when non-zero, so a cookbook with id 0 is sent by name and
        // parameters alone.
        if (cookBookInfo.getCookbookID() != 0) {
            map["LCookbookID"] = cookBookInfo.getCookbookID();
        }
        // Power-on, the step parameters, the START operation and the smart-cook multi-mode all go
        // in the same map, so the device gets them in one request.
        map["SysPower"] = SwitchEnum.ON.value
        var cookParam = cookBookInfo.getCookbookParam();
        map["LCookbookParam"] = cookParam
        map["LStOvOperation"] = StOvOperationEnum.START.value
        map["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
        // If no device is found, nothing is sent and no result reaches mCommonCallback.
        if (mPanelDevice != null) {
            mPanelDevice!!.setProperties(map) { success, result ->
                Logger.t("IOneKeyStart").d("发送结果=" + success + " result=" + result)
                // A success is reported with an empty message. A failure is reported with a
                // generic hint.
                if (success) {
                    returnResult(
                        OneKeyStartServiceManager.getInstance().mCommonCallback,
                        true,
                        ""
                    )
                } else {
                    returnResult(
                        OneKeyStartServiceManager.getInstance().mCommonCallback,
                        false,
                        "当前无法启动设备，请确保设备处于正常状态"
                    )
                }

            }
        }
    }
}
