/*
 * Runs the one-key-start checks and commands for the X8BC01 steam-and-roast device. Methods work
 * on a CommonMarsDevice that is looked up by iotId from MarsDevicesManager and cached in
 * mPanelDevice. getStatus checks that the device is online and then reads properties.
 * checkIfPropsValid checks the door, error codes and run state, and startSmartCooking writes the
 * cookbook properties. Results go through returnResult to OneKeyStartServiceManager's shared
 * mCommonCallback, while getStatusForRelatedDevRuning reports only failures to that manager's
 * onDefaultDevResultListener.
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

/**
 * The deprecation message directs X8 callers to DeviceProvider.startMenu.
 */
@Deprecated(message = "X8使用DeviceProvider.startMenu")
class X8BC01 : IOneKeyStart {

    var mIotId: String? = null
    var mContext: Context?=null
    /**
     * Filled lazily by most methods. getStatus always replaces it with a fresh lookup.
     */
    var mPanelDevice: CommonMarsDevice? = null

    /**
     * Both arguments must be set, because every device lookup force-unwraps mContext and mIotId.
     */
    constructor(context: Context, iotId: String) {
        mContext = context
        mIotId = iotId
    }

    /**
     * jsonStr is not read. The checks run in order (door, per-mode error codes, run state), and
     * the first one that fails reports its message and returns false. If no device is found for
     * mIotId, nothing is checked and the result is true.
     */
    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {
        if (null == mPanelDevice) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice?.let {
            // These casts need the device to expose these parameter names with these
            // implementation types. Otherwise the cast throws.
            val doorStateImpl =
                it.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            val errorCodeImpl =
                it.getParamImpl("ErrorCode") as ErrorCodeImpl
            val lStOvStateImpl =
                it.getParamImpl("LStOvState") as LStOvStateImpl
            val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(it.iotId)
            val productModel = deviceInfo?.deviceInfo?.productModel ?: ""
            // Built from this class's product key plus the bound model. It decides whether error
            // codes block steaming or roasting.
            val mErrorCodeService = ErrorCodeServiceImpl(getProductKey(), productModel)
            // 1：门已打开
            if (doorStateImpl.getState().value == 1) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "请先确定蒸烤箱门是否关闭"
                )
                return false
            }


            // Stays true unless at least one cookbook step needs a function that the current error
            // code disables. A null cookbookParam leaves it true.
            var flag = true
            cookInfo.cookbookParam?.forEach {
                val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(mIotId!!)
                val productModel = deviceInfo?.deviceInfo?.productModel ?: ""
                val modeType = ModeUtils.getModeTypeById(
                    DeviceInfoEnum.X8BC01.getProductKey(),
                    it.mode,
                    productModel
                )
                // Each step's mode id is mapped to a mode type. Steam steps need steaming enabled,
                // roast steps need roasting enabled, and combined steps need both. Other types are
                // not checked.
                when (modeType) {
                    CookParamStateEnum.STEAM -> if (mErrorCodeService.isLeftSteamEnable(
                            errorCodeImpl.state
                        ).not()
                    ) {
                        flag = false
                    }

                    CookParamStateEnum.ROAST -> if (mErrorCodeService.isLeftRoastEnable(
                            errorCodeImpl.state
                        ).not()
                    ) {
                        flag = false
                    }

                    // Example: if the error code disables only roasting, a STEAMANDROAST step
                    // still fails because of the OR.
                    CookParamStateEnum.STEAMANDROAST -> if (mErrorCodeService.isLeftRoastEnable(
                            errorCodeImpl.state
                        ).not() || mErrorCodeService.isLeftSteamEnable(
                            errorCodeImpl.state
                        ).not()
                    ) {
                        flag = false
                    }

                    else -> {}
                }
            }

