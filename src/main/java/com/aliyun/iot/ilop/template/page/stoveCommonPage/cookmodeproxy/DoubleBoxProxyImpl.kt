/*
 * Adapts a two-cavity integrated stove to the cook-mode chooser. It lists each cavity's modes by
 * product key, picks a default, builds hints and appointment pickers, and sends start commands.
 * The constructor looks up the device's parameter objects once, creates a BoxStartProxy and
 * registers door listeners. setListener must be called before start results and door changes reach
 * the page, and removeListener detaches both. startMode and startMultiMode check online status,
 * fault code, running state and the left door before writing properties directly, while the other
 * start calls hand off to BoxStartProxy.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy

import android.content.Context
import com.aliyun.alink.linksdk.tools.AError
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.AppointTimeConfigEntity
import com.aliyun.iot.ilop.device.model.AppointTimeEnum
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.E70BCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.ET50BCZModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.F59BCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.device.model.integratedstove.T70BCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X5BCZ03ModeParamEnum
import com.aliyun.iot.ilop.device.model.integratedstove.X8GCZ01ModeParamEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.integratedstove.cookstart.BoxStartProxy
import com.aliyun.iot.ilop.template.integratedstove.cookstart.IBoxStartService
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.aliyun.iot.ilop.template.uitl.DeviceVersionControlUtil
import com.aliyun.iot.ilop.template.uitl.HxrModeUtils
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.template.uitl.SteamOvenStateUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.model.ModeEntity
import com.tortelin.mylibrary.view.toast.ToastHelper

/**
 * Built per device page. productKey picks the per-model mode tables and error rules, and mDevice
 * supplies the parameter objects and the channel used for sending. Construction throws if the
 * device lacks any parameter looked up in init.
 */
class DoubleBoxProxyImpl(val productKey: String, val mDevice: CommonMarsDevice) : ICookModeChooseProxy {
    /**
     * Page callback for send results and door changes. It is null until setListener runs and is
     * cleared by removeListener, so events arriving in between are dropped.
     */
    private var mListener: OnCookModeChooseListener? = null

    /**
     * Decides from the current error code whether steam, roast or combined modes may start on the
     * left cavity. It is built for this productKey.
     */
    private
   val mErrorService: ErrorCodeServiceImpl = ErrorCodeServiceImpl(productKey!!)

    /**
     * Left-cavity parameter objects, fetched once in init. Door state and running state are read
     * before a left start, and the door object also feeds mLeftDoorListener.
     */
    private var mLStOvOrderTimerImpl: LStOvOrderTimerImpl?
    private var mLStOvOperationImpl: LStOvOperationImpl?
    private var mLStOvModeImpl: LStOvModeImpl?
    private var mLStOvSetTempImpl: LStOvSetTempImpl?
    private var mLStOvSetTimerImpl: LStOvSetTimerImpl?
    private var mLStOvDoorStateImpl: LStOvDoorStateImpl?
    private var mLStOvStateImpl: LStOvStateImpl?

    private var mRStOvModeImpl: RStOvModeImpl?
    private var mRStOvOrderTimerImpl: RStOvOrderTimerImpl?
    private var mRStOvOperationImpl: RStOvOperationImpl?
    private var mRStOvSetTempImpl: RStOvSetTempImpl?
    private var mRStOvSetTimerImpl: RStOvSetTimerImpl?
    private var mRStOvDoorStateImpl: RStOvDoorStateImpl?
    private var mRStOvStateImpl: RStOvStateImpl?

    private var mStatusProperty: StatusPropertyImpl?
    private var errorCodeImpl: ErrorCodeImpl?
    private var errorCodeShowImpl: ErrorCodeShowImpl?

    private var mBoxStartProxy: IBoxStartService?

    private var mLeftDoorListener: OnParamChangeListener<DoorStateEnum>?
    private var mRightDoorListener: OnParamChangeListener<DoorStateEnum>?


    /**
     * Returns the device error code, or 0 while the device does not flag an error as shown.
     */
    private fun currentErrorCode(): Int {
        // Example: ErrorCodeShow 0 with ErrorCode 12 gives 0, and ErrorCodeShow 1 with ErrorCode
        // 12 gives 12. A missing ErrorCode object with a nonzero show flag also gives 0, so a code
        // not flagged for display reaches mErrorService as 0.
        val showCode = errorCodeShowImpl?.state ?: 0
        return if (showCode != 0) errorCodeImpl?.state ?: 0 else 0
    }


