/*
 * Runs one-key cookbook start for the E70BC01 oven. It looks up the panel device by iot id, checks
 * its door, error and run state, and writes the cookbook start as a single property map. The
 * device handle is fetched lazily and cached in mPanelDevice, which the checks and property reads
 * reuse; getStatus always refreshes it. Outcomes go to the shared OneKeyStartServiceManager,
 * mostly through its mCommonCallback by way of returnResult. getStatus chains into getProperties
 * when the device reports online.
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
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.IOneKeyStart
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartServiceManager
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.google.gson.JsonParser

@Deprecated(message = "E70使用DeviceProvider.startMenu")
class E70BC01(context: Context, iotId: String) : IOneKeyStart {
    /**
     * Filled on first use by the lookups below. It stays null when the manager finds no device for
     * mIotId, and the methods that use !! then throw.
     */
    var mPanelDevice: CommonMarsDevice? = null
    var mContext: Context? = null
    /**
     * Set once from the constructor and dereferenced with !! everywhere, so it must not be null.
     */
    var mIotId:String? = null
    init {
        mContext = context
        mIotId = iotId
    }

    /**
     * Answers whether the cookbook named in the manager's cookName is already running on this
     * oven. It reports nothing to callbacks and only returns a flag.
     */
    override fun checkLogicValid(str: String?): Boolean {
        if (mPanelDevice == null) {
            mPanelDevice =
                MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        if (mPanelDevice != null) {
            val stateStOvDoor = mPanelDevice!!.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            val stateStOvState = mPanelDevice!!.getParamImpl("LStOvState") as LStOvStateImpl
            val stateCookbook =
                mPanelDevice!!.getParamImpl("LCookbookName") as LCookbookNameImpl
            val stateDoorValue = if (null == stateStOvDoor) null else stateStOvDoor.getState()?.value
            if (stateDoorValue == 1) { // 若门仍打开
                return false
            }
            // For example, with cookName "A": a running oven showing "A" gives true, while one
            // showing "B" or an idle AWAIT oven falls through to false.
            if (stateStOvState.getState() != StOvStateEnum.AWAIT) { // 若菜谱正在运行，其名称又和要启动的相同
                if (OneKeyStartServiceManager.getInstance().cookName == stateCookbook.getState()) {
                    return true
                }
            }
        }
        // Also reached when no device could be found for mIotId.
        return false
    }

    /**
     * Runs three checks in order and stops at the first failure, which it reports through
     * mCommonCallback before returning false: door closed, every cookbook step's function usable
     * under the current error code, and oven idle or finished.
     */
    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {
        if (mPanelDevice == null) {
            mPanelDevice =
                MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        if (mPanelDevice != null) {
            val stateStOvDoor = mPanelDevice!!.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            val stateErrorCode = mPanelDevice!!.getParamImpl("ErrorCode") as ErrorCodeImpl
            val stateErrorCodeShow=mPanelDevice!!.getParamImpl("ErrorCodeShow")as ErrorCodeShowImpl
            val stateStOvState = mPanelDevice!!.getParamImpl("LStOvState") as LStOvStateImpl
            // Built per call from this product's key. It decides whether left steam or roast is
            // usable for a given error code.
            val cookErrorCodeServiceImpl = ErrorCodeServiceImpl(getProductKey())
            if (stateStOvDoor.getState().value == 1) { // 若门仍打开
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "请先确定蒸烤箱门是否关闭"
                )
                return false
            }
            // A missing ErrorCodeShow is read as 0.
            val value = stateErrorCodeShow?.getState()?.toInt() ?: 0
            // The raw ErrorCode only counts while ErrorCodeShow is non-zero. For example,
            // ErrorCodeShow 0 with ErrorCode 5 gives errorCode 0, so the function checks below see
            // no error.
            val errorCode = if (value == 0) {
                0
            } else {
                stateErrorCode.getState()
            }
            var isCheckedPass = true // 是否校验成功
            // 遍历菜谱，是否有智烤，蒸的功能不可用
            for (cookbookParam in cookInfo.getCookbookParam().orEmpty()) {
                val helper=BindDeviceHelper.get()
                val productModel=helper.getDeviceInfoByIotId(mIotId!!)?.deviceInfo?.productModel  ?: ""
                // Maps each step's mode id to steam, roast, both or other, using the product key
                // and the device's model.
                val modeTypeById = ModeUtils.getModeTypeById(DeviceInfoEnum.E70BC01.getProductKey(),
                    cookbookParam.getMode(), productModel)
                val isFunctionValid =
                    if (modeTypeById === CookParamStateEnum.STEAM) {
                        cookErrorCodeServiceImpl.isLeftSteamEnable(errorCode)
                    } else if (modeTypeById === CookParamStateEnum.ROAST) {
                        cookErrorCodeServiceImpl.isLeftRoastEnable(errorCode)
                    } else if (modeTypeById === CookParamStateEnum.STEAMANDROAST) {
                        // A combined step needs both functions usable; modes of any other type are
                        // never blocked.
                        cookErrorCodeServiceImpl.isLeftRoastEnable(errorCode) && cookErrorCodeServiceImpl.isLeftSteamEnable(
                            errorCode
                        )
                    } else {
                        true
                    }
                // Accumulates with AND, so one blocked step fails the whole cookbook. For example,
                // a ROAST step that is allowed plus a STEAM step that is blocked gives false.
                isCheckedPass = isCheckedPass && isFunctionValid
            }
            if (!isCheckedPass) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    App.getString(R.string.hint_error_warning)
                )
                return false
            }
            // Only AWAIT or COMPLETE allow a new start; any other run state is reported as
            // running.
            if (stateStOvState.getState().value != StOvStateEnum.AWAIT.value && stateStOvState.getState().value != StOvStateEnum.COMPLETE.value) {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "设备正在运行，请停止后重试"
                )
                return false
            }
        }
        // Also returns true when the device lookup fails, since every check sits inside the
        // non-null branch.
        return true
    }

    /**
     * Looks the device up fresh rather than using mPanelDevice, then sends name, optional ID,
     * power on, the step list, the START operation and smart-cook mode in one setProperties call.
     * If no device is found, nothing is sent and no callback fires.
     */
    override fun startSmartCooking(cookbookId: Int, cookBookInfo: CookBookInfo) {
        var device : CommonMarsDevice? = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        val map: MutableMap<String, Any> = HashMap()
        val cookbookName = cookBookInfo.getCookbookName()
        map["LCookbookName"] = cookbookName
        cookBookInfo.getCookbookID()
        // An ID of 0 leaves LCookbookID out of the map, so only the name identifies the cookbook.
        if (cookBookInfo.getCookbookID() != 0) {
            map["LCookbookID"] = cookBookInfo.getCookbookID()
        }
        map["SysPower"] = SwitchEnum.ON.value
        val params = cookBookInfo.getCookbookParam()
        map["LCookbookParam"] = params
        // 开始烹饪
        map["LStOvOperation"] = StOvOperationEnum.START.value
        map["LMultiMode"] = MultiModeEnum.MODE_COOK_SMART_COOK.value
        if (device != null) {
            device.setProperties(map, IPanelCallback { success, result ->
                Logger.t("IOneKeyStart").d("发送结果=$success result=$result")
                // A failed write is reported as a failure, whatever its result.
                if (!success) {
                    returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,false,"当前无法启动设备，请确保设备处于正常状态")
                }else{
                    returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback,true,"")
                }
            })
        }
    }

    override fun collectDevMenu(
        cookBookCollection: CookBookCollection,
        callback: IPanelCallback
    ) {
        TODO("Not yet implemented")
    }

    override fun unSelectCollection(
        collections: Int,
        callback: IPanelCallback
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Lazily resolves the device, then passes callback straight to its property read. It throws if
     * the device cannot be found.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getProperties(callback)
    }

    override fun getStatus(callback: IPanelCallback) {
        // Always re-resolves the device and overwrites the cache, so the getProperties call
        // chained below reads from this same handle.
        var deviceByIotId = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        mPanelDevice = deviceByIotId
        deviceByIotId!!.getStatus(IPanelCallback { isSuccess, result ->
            if (isSuccess) {
                // Expects a JSON object with an integer "code" and, when code is 200, a "data"
                // object holding an integer "status".
                val `object` = JsonParser().parse(result.toString()).asJsonObject
                val code: Int =
                    `object`["code"].asInt.toInt()
                if (code == 200) {
                    val status =
                        `object`.getAsJsonObject("data")["status"].asInt.toInt()
                    // Status 1 continues to getProperties with the caller's callback. Status 3
                    // reports offline. Every other status, a non-200 code or a failed request
                    // reports a generic start failure to mCommonCallback, and the caller's
                    // callback is never called in those cases.
                    when (status) {
                        1 // 在线
                        -> {
                            getProperties(callback)
                        }
                        3 // 离线
                        -> {
                            returnResult(
                                OneKeyStartServiceManager.getInstance()
                                    .mCommonCallback,
                                false,
                                "设备已离线，请联网后重试"
                            )
                        }
                        else -> {
                            returnResult(
                                OneKeyStartServiceManager.getInstance()
                                    .mCommonCallback,
                                false,
                                "启动失败，请确保APP和设备处于正常状态"
                            )
                        }
                    }
                } else {
                    returnResult(
                        OneKeyStartServiceManager.getInstance()
                            .mCommonCallback,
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
        })
    }

    /**
     * Same status lookup as getStatus, but it reuses the cached device. Failures go to
     * onDefaultDevResultListener as false instead of to mCommonCallback.
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        if (mPanelDevice == null) {
            mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        }
        mPanelDevice!!.getStatus(IPanelCallback { isSuccess, result ->
            if (isSuccess) {
                val `object` = JsonParser().parse(result.toString()).asJsonObject
                val code: Int =
                    `object`["code"].asInt.toInt()
                if (code == 200) {
                    val status =
                        `object`.getAsJsonObject("data")["status"].asInt.toInt()
                    // Only statuses 1 and 3 are handled; for any other status with code 200,
                    // neither callback is called.
                    when (status) {
                        1 // 在线
                        -> {
                            getProperties(callback)
                        }
                        3 // 离线
                        -> {
                            // The listener is optional; when none is registered, an offline result
                            // is dropped silently.
                            if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null) {
                                OneKeyStartServiceManager.getInstance()
                                    .onDefaultDevResultListener!!.OnDefaultDevResult(false)
                            }
                        }
                    }
                } else {

                    if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null) {
                        OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!
                            .OnDefaultDevResult(false)
                    }
                }
            } else {
                if (OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null) {
                    OneKeyStartServiceManager.getInstance().onDefaultDevResultListener!!
                        .OnDefaultDevResult(false)
                }
            }
        })
    }

    /**
     * Fixed to the E70BC01 entry whatever device mIotId names. checkIfPropsValid uses it to build
     * its error-code service.
     */
    override fun getProductKey(): String {
        return DeviceInfoEnum.E70BC01.getProductKey()
    }

    /**
     * Throws if mIotId is null, although the constructor always sets it.
     */
    override fun getIotId(): String {
        return mIotId!!
    }
}
