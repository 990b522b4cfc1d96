/*
 * Implements the one-key-start flow for one integrated steam/roast stove, which is identified by
 * the iot id given at construction. The panel device is fetched lazily from MarsDevicesManager and
 * cached in mPanelDevice. getStatus and getStatusForRelatedDevRuning query the cloud status and go
 * on to getProperties only when the status is 1. checkIfPropsValid checks the door, the error code
 * and the run state before a start, and checkLogicValid checks whether the device is already
 * running the same recipe. startSmartCooking sends the recipe as one property set. Every failure
 * and the final success are reported through OneKeyStartServiceManager's shared mCommonCallback.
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
import com.aliyun.iot.ilop.device.model.integratedstove.LStOvModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.IOneKeyStart
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.OneKeyStartServiceManager
import com.tortelin.mylibrary.dev.CookBookCollection
import com.tortelin.mylibrary.dev.CookBookInfo
import com.tortelin.mylibrary.dev.CookbookParam
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.google.gson.JsonParser

class X502BCZ : IOneKeyStart {

    /**
     * The context and the iot id are set once by the constructor and are later read with !!, so
     * both must stay non-null.
     */
    var mContext: Context? = null
    var mIotId: String? = null
    /**
     * Cached device handle; most methods fill it on first use, but getStatus re-fetches it on
     * every call.
     */
    var mPanelDevice: CommonMarsDevice? = null

    constructor(context: Context, iotId: String) {
        this.mContext = context
        this.mIotId = iotId
    }

    /**
     * Throws if mIotId has been cleared, because of the !!.
     */
    override fun getIotId(): String {
        return mIotId!!
    }

    override fun getProductKey(): String {
        return DeviceInfoEnum.X5BCZ02.productKey
    }

    /**
     * Returns true only when none of the three checks rejects the start, and each rejection also
     * reports its reason through mCommonCallback. If the manager returns no device, every check is
     * skipped and the method returns true.
     */
    override fun checkIfPropsValid(jsonStr: String, cookInfo: CookBookInfo): Boolean {

        if (mPanelDevice == null)
            mPanelDevice =
                MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)

        mPanelDevice?.let { device ->
            val leftDoorState =
                device.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            val errorCodeImpl = device.getParamImpl("ErrorCode") as ErrorCodeImpl
            val leftOvState = device.getParamImpl("LStOvState") as LStOvStateImpl


            // Rebuilt on each call and keyed by the same product key that getProductKey returns.
            var errorCodeServiceImpl = ErrorCodeServiceImpl(DeviceInfoEnum.X5BCZ02.productKey)

            //判断 当前蒸烤箱的门是否关上 如果是打开的 不能在当前页面继续操作
            if (leftDoorState.state.value == 1) {
                // An open door (state value 1) is checked first, so the door message wins even
                // when error codes or run state would also block.
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false,
                    "请先确定蒸烤箱门是否关闭"
                )
                return false
            }

            //判断菜谱中的 蒸 烤功能 错误码中是否包含
            //拿到每个CookbookParam中的Mode
            var paramList = cookInfo.cookbookParam
            // The flag only ever goes from true to false and the loop never breaks. With three
            // params where just the second is ROAST and roasting is disabled, the flag is still
            // false at the end.
            var paramValid = true;
            paramList?.let {
                for (params in paramList) {
                    // Each param's mode is mapped to a steam, roast or combined category; any
                    // other category passes without an error-code check.
                    var stateEnum = LStOvModeEnum.getCookParamState(params.mode)
                    //如果菜谱是纯蒸 且 蒸功能错误  不能启动
                    when (stateEnum) {
                        CookParamStateEnum.STEAM -> {
                            if (!errorCodeServiceImpl.isLeftSteamEnable(errorCodeImpl.state)) {
                                paramValid = false
                            }
                        }
                        //如果菜谱是纯烤 且 烤功能错误 不能启动
                        CookParamStateEnum.ROAST -> {
                            if (!errorCodeServiceImpl.isLeftRoastEnable(errorCodeImpl.state)) {
                                paramValid = false
                            }
                        }
                        //如果菜谱是蒸烤 同时蒸烤都正常才能启动
                        CookParamStateEnum.STEAMANDROAST -> {
                            // Combined mode needs both functions. For example, roast enabled but
                            // steam disabled gives true && false, which makes the flag false.
                            if (!(errorCodeServiceImpl.isLeftRoastEnable(errorCodeImpl.state)
                                        && errorCodeServiceImpl.isLeftSteamEnable(errorCodeImpl.state))) {
                                paramValid = false
                            }
                        }
                        else -> {}
                    }
                }
            }

            //当菜谱的mode中有禁用的 不能启动
            if(!paramValid){
                // The error-code message is resolved from app resources, unlike the other messages
                // here, which are inline strings.
                returnResult(OneKeyStartServiceManager.getInstance().mCommonCallback, false,
                    App.getString(R.string.hint_error_warning))
                return false
            }

            //判断当前的状态 是在结束或者待机状态 才能进行启动
            val curState = leftOvState.state.value
            // Only AWAIT or COMPLETE lets the start go ahead; the empty branch just falls through
            // to return true.
            if (curState == StOvStateEnum.AWAIT.value || curState == StOvStateEnum.COMPLETE.value) {

            } else {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    false, "设备正在运行，请停止后重试"
                )
                return false
            }

        }

        return true
    }

    /**
     * Returns true only when the door value is not 1, the stove state is not AWAIT, and the
     * manager's cookName equals the device's CookbookName. A missing device gives false. No
     * callback is fired on any path.
     */
    override fun checkLogicValid(jsonStr: String?): Boolean {

        if (mPanelDevice == null)
            mPanelDevice =
                MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)

        mPanelDevice?.let { device ->
            val leftDoorState =
                device.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
            val state = device.getParamImpl("LStOvState") as LStOvStateImpl
            val cookName = device.getParamImpl("CookbookName") as CookbookNameImpl

            var curState = leftDoorState.state?.value
            // A null door state counts as closed here, whereas checkIfPropsValid reads the value
            // directly.
            if (curState != null && curState == 1) {
                return false
            }

            var curState2 = state.state

            // Every state other than AWAIT, including COMPLETE, falls through to the recipe-name
            // comparison.
            if (curState2 == StOvStateEnum.AWAIT) {
                return false
            } else {
                if (OneKeyStartServiceManager.getInstance().cookName == cookName.state) {
                    return true
                }else{
                    return false
                }
            }

        }

        return false
    }

    /**
     * Fills the device cache if needed and then passes the callback straight to the device; the !!
     * throws if the manager still returns null.
     */
    override fun getProperties(callback: IPanelCallback) {
        if (mPanelDevice == null)
            mPanelDevice =
                MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        mPanelDevice!!.getProperties(callback)
    }

    override fun getStatus(callback: IPanelCallback) {
        // Always fetched anew here, so the following getProperties call reuses this fresh handle.
        mPanelDevice = MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)
        mPanelDevice!!.getStatus { s, any ->
            if (s) {
                // The payload is expected to be a JSON object carrying an int code and
                // data.status; a missing field throws inside the callback.
                val asJsonObject = JsonParser().parse(any.toString()).asJsonObject
                val code = asJsonObject["code"].asInt
                if (code == 200) {
                    val data = asJsonObject.getAsJsonObject("data")
                    val status = data["status"].asInt
                    //对设备状态进行判断
                    when (status) {
                        // Only status 1 continues, and the original callback receives the property
                        // result.
                        1 -> {
                            getProperties(callback)
                        }
                        // Status 3 is reported as the device being offline; every other status,
                        // non-200 code or failed query gets the generic start-failed message.
                        3 -> {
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
     * Same status parsing as getStatus, but failures are reported only to
     * onDefaultDevResultListener, with false. A code of 200 with a status other than 1 or 3
     * produces no callback at all.
     */
    override fun getStatusForRelatedDevRuning(callback: IPanelCallback) {
        if (mPanelDevice == null)
            mPanelDevice =
                MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)

        // Unlike getStatus, this reuses a cached device instead of re-fetching it.
        mPanelDevice!!.getStatus { s, any ->

            if (s) {
                val asJsonObject = JsonParser().parse(any.toString()).asJsonObject
                val code = asJsonObject["code"].asInt
                if (code == 200) {
                    val data = asJsonObject.getAsJsonObject("data")
                    val status = data["status"].asInt
                    //对设备状态进行判断
                    when (status) {
                        1 -> {
                            getProperties(callback)
                        }
                        3 -> {
                            if(OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null){
                                OneKeyStartServiceManager.getInstance()
                                    .onDefaultDevResultListener!!
                                    .OnDefaultDevResult(false)
                            }

                        }
                    }
                } else {
                    if(OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null){
                        OneKeyStartServiceManager.getInstance()
                            .onDefaultDevResultListener!!
                            .OnDefaultDevResult(false)
                    }
                }
            } else {
                if(OneKeyStartServiceManager.getInstance().onDefaultDevResultListener != null){
                    OneKeyStartServiceManager.getInstance()
                        .onDefaultDevResultListener!!
                        .OnDefaultDevResult(false)
                }
            }
        }
    }

    /**
     * The index argument is not read. All values go out in a single setProperties call, and its
     * outcome is reported through mCommonCallback.
     */
    override fun startSmartCooking(index: Int, cookBookInfo: CookBookInfo) {
        val mCurDevice: CommonMarsDevice? =
            MarsDevicesManager.get().getDeviceByIotId(mContext!!, mIotId!!)

        // The map keys must match the device's property identifiers exactly.
        var propertyParams = hashMapOf<String, Any>()
        //把名称发送
        propertyParams["CookbookName"] = cookBookInfo.getCookbookName()
        //发送菜谱ID
        if (cookBookInfo.getCookbookID() != 0) {
            // An ID of 0 is left out of the map, so only the name identifies such a recipe.
            propertyParams["CookbookID"] = cookBookInfo.getCookbookID()
        }
        //发送参数到设备端
        // 蒸炉系统的工作参数 电源开关状态开
        propertyParams["SysPower"] = SwitchEnum.ON.value
        // 工作参数
        val cbParamsStrArr: List<CookbookParam> = cookBookInfo.getCookbookParam()
        // The param list is put in the map as the object itself, not as a JSON string.
        propertyParams["CookbookParam"] = cbParamsStrArr
        // 蒸炉系统的工作模式 设置为 开始工作
        propertyParams["LStOvOperation"] =
            StOvOperationEnum.START.value
        // 蒸炉系统的模式 设置为 菜谱模式
        propertyParams["MultiMode"] =
            MultiModeEnum.MODE_COOK_SMART_COOK.value


        // When the manager returns no device, the safe call sends nothing and reports nothing.
        mCurDevice?.setProperties(propertyParams) { result, any ->
            Logger.t("IOneKeyStart").d("发送结果=$result result=$any")
            // A false result counts as failure, whatever its payload.
            if (result) {
                // Success is reported with an empty message.
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback,
                    true,
                    ""
                )
            } else {
                returnResult(
                    OneKeyStartServiceManager.getInstance().mCommonCallback, false,
                    "当前无法启动设备，请确保设备处于正常状态"
                )
            }
        }
    }


    /**
     * Only delegates to the interface's default behaviour.
     */
    override fun returnResult(callback: OneKeyStartCallback?, success: Boolean, messae: String) {
        super.returnResult(callback, success, messae)
    }

    override fun collectDevMenu(cookBookCollection: CookBookCollection, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }

    override fun unSelectCollection(index: Int, callback: IPanelCallback) {
        TODO("Not yet implemented")
    }
}