            // One failing step is enough to reject the whole cookbook with the generic
            // error-warning string.
            if (!flag) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false, App.getString(
                        R.string.hint_error_warning
                    )
                )
                return false
            }
            val stateValue = lStOvStateImpl.state.value
            // Only AWAIT and COMPLETE count as idle. Any other state, such as a running program,
            // blocks the start.
            if (stateValue != StOvStateEnum.AWAIT.value && stateValue != StOvStateEnum.COMPLETE.value) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "设备正在运行，请停止后重试"
                )
                return false
            }
            return true
        }
        return true
    }

    /**
     * The result is true only if the door is not open, the stove is not in AWAIT, and the device's
     * current cookbook name equals the name held by OneKeyStartServiceManager. This reads as the
     * device already running the requested cookbook.
     */
    override fun checkLogicValid(logic: String?): Boolean {
        if (null == mPanelDevice) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice?.let {
            var doorStateImpl: LStOvDoorStateImpl? = null
            var stoveStateImpl: LStOvStateImpl? = null
            var cookbookNameImpl: LCookbookNameImpl? = null
            doorStateImpl =
                it.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            stoveStateImpl =
                it.getParamImpl("LStOvState") as LStOvStateImpl
            cookbookNameImpl =
                it.getParamImpl("LCookbookName") as LCookbookNameImpl
            // 1：门已打开
            if (doorStateImpl?.getState()?.value == 1) {
                return false
            }
            if (stoveStateImpl.getState() != StOvStateEnum.AWAIT && OneKeyStartServiceManager.getInstance().cookName == cookbookNameImpl.state) {
                return true
            }
        }
        // This is also reached when no device is found for mIotId.
        return false
    }

    override fun getProductKey(): String = DeviceInfoEnum.X8BC01.getProductKey()

    /**
     * Throws if mIotId is null, although the constructor always sets it.
     */
    override fun getIotId(): String = mIotId!!

    override fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }

    /**
     * Reuses the cached device if there is one. The caller's callback gets the property result
     * directly, without going through returnResult.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (null == mPanelDevice) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getProperties(callback)
    }

    override fun getStatus(callback: IPanelCallback) {
        // This always looks the device up again, unlike the other methods, so the status comes
        // from a current instance.
        mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        mPanelDevice!!.getStatus { isSuccess, result ->
            if (isSuccess) {
                // The status result is parsed as JSON. A missing "code" or "data.status" field
                // throws inside the callback.
                val extractJson = JsonParser().parse(result.toString()).asJsonObject
                val code: Int = extractJson.get("code").asInt
                // Any code other than 200, like a failed call, reports the generic start failure.
                if (code == 200) {
                    val data = extractJson.getAsJsonObject("data")
                    val status = data["status"].asInt // 1：在线，3：掉线
                    // Online (1) goes on to read properties with the caller's callback; offline
                    // (3) reports failure. Any other status reports a start failure.
                    when (status) {
                        1 -> {
                            getProperties(callback)
                        }

                        3 -> {
                            returnResult(
                                OneKeyStartServiceManager.getInstance().mCommonCallback, false, "设备已离线，请联网后重试"
                            )
                        }

                        else -> {
                            returnResult(
                                OneKeyStartServiceManager.getInstance().mCommonCallback, false, "启动失败，请确保APP和设备处于正常状态"
                            )
                        }

                    }

                } else {
                    returnResult(
                        OneKeyStartServiceManager.getInstance().mCommonCallback, false, "启动失败，请确保APP和设备处于正常状态"
                    )
                }
            } else {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback, false, "启动失败，请确保APP和设备处于正常状态"
                )
            }
        }
    }

    /**
     * Follows the same status flow as getStatus, but failures go to onDefaultDevResultListener
     * with false instead of the common callback. Online still leads to getProperties with the
     * caller's callback. A status other than 1 or 3 triggers no callback.
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        if (null == mPanelDevice) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getStatus { isSuccess, result ->
            if (isSuccess) {
                val extractJson = JsonParser().parse(result.toString()).asJsonObject
                val code: Int = extractJson.get("code").asInt
                if (code == 200) {
                    val data = extractJson.getAsJsonObject("data")
                    val status = data["status"].asInt // 1：在线，3：掉线
                    when (status) {
                        1 -> {
                            getProperties(callback)
                        }

                        3 -> {
                            // The listener may be null. In that case the offline result is
                            // dropped.
                            if (null != OneKeyStartServiceManager.getInstance().onDefaultDevResultListener) {
                                OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                                    false
                                )
                            }
                        }
                    }

                } else {
                    if (null != OneKeyStartServiceManager.getInstance().onDefaultDevResultListener) {
                        OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                            false
                        )
                    }
                }
            } else {
                if (null != OneKeyStartServiceManager.getInstance().onDefaultDevResultListener) {
                    OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!.OnDefaultDevResult(
                        false
                    )
                }
            }
        }
    }

    /**
     * Only passes the call on to the interface's implementation.
     */
    override fun returnResult(
        callback: OneKeyStartCallback?,
        isSucess: Boolean,
        message: String
    ) {
        super.returnResult(callback, isSucess, message)
    }

    /**
     * Looks the device up again and sends every start property in one setProperties call. Name,
     * optional id, power, steps, start operation and smart-cook mode arrive together. If the
     * lookup returns null, nothing is sent and no result is reported.
     */
    override fun startSmartCooking(index: Int, cookBookInfo: CookBookInfo) {
        val device = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        val value = HashMap<String, Any>()
        value["LCookbookName"] = cookBookInfo.cookbookName
        // An id is sent only when it is non-null and non-zero. For example, 0 leaves LCookbookID
        // out, while 42 sends it.
        cookBookInfo.cookbookID?.let {
            if (it != 0) value["LCookbookID"] =
                it
        }
        // Power is switched on in the same write as the START operation, so the caller needs no
        // separate power-on step.
        value["SysPower"] = SwitchEnum.ON.value
        value["LCookbookParam"] =
            cookBookInfo.cookbookParam
        value["LStOvOperation"] =
            StOvOperationEnum.START.value
        value["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
        // Both outcomes go to the shared mCommonCallback and not to a callback passed by the
        // caller.
        device?.setProperties(value) { isSuccess, result ->
            Logger.t("IOneKeyStart")
                .d("发送结果=" + isSuccess.toString() + " result=" + result.toString())
            // A failed call sends a failure message, whatever its result. Success reports an
            // empty message.
            if (!isSuccess) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "当前无法启动设备，请确保设备处于正常状态"
                )
            } else {
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, true, "")
            }

        }
    }

    override fun unSelectCollection(index: Int, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }

}