    /**
     * Sends a left-cavity cooking command and records a tracking event once it was sent.
     */
    private fun startLeftCooking(fromId: Int, orderTimer: Int, mode: Int, leftMidCoolingTime: Int,
                                 leftSteamingCold: Int, leftSteamingTime: Int) {
        // Property map sent to the device. attrs carries the same choices as strings for the
        // tracking event.
        val leftMap = HashMap<String, Any>()
        val attrs: HashMap<String, String> = HashMap<String, String>()
        // deviceType here is the raw product key, whereas startRightCooking maps it to a product
        // type.
        attrs.put("deviceType", mDevice.getDeviceInfo()?.productKey ?: "")
        attrs.put("iotId", mDevice.iotId)
        // Marks this as a single-mode start, in contrast to the multi-cook value written by the
        // private startMultiMode.
        leftMap["LMultiMode"] = MultiModeEnum.MODE_COOK_NOT_DEFINED.value
        // With 0 the order-timer property is left out of the map, though the tracking attributes
        // still record the value, 0 included.
        if (orderTimer != 0) {
            leftMap["LStOvOrderTimer"] = orderTimer
        }
        attrs.put("StOvOrderTimer", orderTimer.toString() + "")
        attrs.put("fromId", fromId.toString() + "")
        leftMap["LStOvOperation"] = StOvOperationEnum.START.value
        leftMap["LStOvMode"] = mode
        attrs.put("mode", mode.toString() + "")
        leftMap["LStOvSetTemp"] = leftSteamingCold
        leftMap["LStOvSetTimer"] = leftSteamingTime
        // leftMidCoolingTime is written under LSteamGear only when positive. For example, 2 sends
        // LSteamGear=2, while 0 or -1 send nothing.
        if (leftMidCoolingTime > 0) {
            leftMap["LSteamGear"] = leftMidCoolingTime
        }
        // Models that need it are switched on with SysPower in the same write.
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            leftMap["SysPower"] = SwitchEnum.ON.value
        }

        // Only a failed send whose data is an AError shows the failure toast. Every other outcome,
        // including a failure with other data, notifies the listener and logs the tracking event.
        mDevice.setProperties(leftMap) { success, data ->
            if (!success && data is AError) {
                ToastHelper.toast("\u64cd\u4f5c\u53d1\u9001\u5931\u8d25")
            } else {
                mListener?.onModeSentSuccess()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", attrs)
            }
        }
    }

    /**
     * Sends a right-cavity cooking command and records a tracking event once it was sent.
     */
    private fun startRightCooking(fromId: Int, orderTimer: Int, mode: Int, rightMidCoolingTime: Int,
                                  rightSteamingCold: Int, rightSteamingTime: Int) {
        // Mirrors startLeftCooking for the R-prefixed properties, without the multi-mode flag or a
        // steam-gear field. An orderTimer of 0 again leaves the order-timer property out.
        val leftMap = HashMap<String, Any>()
        val attrs: HashMap<String, String> = HashMap<String, String>()
        // deviceType is mapped from the product key through DeviceInfoEnum, using an empty key
        // when device info is missing.
        attrs.put("deviceType", DeviceInfoEnum.getProductTypeByProductKey(mDevice.getDeviceInfo()?.productKey ?: ""))
        attrs.put("iotId", mDevice.iotId)
        if (orderTimer != 0) {
            leftMap["RStOvOrderTimer"] = orderTimer
        }
        attrs.put("StOvOrderTimer", orderTimer.toString() + "")
        attrs.put("fromId", fromId.toString() + "")
        leftMap["RStOvOperation"] = StOvOperationEnum.START.value
        leftMap["RStOvMode"] = mode
        attrs.put("mode", mode.toString() + "")
        leftMap["RStOvSetTemp"] = rightSteamingCold
        leftMap["RStOvSetTimer"] = rightSteamingTime
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            leftMap["SysPower"] = SwitchEnum.ON.value
        }

        // Same callback rule as the left start: only a failure carrying an AError shows the toast.
        mDevice.setProperties(leftMap) { success, data ->
            if (!success && data is AError) {
                ToastHelper.toast("\u64cd\u4f5c\u53d1\u9001\u5931\u8d25")
            } else {
                mListener?.onModeSentSuccess()
                MarsBuriedUtil.instance
                    .onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", attrs)
            }
        }
    }

    /**
     * Per-model mode tables. Any product key and side pair not matched below falls through to
     * HxrModeUtils, including a side value that is neither cavity.
     */
    override fun getAcceptModes(side: Int, type: Int): ArrayList<CookModeEntity> {
        if (side == SideEnum.LEFT_CAVITY.value) {
            if (productKey == DeviceInfoEnum.E70BCZ01.productKey) {
                return E70BCZ01ModeParamEnum.getLeftSideItems()
            } else if (productKey == DeviceInfoEnum.F59BCZ01.productKey) {
                return F59BCZ01ModeParamEnum.getLeftSideItems()
            }
            else if (productKey == DeviceInfoEnum.X8GCZ01.productKey) {
                return X8GCZ01ModeParamEnum.getLeftSideItems()
            }
            else if (productKey == DeviceInfoEnum.X5BCZ03.productKey) {
                return X5BCZ03ModeParamEnum.getLeftSideItems()
            }
            else if (productKey == DeviceInfoEnum.T70BCZ01.productKey) {
                return T70BCZ01ModeParamEnum.getLeftSideItems()
            }
            else if (productKey == DeviceInfoEnum.ET50BCZ.productKey) {
                return ET50BCZModeParamEnum.getLeftSideItems()
            }
        } else if (side == SideEnum.RIGHT_CAVITY.value) {
            if (productKey == DeviceInfoEnum.E70BCZ01.productKey) {
                return E70BCZ01ModeParamEnum.getRightSideItems()
            } else if (productKey == DeviceInfoEnum.T70BCZ01.productKey) {
                return T70BCZ01ModeParamEnum.getRightSideItems()
            }
            else if (productKey == DeviceInfoEnum.ET50BCZ.productKey) {
                return ET50BCZModeParamEnum.getRightSideItems()
            }
            else if (productKey == DeviceInfoEnum.F59BCZ01.productKey) {
                return F59BCZ01ModeParamEnum.getRightSideItems()
            }
            else if (productKey == DeviceInfoEnum.X8GCZ01.productKey) {
                // X8GCZ01's right cavity has two tables chosen by type. A type other than 1 or 2
                // leaves this branch and uses the HxrModeUtils result.
                if (type == 1) {
                    return X8GCZ01ModeParamEnum.getRightSideType1Items()
                } else if (type == 2) {
                    return X8GCZ01ModeParamEnum.getRightSideType2Items()
                }
            }
            else if (productKey == DeviceInfoEnum.X5BCZ03.productKey) {
                return X5BCZ03ModeParamEnum.getRightSideItems()
            }
        }
        return HxrModeUtils.getAcceptModes(productKey, side, type)
    }

    /**
     * Builds zero-padded picker labels over the inclusive hour range from the product's default
     * appointment config. For example, startHour 0 and endHour 23 give "00" to "23" (24 items),
     * and a start above the end gives an empty list.
     */
    override fun getAppointHours(): ArrayList<String> {
        val hours: ArrayList<String> = ArrayList()
        val defaultAppointTimeConfig: AppointTimeConfigEntity =
                AppointTimeEnum.getDefaultAppointTimeConfig(productKey!!)
        for (i in defaultAppointTimeConfig.startHour..defaultAppointTimeConfig.endHour) {
            if (i < 10) {
                hours.add("0$i")
            } else {
                hours.add(i.toString())
            }
        }
        return hours
    }

    /**
     * Same padding for minutes. For example, startMin 0 and endMin 59 give "00" to "59", and
     * single digits gain a leading zero.
     */
    override fun getAppointMins(): ArrayList<String> {
        val mins: ArrayList<String> = ArrayList()
        val defaultAppointTimeConfig: AppointTimeConfigEntity =
                AppointTimeEnum.getDefaultAppointTimeConfig(productKey!!)
        for (i in defaultAppointTimeConfig.startMin..defaultAppointTimeConfig.endMin) {
            if (i < 10) {
                mins.add("0$i")
            } else {
                mins.add(i.toString())
            }
        }
        return mins
    }

    /**
     * Display name for a cavity door. Any other side value gives an empty string.
     */
    override fun getBoxDoorName(side: Int): String {
        if (side == SideEnum.LEFT_CAVITY.value) {
            return "\u5de6\u8154\u95e8"
        } else if (side == SideEnum.RIGHT_CAVITY.value) {
            return "\u53f3\u8154\u95e8"
        }
        return ""
    }

    /**
     * Returns a position in the getAcceptModes list for the same side and type, not a mode id.
     */
    override fun getDefaultMode(side: Int, type: Int): Int {
        val acceptModes: ArrayList<CookModeEntity> = getAcceptModes(side, type)
        var defaultModeId: Int? = null
        // Each listed model names its own default per side. defaultModeId stays null for a product
        // not listed here, or for X8GCZ01 with a right-side type other than 1 or 2.
        if (productKey == DeviceInfoEnum.E70BCZ01.productKey) {
            defaultModeId = if ((SideEnum.LEFT_CAVITY.value == side)) {
                E70BCZ01ModeParamEnum.MODE_UP_AND_DOWN_HEATING.mode
            } else {
                E70BCZ01ModeParamEnum.MODE_CLASSIC_STEAM.mode
            }
        } else if (productKey == DeviceInfoEnum.T70BCZ01.productKey) {
            defaultModeId = if ((SideEnum.LEFT_CAVITY.value == side)) {
                T70BCZ01ModeParamEnum.MODE_AIR_ROAST.mode
            } else {
                T70BCZ01ModeParamEnum.MODE_CLASSIC_STEAM.mode
            }
        } else if (productKey == DeviceInfoEnum.ET50BCZ.productKey) {
            defaultModeId = if ((SideEnum.LEFT_CAVITY.value == side)) {
                ET50BCZModeParamEnum.MODE_AIR_ROAST.mode
            } else {
                ET50BCZModeParamEnum.MODE_CLASSIC_STEAM.mode
            }
        } else if (productKey == DeviceInfoEnum.F59BCZ01.productKey) {

            defaultModeId = if ((SideEnum.LEFT_CAVITY.value == side)) {
                F59BCZ01ModeParamEnum.MODE_AIR_ROAST.mode
            } else {
                F59BCZ01ModeParamEnum.MODE_CLASSIC_STEAM.mode
            }
        } else if (productKey == DeviceInfoEnum.X8GCZ01.productKey) {
            if ((SideEnum.LEFT_CAVITY.value == side)) {
                defaultModeId = X8GCZ01ModeParamEnum.MODE_UP_AND_DOWN_HEATING.mode
            } else if ((SideEnum.RIGHT_CAVITY.value == side && type == 1)) {
                defaultModeId = X8GCZ01ModeParamEnum.MODE_CLASSIC_STEAM.mode
            } else if ((SideEnum.RIGHT_CAVITY.value == side && type == 2)) {
                defaultModeId = X8GCZ01ModeParamEnum.MODE_FERMENTATION.mode
            }
        } else if (productKey == DeviceInfoEnum.X5BCZ03.productKey) {
            defaultModeId = if ((SideEnum.LEFT_CAVITY.value == side)) {
                X5BCZ03ModeParamEnum.MODE_AIR_ROAST.mode
            } else {
                X5BCZ03ModeParamEnum.QUICK_STEAM.mode
            }
        } else if (productKey == DeviceInfoEnum.ET70BCZ.productKey) {
            defaultModeId = if ((SideEnum.LEFT_CAVITY.value == side)) {
                X5BCZ03ModeParamEnum.MODE_AIR_ROAST.mode
            } else {
                X5BCZ03ModeParamEnum.QUICK_STEAM.mode
            }
        }

        // With no model-specific default, the id comes from HxrModeUtils for the same product,
        // side and type.
        if (defaultModeId == null) {
            defaultModeId = HxrModeUtils.getDefaultMode(productKey, side, type)
        }
        // Example: if the chosen id sits at position 3 of the list, 3 is returned. If it is absent
        // or the list is empty, position 0 is used.
        for (index in acceptModes.indices) {
            if (acceptModes.get(index).mode == defaultModeId) {
                return index
            }
        }
        return 0
    }

    /**
     * Reports only the left door's text; the side overload further down covers both doors.
     */
    override fun getDoorShowState(): String {
        return mLStOvDoorStateImpl?.state?.desc ?: ""
    }

    /**
     * Sub-level settings for a mode, looked up by product key; the result may be null.
     */
    override fun getModeSubItems(mode: Int): SubModeLevelEntity? {
        return ModeUtils.getModeSubLevels(productKey!!, mode)
    }

    /**
     * Hint shown before starting a single mode on the given side.
     */
    override fun getStartHint(side: SideEnum, mode: Int, level: Int): String {
        // The hint depends on the mode's category, resolved against the bound device's product
        // model, which is empty when unknown.
        var hintStr = ""
        val deviceInfo =
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val modeStr = deviceInfo?.deviceInfo?.productModel ?: ""
        val modeType = ModeUtils.getModeTypeById(productKey, mode, modeStr)
        // With a positive level, steam and steam-plus-roast share one hint and roast gets none. At
        // level 0 or below, each of the three categories has its own text. Any other category
        // gives an empty string.
        if (level > 0) {
            when (modeType) {
                CookParamStateEnum.STEAM -> {
                    hintStr = "\u8bf7\u5c06\u6c34\u7bb1\u52a0\u6ee1\u6c34"
                }
                CookParamStateEnum.STEAMANDROAST -> {
                    hintStr = "\u8bf7\u5c06\u6c34\u7bb1\u52a0\u6ee1\u6c34"
                }
                else -> {}
            }
        } else {
            when (modeType) {
                CookParamStateEnum.STEAM -> {
                    hintStr = "\u8bf7\u5c06\u6c34\u7bb1\u52a0\u6ee1\u6c34"
                }
                CookParamStateEnum.STEAMANDROAST -> {
                    hintStr = "\u6c34\u7bb1\u52a0\u6ee1\u6c34\uff0c\u5e76\u5728\u5de6\u8154\u9884\u70ed\u5b8c\u6210\u540e\uff0c\u653e\u5165\u98df\u7269"
                }
                CookParamStateEnum.ROAST -> {
                    hintStr = "\u8bf7\u5728\u5de6\u8154\u9884\u70ed\u5b8c\u6210\u540e\uff0c\u518d\u653e\u5165\u98df\u7269"
                }
                else -> {}
            }
        }
        return hintStr
    }

    /**
     * Models in the first group, plus F59BCZ01 and X8GCZ01, offer multi-stage modes only on the
     * left cavity. X8GCZ02 offers them on any side, and every other product key offers none.
     */
    override fun isShowMultiMode(side: Int, type: Int): Boolean {
        val bl = (side == SideEnum.LEFT_CAVITY.value)
        if (productKey == DeviceInfoEnum.E70BCZ01.productKey ||
                productKey == DeviceInfoEnum.X5BCZ03.productKey ||
                productKey == DeviceInfoEnum.T70BCZ01.productKey ||
                productKey == DeviceInfoEnum.ET50BCZ.productKey ||
                productKey == DeviceInfoEnum.Q36BCZ01.productKey ||
                productKey == DeviceInfoEnum.ET70BC.productKey ||
                productKey == DeviceInfoEnum.ET70BCZ.productKey ||
                productKey == DeviceInfoEnum.Q60BCZ01.productKey) {
            return bl
        } else if (productKey == DeviceInfoEnum.F59BCZ01.productKey) {
            return bl
        }
        else if (productKey == DeviceInfoEnum.X8GCZ01.productKey) {
            return bl
        }
        else if (productKey == DeviceInfoEnum.X8GCZ02.productKey) {
            return true
        }
        return false
    }

    /**
     * Clears the page callback before detaching the door listeners. The listener fields keep their
     * objects, so a second call just repeats the removals.
     */
    override fun removeListener() {
        mListener = null
        if (mLeftDoorListener != null) {
            mLStOvDoorStateImpl?.removeOnParamChangeListener(mLeftDoorListener!!)
        }
        if (mRightDoorListener != null) {
            mRStOvDoorStateImpl?.removeOnParamChangeListener(mRightDoorListener!!)
        }
    }

    /**
     * Replaces any earlier callback; door changes and send results go to the latest one.
     */
    override fun setListener(state: OnCookModeChooseListener) {
        mListener = state
    }

    /**
     * Hands the left start to BoxStartProxy without the checks done in startMode. A failure shows
     * the returned message as a toast, and success notifies the callback.
     */
    override fun startLeftMode(context: Context, side: Int, type: Int, productType: String, modeEntity: ModeEntity) {
        mBoxStartProxy?.startLeftMode(side, type, productType, modeEntity, object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
                if (null != mListener) {
                    mListener!!.onModeSentSuccess()
                }
            }
        })
    }

    /**
     * Checks run in this order, and the first one that fails shows its toast and stops: offline,
     * left-cavity fault for the mode's category, left cavity running, left door open.
     */
    @Deprecated("\u4f7f\u7528modeinfo\u8fdb\u884c\u6a21\u5f0f\u4e0b\u53d1,startLeftMode")
    override fun startMode(
        context: Context, fromId: Int, orderTimer: Int, productType: String, mode: Int,
        leftMidCoolingTime: Int, leftSteamingCold: Int, leftSteamingTime: Int
    ) {
        if (mStatusProperty?.state === StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
        } else {
            // The left cavity's faults decide whether the mode type may start
            val modeType = ModeUtils.getModeTypeById(productKey, mode, productType)
            // Categories other than steam, roast and steam-plus-roast skip the fault check and go
            // straight to the state checks.
            if (modeType === CookParamStateEnum.STEAM) {
                // As in startMultiMode, the ErrorCode is gated through currentErrorCode. A null
                // code reads as 0.
                val errorCode = currentErrorCode()
                if (!mErrorService.isLeftSteamEnable(errorCode!!)) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            } else if (modeType === CookParamStateEnum.ROAST) {
                val errorCode = currentErrorCode()
                if (!mErrorService.isLeftRoastEnable(errorCode!!)) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            } else if (modeType === CookParamStateEnum.STEAMANDROAST) {
                val errorCode = currentErrorCode()
                if (!mErrorService.isLeftSteamAndRoastEnable(errorCode!!)) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            }
            // A missing state object reads as 0 and is passed to SteamOvenStateUtil.isRunning like
            // any other state value.
            val state: Int =
                    if (mLStOvStateImpl?.state == null) 0 else mLStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(state)) {
                ToastHelper.toast(App.getString(R.string.device_start_left_box_running_tips))
                return
            }
            if (mLStOvDoorStateImpl?.state === DoorStateEnum.OPEN) {
                ToastHelper.toast(App.getString(R.string.device_start_left_door_open_tips))
                return
            }
            // All checks have passed, so the raw parameters go straight into the left property
            // write.
            startLeftCooking(fromId, orderTimer, mode, leftMidCoolingTime, leftSteamingCold, leftSteamingTime)
        }
    }

    /**
     * Uses the same gate order as startMode, but the category comes from all stage modes passed
     * together to getModeTypeByIds.
     */
    override fun startMultiMode(context: Context, side: Int, type: Int, multiSteps: ArrayList<MultiStageContentShowEntity>) {
        if (mStatusProperty?.state === StatusEnum.OFFLINE) {
            ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
        } else {
            // Collects each stage's mode id in step order, so the category reflects the whole
            // program.
            val modeIds: ArrayList<Int> = ArrayList()
            for (step in multiSteps) {
                modeIds.add(step.mode)
            }
            val deviceInfo =
                    BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
            val modeStr = deviceInfo?.deviceInfo?.productModel ?: ""
            val modeType = ModeUtils.getModeTypeByIds(productKey, modeIds, modeStr)
            if (modeType === CookParamStateEnum.STEAM) {
                if (!mErrorService.isLeftSteamEnable(currentErrorCode())) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            } else if (modeType === CookParamStateEnum.ROAST) {
                if (!mErrorService.isLeftRoastEnable(currentErrorCode())) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            } else if (modeType === CookParamStateEnum.STEAMANDROAST) {
                if (!mErrorService.isLeftSteamAndRoastEnable(currentErrorCode())) {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                    return
                }
            }
            val state: Int =
                    if (mLStOvStateImpl?.state == null) 0 else mLStOvStateImpl?.state?.value ?: 0
            if (SteamOvenStateUtil.isRunning(state)) {
                ToastHelper.toast(App.getString(R.string.device_start_left_box_running_tips))
                return
            }
            if (mLStOvDoorStateImpl?.state === DoorStateEnum.OPEN) {
                ToastHelper.toast(App.getString(R.string.device_start_left_door_open_tips))
                return
            }
            // Hands the steps to the private overload below, which writes them as the left
            // multi-stage content.
            startMultiMode(side, type, multiSteps)
        }
    }

    /**
     * Unlike startMode, no offline, fault, running or door check happens here before handing off
     * to BoxStartProxy.
     */
    override fun startRightMode(
        context: Context, side: Int, type: Int, mode: Int, rightMidCoolingTime: Int, rightSteamingCold: Int,
        rightSteamingTime: Int
    ) {
        // Only mode, temperature and time come from the caller; the other ModeEntity arguments are
        // fixed at 0 or false.
        val modeEntity = ModeEntity(mode, rightSteamingCold, rightSteamingTime, 0, false, false, 0)
        mBoxStartProxy?.startRightMode(side, type, modeEntity, object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
                if (null != mListener) {
                    mListener!!.onModeSentSuccess()
                }
            }
        })
    }

    override fun startRightMultiMode(
        context: Context, side: Int, type: Int, multiSteps: ArrayList<MultiStageContentShowEntity>
    ) {
        // Right multi-stage starts go straight to BoxStartProxy with the same toast-or-notify
        // handling.
        mBoxStartProxy?.startRightMultiMode(side, type, multiSteps, object : OnDeviceActionListener {
            override fun onActionFail(code: Int, msg: String) {
                ToastHelper.toast(msg)
            }

            override fun onActionSuccess() {
                if (null != mListener) {
                    mListener!!.onModeSentSuccess()
                }
            }
        })
    }

    /**
     * Any side other than the left cavity, not only the right one, returns the right door's text.
     */
    override fun getDoorShowState(side: Int): String {
        if (SideEnum.LEFT_CAVITY.value == side) {
            return mLStOvDoorStateImpl?.state?.desc ?: ""
        }
        return mRStOvDoorStateImpl?.state?.desc ?: ""
    }


    /**
     * Hint shown before starting a multi-stage program on the given side.
     */
    override fun getStartHint(side: SideEnum, modeIds: ArrayList<Int>, level: Int): String {
        // Same rules as the single-mode getStartHint, with the category computed from all stage
        // ids together.
        var hintStr = ""
        val deviceInfo =
                BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)
        val modeStr = deviceInfo?.deviceInfo?.productModel ?: ""
        val modeType = ModeUtils.getModeTypeByIds(productKey, modeIds, modeStr)
        if (level > 0) {
            when (modeType) {
                CookParamStateEnum.STEAM -> {
                    hintStr = "\u8bf7\u5c06\u6c34\u7bb1\u52a0\u6ee1\u6c34"
                }
                CookParamStateEnum.STEAMANDROAST -> {
                    hintStr = "\u8bf7\u5c06\u6c34\u7bb1\u52a0\u6ee1\u6c34"
                }
                else -> {}
            }
        } else {
            when (modeType) {
                CookParamStateEnum.STEAM -> {
                    hintStr = "\u8bf7\u5c06\u6c34\u7bb1\u52a0\u6ee1\u6c34"
                }
                CookParamStateEnum.STEAMANDROAST -> {
                    hintStr = "\u6c34\u7bb1\u52a0\u6ee1\u6c34\uff0c\u5e76\u5728\u5de6\u8154\u9884\u70ed\u5b8c\u6210\u540e\uff0c\u653e\u5165\u98df\u7269"
                }
                CookParamStateEnum.ROAST -> {
                    hintStr = "\u8bf7\u5728\u5de6\u8154\u9884\u70ed\u5b8c\u6210\u540e\uff0c\u518d\u653e\u5165\u98df\u7269"
                }
                else -> {}
            }
        }
        return hintStr
    }

    /**
     * Sends a multi-stage program to the left cavity and records a tracking event.
     */
    private fun startMultiMode(
            fromId: Int,
            orderTimer: Int, multiSteps: ArrayList<MultiStageContentShowEntity>
    ) {
        // One setProperties call carries the start operation, the stage list and the multi-cook
        // flag, so the whole program goes out in a single write.
        val map = HashMap<String, Any>()
        // As in startLeftCooking, 0 leaves the order-timer property out.
        if (orderTimer != 0) {
            map["LStOvOrderTimer"] = orderTimer
        }
        map["LStOvOperation"] = StOvOperationEnum.START.value
        val list = ArrayList<HashMap<String, Any>>()
        // Each stage becomes a map in list order. SteamGear is added only when nonzero; for
        // example, a stage with steamGear 0 carries just Valid, Mode, Temp and Timer.
        for (entity in multiSteps) {
            val itemMap = HashMap<String, Any>()
            itemMap["Valid"] = entity.valid
            itemMap["Mode"] = entity.mode
            itemMap["Temp"] = entity.temp
            itemMap["Timer"] = entity.timer
            if (entity.steamGear != 0) {
                itemMap["SteamGear"] = entity.steamGear
            }
            list.add(itemMap)
        }
        map["LMultiStageContent"] = list
        map["LMultiMode"] = MultiModeEnum.MODE_COOK_MULTI_COOK.value
        if (DeviceVersionControlUtil.isNeedSystemPowerOn(productKey)) {
            map["SysPower"] = SwitchEnum.ON.value
        }

        // Success only notifies the callback; the tracking event below does not wait for this
        // result.
        mDevice.setProperties(map) { success, data ->
            if (!success && data is AError) {
                ToastHelper.toast("\u64cd\u4f5c\u53d1\u9001\u5931\u8d25")
            } else {
                mListener?.onModeSentSuccess()
            }
        }

        // Comma-separated mode ids of all stages for the tracking event
        val sb = StringBuffer()
        // Example: stage modes 1, 5, 9 give "1,5,9", one stage gives its id alone, and an empty
        // list gives an empty string.
        for (index in multiSteps.indices) {
            sb.append(multiSteps[index].mode)
            if (multiSteps.size > index + 1) {
                sb.append(",")
            }
        }
        val attrs: HashMap<String, String> = HashMap<String, String>()
        attrs.put("deviceType", DeviceInfoEnum.getEnumByValue(productKey).productType)
        attrs.put("multiMode", sb.toString())
        attrs.put("iotId", mDevice.iotId)
        attrs.put("StOvOrderTimer", orderTimer.toString() + "")
        attrs.put("fromId", fromId.toString() + "")
        // Logged whether or not the send succeeds, since the call sits outside the setProperties
        // callback.
        MarsBuriedUtil.instance
            .onEventObjectWithUser(App.getContext(), "SMART_CONTROL_LEFT_START", attrs)
    }

    /**
     * The no-argument variant has no side to name and returns an empty string.
     */
    override fun getBoxDoorName(): String {
        return ""
    }

    /**
     * Each lookup uses a non-null cast, so a missing or differently typed parameter throws here
     * and the proxy is never built.
     */
    init {
        mLStOvOrderTimerImpl = mDevice.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
        mLStOvOperationImpl = mDevice.getParamImpl("LStOvOperation") as LStOvOperationImpl
        mLStOvModeImpl = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
        mLStOvSetTempImpl = mDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
        mLStOvSetTimerImpl = mDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
        mLStOvDoorStateImpl = mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
        mLStOvStateImpl = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
        mRStOvModeImpl = mDevice.getParamImpl("RStOvMode") as RStOvModeImpl
        mRStOvOrderTimerImpl = mDevice.getParamImpl("RStOvOrderTimer") as RStOvOrderTimerImpl
        mRStOvOperationImpl = mDevice.getParamImpl("RStOvOperation") as RStOvOperationImpl
        mRStOvSetTempImpl = mDevice.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl
        mRStOvSetTimerImpl = mDevice.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
        mRStOvDoorStateImpl = mDevice.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
        mRStOvStateImpl = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
        mStatusProperty = mDevice.getDeviceStatusProperty()
        errorCodeImpl = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
        errorCodeShowImpl = mDevice.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
        // BoxStartProxy gets the same product key and device, so delegated starts reach the same
        // device this class writes to.
        mBoxStartProxy = BoxStartProxy(productKey!!, mDevice)

        // Door listeners only forward changes to mListener, passing the business value and
        // description; with no listener set, the change is dropped.
        mLeftDoorListener = object : OnParamChangeListener<DoorStateEnum> {
            override fun onChange(paramName: String, data: DoorStateEnum
            ) {
                mListener?.onLeftDoorStateChange(data.businessValue, data.desc)
            }
        }
        // Registered here and removed in removeListener. A proxy dropped without that call stays
        // attached to both door objects.
        mLStOvDoorStateImpl?.addOnParamChangeListener(mLeftDoorListener!!)
        mRightDoorListener = object : OnParamChangeListener<DoorStateEnum> {
            override fun onChange(paramName: String, data: DoorStateEnum
            ) {
                mListener?.onRightDoorStateChange(data.businessValue, data.desc)
            }
        }
        mRStOvDoorStateImpl?.addOnParamChangeListener(mRightDoorListener!!)
    }
}
