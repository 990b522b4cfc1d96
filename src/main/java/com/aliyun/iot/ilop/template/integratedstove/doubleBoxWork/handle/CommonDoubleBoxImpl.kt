package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle

import android.content.Context
import android.text.TextUtils

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.DoorStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.CookParamStateEnum
import com.aliyun.iot.ilop.device.model.integratedstove.MultiModeEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvOperationEnum
import com.aliyun.iot.ilop.device.model.integratedstove.StOvStateEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LOilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.LStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilBoxStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.OilTempSwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RCookbookNameImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMultiModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RMultiStageStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROilTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvDoorStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvModeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOperationImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvOrderTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvRealTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTempImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvSetTimerLeftImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStOvStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.VoiceSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.uitl.ModeUtils
import com.aliyun.iot.ilop.utils.AppointTimeUtil
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.aliyun.iot.ilop.utils.SpanStringUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.view.toast.ToastHelper

import java.util.HashMap

/**
 * productKey drives every product-specific branch here: isShowAllTemp, isShowVoice,
 * getTopDeviceIcon, the errorCodeService, and every ModeUtils lookup of mode type, description and
 * sub-level. The class is open, so a subclass can override any of these per product.
 */
open class CommonDoubleBoxImpl(val productKey: String, val mDevice: CommonMarsDevice) : IDoubleBoxProxy {
    /**
     * These four handles start null and are fetched on the first leftStateChange or
     * rightStateChange, then reused on later refreshes. The handles below are instead fetched once
     * in the constructor.
     */
    private var cookBookName: LCookbookNameImpl? = null
    private var rCookBookName: RCookbookNameImpl? = null
    private var multiModeImpl: LMultiModeImpl? = null
    private var rMultiModeImpl: RMultiModeImpl? = null
    /**
     * Each left-side handle is looked up by its exact property name and narrowed with an `as`
     * cast, so construction fails if the device returns an object of another type for that name.
     */
    private val lstOvOrderTimerLeft = mDevice.getParamImpl("LStOvOrderTimerLeft") as LStOvOrderTimerLeftImpl
    private val lstOvSetTimer = mDevice.getParamImpl("LStOvSetTimer") as LStOvSetTimerImpl
    private val lstOvSetTemp = mDevice.getParamImpl("LStOvSetTemp") as LStOvSetTempImpl
    private val lstOvMode = mDevice.getParamImpl("LStOvMode") as LStOvModeImpl
    private val lstOvState = mDevice.getParamImpl("LStOvState") as LStOvStateImpl
    private val lstOvOrderTimer = mDevice.getParamImpl("LStOvOrderTimer") as LStOvOrderTimerImpl
    private val lstOvDoorState = mDevice.getParamImpl("LStOvDoorState") as LStOvDoorStateImpl
    private val lstOvOperation = mDevice.getParamImpl("LStOvOperation") as LStOvOperationImpl
    private val lstOvRealTemp = mDevice.getParamImpl("LStOvRealTemp") as LStOvRealTempImpl
    private val lstOvSetTimerLeft = mDevice.getParamImpl("LStOvSetTimerLeft") as LStOvSetTimerLeftImpl

    /**
     * The right-side handles mirror the left set name for name, with the R prefix; the send*Right
     * methods and rightStateChange read only these.
     */
    private val rstOvMode = mDevice.getParamImpl("RStOvMode") as RStOvModeImpl
    private val rstOvOrderTimerLeft = mDevice.getParamImpl("RStOvOrderTimerLeft") as RStOvOrderTimerLeftImpl
    private val rstOvSetTimer = mDevice.getParamImpl("RStOvSetTimer") as RStOvSetTimerImpl
    private val rstOvSetTemp = mDevice.getParamImpl("RStOvSetTemp") as RStOvSetTempImpl
    private val rstOvState = mDevice.getParamImpl("RStOvState") as RStOvStateImpl
    private val rstOvOrderTimer = mDevice.getParamImpl("RStOvOrderTimer") as RStOvOrderTimerImpl
    private val rstOvDoorState = mDevice.getParamImpl("RStOvDoorState") as RStOvDoorStateImpl
    private val rstOvOperation = mDevice.getParamImpl("RStOvOperation") as RStOvOperationImpl
    private val rstOvRealTemp = mDevice.getParamImpl("RStOvRealTemp") as RStOvRealTempImpl
    private val rstOvSetTimerLeft = mDevice.getParamImpl("RStOvSetTimerLeft") as RStOvSetTimerLeftImpl

    /**
     * Read by getOilState through its business value.
     */
    private val mOilBoxState = mDevice.getParamImpl("OilBoxState") as OilBoxStateImpl

    /**
     * The right oil temperature backs getStoveTemp and the left one backs getLeftStoveTemp;
     * neither is part of the centre display refresh.
     */
    private val mRightOilTempImpl = mDevice.getParamImpl("ROilTemp") as ROilTempImpl
    private val mLeftOilTempImpl = mDevice.getParamImpl("LOilTemp") as LOilTempImpl
    /**
     * Declared nullable, so getStoveTempSwitch falls back to false when there is no handle or
     * state.
     */
    private var mOilTempSwitchImpl: OilTempSwitchImpl? = mDevice.getParamImpl("OilTempSwitch") as OilTempSwitchImpl
    /**
     * May be null, which the code checks everywhere. When it is null, the offline guard in each
     * send* method never trips, no status listener is added, and getStatus returns false.
     */
    private var mStatusProperty = mDevice.getDeviceStatusProperty()
    /**
     * Its state is the error code handed to errorCodeService for the steam and roast checks; 0 is
     * passed when the handle or state is null.
     */
    private var errorCodeImpl: ErrorCodeImpl? = mDevice.getParamImpl("ErrorCode") as ErrorCodeImpl
    private var voiceSwitchImpl: VoiceSwitchImpl? = mDevice.getParamImpl("VoiceSwitch") as VoiceSwitchImpl
    /**
     * Built once from productKey and the product model that BindDeviceHelper holds for this iotId,
     * or an empty model when no device info is found. The same model lookup is repeated in each
     * method that calls ModeUtils.
     */
    private var errorCodeService: ErrorCodeServiceImpl? =
        ErrorCodeServiceImpl(
            productKey,
            BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: "")

    /**
     * Set by notifyShowState and read on every refresh, so a listener set later still receives the
     * next change; while it is null, refreshes compute their values but show nothing.
     */
    private var centerChangeListener: OnCenterShowChangeListener? = null

    /**
     * Assigned only in initListener, so calling removeListener first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var devicePropertiesChangeListener: OnDevicePropertiesChangeListener
    private var deviceChangeListener: OnDeviceChangeListener? = null
    /**
     * Set by listenerVoiceState and attached to voiceSwitchImpl only inside initListener;
     * replacing it afterwards leaves the old listener attached.
     */
    private var onVoiceStateChangeListener: OnParamChangeListener<SwitchEnum>? = null;
    /**
     * Holds the status listener created in initListener, so that removeListener can detach the
     * same instance and then clear it.
     */
    private var statusChangeListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * Meant to be paired with removeListener. A second call replaces
     * devicePropertiesChangeListener with a new object, and removeListener then detaches only that
     * latest one.
     */
    override fun initListener() {
        devicePropertiesChangeListener = object : OnDevicePropertiesChangeListener {
            // The device-level listener is told first, then the left and right centre text is
            // rebuilt. The same order is used in initProxy.
            override fun onChange() {
                deviceChangeListener?.onChange()
                leftStateChange()
                rightStateChange()

            }
        }
        mDevice.addDevicePropertiesListener(devicePropertiesChangeListener)

        // The var field is copied to a local so Kotlin can smart-cast it to non-null for the add
        // call.
        val voiceListener = onVoiceStateChangeListener
        if (voiceListener != null) {
            voiceSwitchImpl?.addOnParamChangeListener(voiceListener)
        }

        // A status change only notifies deviceChangeListener and does not rebuild the centre text;
        // property changes do both.
        if (mStatusProperty != null) {
            // This listener object is kept in a field so removeListener can detach it.
            val statusListener = object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    deviceChangeListener?.onChange()
                }

            }
            statusChangeListener = statusListener
            mStatusProperty?.addOnParamChangeListener(statusListener)
        }
    }

    /**
     * Detaches everything initListener attached, using the same listener instances, since removal
     * needs the object that was added.
     */
    override fun removeListener() {
        mDevice.removeDevicePropertiesListener(devicePropertiesChangeListener)
        val voiceListener = onVoiceStateChangeListener
        if (voiceListener != null) {
            voiceSwitchImpl?.removeOnParamChangeListener(voiceListener)
        }
        // Clearing the field after detaching makes a repeated removeListener skip the status
        // removal.
        val statusListener = statusChangeListener
        if (statusListener != null) {
            mStatusProperty?.removeOnParamChangeListener(statusListener)
            statusChangeListener = null
        }
    }

    /**
     * Stored only. It is invoked on each property or status change and once by initProxy.
     */
    override fun setOnDeviceListener(listener: OnDeviceChangeListener) {
        deviceChangeListener = listener
    }

    /**
     * Pushes the current state to the listeners once without waiting for a device change, so a
     * freshly opened screen shows the current state.
     */
    override fun initProxy() {
        deviceChangeListener?.onChange()
        leftStateChange()
        rightStateChange()
    }

    /**
     * Always true: every handle this class depends on is either fetched in the constructor or
     * fetched lazily on refresh.
     */
    override fun hasInit(): Boolean {
        return true
    }

    /**
     * Reports both stove displays as hidden with empty text, whatever the product or property
     * values.
     */
    override fun initStoveShow(stoveInit: OnStoveTempInitListener) {
        stoveInit.onStoveShowInit(false, false, "", "")
    }


    /**
     * Returns the live left state enum; isLeftRunning and isLeftWaiting classify the same value.
     */
    override fun getLeftRunState(): StOvStateEnum {
        return lstOvState.state
    }


    /**
     * True only for the two product keys named here; every other product gets false.
     */
    override fun isShowAllTemp(): Boolean {
        return productKey == DeviceInfoEnum.X8GCZ01.productKey || productKey == DeviceInfoEnum.E70BCZ01.productKey
    }

    /**
     * Left oil temperature as the raw Int state, with no unit conversion.
     */
    override fun getLeftStoveTemp(): Int {
        return mLeftOilTempImpl.state
    }

    /**
     * Voice controls are offered only for the two product keys named here.
     */
    override fun isShowVoice(): Boolean {
        return productKey == DeviceInfoEnum.F59BCZ01.productKey || productKey == DeviceInfoEnum.F59BC01.productKey
    }

    /**
     * Uses the boolean business value of the oil-box enum.
     */
    override fun getOilState(): Boolean {
        return mOilBoxState.state.businessValue
    }

    /**
     * Uses a whitelist of five states. APPOINT_PAUSE, AWAIT, COMPLETE and any state not listed
     * count as not running. isRightRunning instead counts everything except AWAIT and COMPLETE.
     */
    override fun isLeftRunning(): Boolean {
        val leftState = lstOvState.state

        // Identity comparison on enum constants gives the same result as ==, because each constant
        // is a single instance.
        return leftState === StOvStateEnum.PREHEATING || leftState === StOvStateEnum.PAUSE || leftState === StOvStateEnum.PREHEATING_PAUSE || leftState === StOvStateEnum.RUNNING || leftState === StOvStateEnum.APPOINTMENT
    }

    /**
     * True only for AWAIT; COMPLETE is neither waiting nor running on the left.
     */
    override fun isLeftWaiting(): Boolean {
        return lstOvState.state === StOvStateEnum.AWAIT
    }

    /**
     * Stores the listener only and does not refresh at once; call initProxy afterwards to fill the
     * display right away.
     */
    override fun notifyShowState(listener: OnCenterShowChangeListener) {
        centerChangeListener = listener
    }

    /**
     * Returns the live right state enum, which may be one of the right-only states such as
     * REFRIGERATION or HEAT_DISSIPATION.
     */
    override fun getRightRunState(): StOvStateEnum {
        return rstOvState.state
    }

    /**
     * Despite the generic name, this returns the right oil temperature.
     */
    override fun getStoveTemp(): Int {
        return mRightOilTempImpl.state
    }


    /**
     * Uses a blacklist: any state other than AWAIT and COMPLETE counts as running, including
     * HEAT_DISSIPATION, REFRIGERATION and APPOINT_PAUSE.
     */
    override fun isRightRunning(): Boolean {
        val rightState = rstOvState.state


        return rightState !== StOvStateEnum.AWAIT && rightState !== StOvStateEnum.COMPLETE
    }

    /**
     * True only for AWAIT, so COMPLETE on the right is neither waiting nor running.
     */
    override fun isRightWaiting(): Boolean {
        return rstOvState.state === StOvStateEnum.AWAIT
    }

    /**
     * False when the handle or its state is null, otherwise the switch's business value.
     */
    override fun getStoveTempSwitch(): Boolean {
        return mOilTempSwitchImpl?.state?.businessValue ?: false
    }

    /**
     * 启动后回调
     */
    override fun sendLeftStart(
        listener: OnDeviceActionListener?
    ) {
        // Failure codes used by the send* methods: 1 offline, 4 mode blocked by the error code, 3
        // or 4 door open, and 5 when setProperties reports failure. A null status (no status
        // property) passes this guard.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            // When listener is null, the elvis branch shows the same message as a toast. Every
            // local refusal in these methods follows this pattern.
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }

            return
        }
        // A null mode becomes 0. ModeUtils maps the value, together with productKey and product
        // model, to a cook type. Only STEAM, ROAST and STEAMANDROAST are checked against the error
        // code; any other type skips straight to the door check.
        val modeValue = lstOvMode.state?.value ?: 0
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        var modeTypeById = ModeUtils.getModeTypeById(productKey, modeValue, string)

        if (modeTypeById == CookParamStateEnum.STEAM) {
            // The `?: true` default means that without an errorCodeService the mode counts as
            // enabled; a missing error code is passed as 0.
            val boolean = errorCodeService?.isLeftSteamEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        } else if (modeTypeById == CookParamStateEnum.ROAST) {
            // Roast modes are gated by a separate left-side check on the same error code, so a
            // code can block roasting while still allowing steaming.
            val boolean = errorCodeService?.isLeftRoastEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        } else if (modeTypeById == CookParamStateEnum.STEAMANDROAST) {
            // Combined modes use their own check rather than the steam and roast checks together.
            val boolean = errorCodeService?.isLeftSteamAndRoastEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        }

        // The door is checked only after the mode check passes, so a blocked mode with the door
        // open reports code 4, not 3.
        val state = lstOvDoorState.state
        if (state === DoorStateEnum.OPEN) {
            listener?.let {
                listener.onActionFail(
                    3,
                    App.getString(R.string.device_start_left_door_open_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_left_door_open_tips))
            }
            return
        }
        // Only the operation property is written. The mode, temperature and timer already on the
        // device are what RUN_NOW starts with.
        val param: MutableMap<String, Any> = HashMap()
        param["LStOvOperation"] = StOvOperationEnum.RUN_NOW.value


        // The callback maps the boolean result to success or code 5; issuedParameters is not read.
        // Either way the display updates only when the device later reports new property values.
        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }

    }

    /**
     * 停止后回调
     */
    override fun sendLeftCancel(
        context: Context,
        listener: OnDeviceActionListener?
    ) {
        // Cancel is guarded by the online check alone: no mode or door check, so it can always be
        // sent while the device is not offline.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }

        // CANCEL needs no mode value, unlike START in sendLeftContinue.
        val param: MutableMap<String, Any> = HashMap()
        param["LStOvOperation"] = StOvOperationEnum.CANCEL.value
        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }


    }

    /**
     * 暂停后接口
     */
    override fun sendLeftPause(
        listener: OnDeviceActionListener?
    ) {
        // Pause checks online status and the mode error code but not the door state.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }
        // Same mode classification as sendLeftStart, so a fault that blocks the current mode also
        // blocks pausing it.
        val modeValue = lstOvMode.state?.value ?: 0
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        var modeTypeById = ModeUtils.getModeTypeById(productKey, modeValue, string)

        if (modeTypeById == CookParamStateEnum.STEAM) {
            val boolean = errorCodeService?.isLeftSteamEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        } else if (modeTypeById == CookParamStateEnum.ROAST) {
            val boolean = errorCodeService?.isLeftRoastEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        } else if (modeTypeById == CookParamStateEnum.STEAMANDROAST) {
            val boolean = errorCodeService?.isLeftSteamAndRoastEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        }

        // Sends only PAUSE for the left operation; the right side is untouched.
        val param: MutableMap<String, Any> = HashMap()
        param["LStOvOperation"] = StOvOperationEnum.PAUSE.value

        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }
    }

    /**
     * 继续后回调
     */
    override fun sendLeftContinue(
        context: Context,
        listener: OnDeviceActionListener?
    ) {
        // Runs the same three checks as sendLeftStart, in the same order: offline, mode error,
        // door.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }
        // The mode is read again here, not cached, so the check reflects the mode at the moment
        // Continue is pressed.
        val modeValue = lstOvMode.state?.value ?: 0
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        var modeTypeById = ModeUtils.getModeTypeById(productKey, modeValue, string)
        if (modeTypeById == CookParamStateEnum.STEAM) {
            val boolean = errorCodeService?.isLeftSteamEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        } else if (modeTypeById == CookParamStateEnum.ROAST) {
            val boolean = errorCodeService?.isLeftRoastEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        } else if (modeTypeById == CookParamStateEnum.STEAMANDROAST) {
            val boolean = errorCodeService?.isLeftSteamAndRoastEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        }
        // Unlike sendLeftStart, an open door here is reported with code 4, the same code as a mode
        // error.
        val state = lstOvDoorState.state
        if (state === DoorStateEnum.OPEN) {
            listener?.let {
                listener.onActionFail(
                    4,
                    App.getString(R.string.device_start_left_door_open_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_left_door_open_tips))
            }
            return
        }
        // Continue writes START together with the current left mode value. Unlike the mode read
        // above, this read has no null fallback.
        val param: MutableMap<String, Any> = HashMap()
        param["LStOvOperation"] = StOvOperationEnum.START.value
        param["LStOvMode"] = lstOvMode.state.value
        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }
    }

    /**
     * 启动后接口
     */
    override fun sendRightStart(
        listener: OnDeviceActionListener?
    ) {
        // The right-side commands mirror the left ones but differ in the checks they run.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }
        // The right mode is classified the same way as the left, but only STEAM is gated by the
        // error code. ROAST and STEAMANDROAST on the right go straight to the door check.
        val modeValue = rstOvMode.state?.value ?: 0
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        val modeTypeById = ModeUtils.getModeTypeById(productKey, modeValue, string)
        if (modeTypeById == CookParamStateEnum.STEAM) {
            // Same `?: true` default as the left checks: a missing service counts as enabled and a
            // missing code is passed as 0.
            if (!(errorCodeService?.isRightSteamEnable(errorCodeImpl?.state ?: 0) ?: true)) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        }
        // An open right door on start reports code 3 with the right-door message.
        val state = rstOvDoorState.state
        if (state === DoorStateEnum.OPEN) {
            listener?.let {
                listener.onActionFail(
                    3,
                    App.getString(R.string.device_start_right_door_open_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_right_door_open_tips))
            }
            return
        }
        // RUN_NOW goes to the right operation property only, so a running left side is not
        // affected.
        val param: MutableMap<String, Any> = HashMap()
        param["RStOvOperation"] = StOvOperationEnum.RUN_NOW.value

        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }
    }

    /**
     * 停止后回调
     */
    override fun sendRightCancel(
        context: Context,
        listener: OnDeviceActionListener?
    ) {
        // As on the left, cancel checks only the online status.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }
        // CANCEL is sent without a mode value.
        val param: MutableMap<String, Any> = HashMap()
        param["RStOvOperation"] = StOvOperationEnum.CANCEL.value
        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }


    }

    /**
     * 暂停后接口
     */
    override fun sendRightPause(
        listener: OnDeviceActionListener?
    ) {
        // Pause on the right checks the steam error code but not the door.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }

        // Only STEAM modes are gated here; any other type of right mode can be paused even when
        // the error code flags a fault.
        val modeValue = rstOvMode.state?.value ?: 0
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        val modeTypeById = ModeUtils.getModeTypeById(productKey, modeValue, string)
        if (modeTypeById == CookParamStateEnum.STEAM) {
            if (!(errorCodeService?.isRightSteamEnable(errorCodeImpl?.state ?: 0) ?: true)) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        }
        // Sends only PAUSE for the right operation.
        val param: MutableMap<String, Any> = HashMap()
        param["RStOvOperation"] = StOvOperationEnum.PAUSE.value

        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }
    }

    /**
     * 继续后回调
     */
    override fun sendRightContinue(
        context: Context,
        listener: OnDeviceActionListener?
    ) {
        // Continue on the right repeats the start checks, with the steam error check and door
        // check in the same order.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }
        // Only a STEAM classification triggers the error check; every other type skips it.
        val modeValue = rstOvMode.state?.value ?: 0
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        val modeTypeById = ModeUtils.getModeTypeById(productKey, modeValue, string)
        if (modeTypeById == CookParamStateEnum.STEAM) {
            val boolean = errorCodeService?.isRightSteamEnable(errorCodeImpl?.state ?: 0) ?: true
            if (!boolean) {
                listener?.let {
                    listener.onActionFail(
                        4,
                        App.getString(R.string.device_start_error_tips)
                    )
                } ?: let {
                    ToastHelper.toast(App.getString(R.string.device_start_error_tips))
                }
                return
            }
        }
        // An open door here reports code 4, while sendRightStart uses 3 for the same condition.
        val state = rstOvDoorState.state
        if (state === DoorStateEnum.OPEN) {
            listener?.let {
                listener.onActionFail(
                    4,
                    App.getString(R.string.device_start_right_door_open_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_right_door_open_tips))
            }
            return
        }
        // START is sent together with the current right mode value, as in sendLeftContinue.
        val param: MutableMap<String, Any> = HashMap()
        param["RStOvOperation"] = StOvOperationEnum.START.value
        param["RStOvMode"] = rstOvMode.state.value
        mDevice.setProperties(
            param
        ) { result, issuedParameters ->
            if (result) {
                listener?.onActionSuccess()
            } else {
                listener?.onActionFail(
                    5,
                    "操作下发失败"
                )
            }
        }
    }

    /**
     * 停止后设置
     */
    override fun sendEnsure(listener: OnDeviceActionListener?) {
        // Confirms a finished cook on each side whose state is COMPLETE. If both sides are
        // complete, two separate writes go out and the listener can be called twice. If neither is
        // complete, nothing is sent and the listener is never called.
        val statusProperty: StatusEnum? = mStatusProperty?.state
        if (statusProperty == StatusEnum.OFFLINE) {
            listener?.let {
                listener.onActionFail(
                    1,
                    App.getString(R.string.device_start_offline_tips)
                )
            } ?: let {
                ToastHelper.toast(App.getString(R.string.device_start_offline_tips))
            }
            return
        }
        // Both states are read before any write, so the first write cannot change which side gets
        // confirmed.
        val leftRunState = lstOvState.state
        val rightRunState = rstOvState.state

        // 烹饪完成时下发确认完成
        if (leftRunState === StOvStateEnum.COMPLETE) {
            val param: MutableMap<String, Any> = HashMap()
            param["LStOvOperation"] = StOvOperationEnum.COMFIRM_COMPLETE.value
            mDevice.setProperties(
                param
            ) { result, issuedParameters ->
                if (result) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(
                        5,
                        "操作下发失败"
                    )
                }
            }
        }
        // Checked independently of the left branch, with no else, so the right confirmation is
        // sent even if the left write is still in flight.
        if (rightRunState === StOvStateEnum.COMPLETE) {
            val param: MutableMap<String, Any> = HashMap()
            param["RStOvOperation"] = StOvOperationEnum.COMFIRM_COMPLETE.value
            mDevice.setProperties(
                param
            ) { result, issuedParameters ->
                if (result) {
                    listener?.onActionSuccess()
                } else {
                    listener?.onActionFail(
                        5,
                        "操作下发失败"
                    )
                }
            }
        }
    }

    /**
     * 根据左灶运行状态刷新中间的显示内容
     */
    private fun leftStateChange() {
        // Builds the left centre text from the current left properties. Example: 25 minutes of set
        // time left gives time = "25分钟".
        val leftState = lstOvState.state
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        val time = lstOvSetTimerLeft.state.toString() + "分钟"
        val leftOrderTime = lstOvOrderTimerLeft.state

        // The base name is the mode description from ModeUtils. If ModeUtils also names a
        // sub-level property for this mode and that property holds an Int, the level is appended.
        // Example: description "A" and level 2 give "A-2档"; a non-Int value leaves the name
        // unchanged.
        var cookbookName = ModeUtils.getModeDescById(productKey, lstOvMode.state.value, string)
        val temp = lstOvSetTemp.state
        val timer = lstOvSetTimer.state
        val realTemp = lstOvRealTemp?.state
        var subLevelName: String? = ModeUtils.getModeSubLevelName(productKey, lstOvMode.state.value)
        if (!TextUtils.isEmpty(subLevelName)) {
            // TextUtils.isEmpty returns true for null, so the `!!` here runs only on a non-empty
            // name.
            val state = mDevice.getParamImpl(subLevelName!!).state
            if (state is Int) {
                cookbookName = "$cookbookName-${state}档"
            }
        }
        // Fetched once and then reused by later refreshes, together with multiModeImpl below.
        if (cookBookName == null) {
            cookBookName = mDevice.getParamImpl("LCookbookName") as LCookbookNameImpl
        }
        if (multiModeImpl == null) {
            multiModeImpl = mDevice.getParamImpl("LMultiMode") as LMultiModeImpl
        }
        // The device's own recipe name is shown only in smart-cook multi mode when it is
        // non-empty; in every other case the mode-derived name built above is used.
        var cookName = cookBookName?.state
        val multiMode = multiModeImpl?.state
        if (MultiModeEnum.MODE_COOK_SMART_COOK != multiMode || TextUtils.isEmpty(cookName)) {
            cookName = cookbookName
        }

        // Stage progress is read only in multi-cook or smart-cook mode. A count of 0 is treated as
        // no stages. ParamUnInitException is caught and printed, so the display still updates with
        // null stage data.
        var multiStageState: MultiStageStateProp? = null //复用 单开滚动的提示
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiMode || MultiModeEnum.MODE_COOK_SMART_COOK == multiMode) {
            try {
                multiStageState = (mDevice.getParamImpl("LMultiStageState") as LMultiStageStateImpl).state
                if (multiStageState?.cnt == 0) {
                    multiStageState = null
                }
            } catch (e: ParamUnInitException) {
                e.printStackTrace()
            }
        }

        // The first argument is true only for AWAIT and COMPLETE, which send the state description
        // with empty fields and no stage. States not listed reach the empty else branch and send
        // nothing, so the display keeps its previous content. Example: set temperature 200 and
        // timer 30 give "200℃ 30分" for the busy states.
        when (leftState) {
            StOvStateEnum.RUNNING -> {
                val temp = "${temp}℃ ${timer}分"
                centerChangeListener?.onLeftChange(false, leftState.desc, time, cookName ?: "", temp, leftState.desc, multiStageState)
            }
            StOvStateEnum.AWAIT -> {
                centerChangeListener?.onLeftChange(true, "", leftState.desc, "", "", leftState.desc, null)
            }
            StOvStateEnum.COMPLETE -> {
                centerChangeListener?.onLeftChange(true, "", leftState.desc, "", "", leftState.desc, null)
            }
            // While preheating, the second argument is empty and the state description takes the
            // time slot, since there is no remaining time to show yet.
            StOvStateEnum.PREHEATING -> {
                val temp = "${temp}℃ ${timer}分"
                val camelString = SpanStringUtil.camelString(realTemp.toString(), 29, 17)
                centerChangeListener?.onLeftChange(false, "", leftState.desc, cookName ?: "", temp, leftState.desc, multiStageState)
            }
            StOvStateEnum.PREHEATING_PAUSE -> {
                val temp = "${temp}℃ ${timer}分"
                val camelString = SpanStringUtil.camelString(realTemp.toString(), 29, 17)
                centerChangeListener?.onLeftChange(false, leftState.desc, time, cookName ?: "", temp, leftState.desc, multiStageState)
            }
            // Appointment states show the remaining order time formatted by AppointTimeUtil
            // instead of the remaining cook time.
            StOvStateEnum.APPOINTMENT -> {
                val temp = "${temp}℃ ${timer}分"
                val appointTimeFormat = AppointTimeUtil.appointTimeFormat(leftOrderTime)
                centerChangeListener?.onLeftChange(false, leftState.desc, appointTimeFormat, cookName ?: "", temp, leftState.desc, multiStageState)
            }
            // Pause shows the same fields as RUNNING.
            StOvStateEnum.PAUSE -> {
                val temp = "${temp}℃ ${timer}分"
                centerChangeListener?.onLeftChange(false, leftState.desc, time, cookName ?: "", temp, leftState.desc, multiStageState)
            }
            // Appointment pause still shows the formatted remaining order time.
            StOvStateEnum.APPOINT_PAUSE -> {
                val temp = "${temp}℃ ${timer}分"
                val appointTimeFormat = AppointTimeUtil.appointTimeFormat(leftOrderTime)
                centerChangeListener?.onLeftChange(false, leftState.desc, appointTimeFormat, cookName ?: "", temp, leftState.desc, multiStageState)
            }
            else -> {
            }
        }
    }

    /**
     * Mirrors leftStateChange for the right side, but without the sub-level suffix on the mode
     * name. It also handles the right-only refrigeration, fresh-appointment and heat-dissipation
     * states.
     */
    private fun rightStateChange() {
        val string: String = BindDeviceHelper.get().getDeviceInfoByIotId(mDevice.iotId)?.deviceInfo?.productModel ?: ""
        val cookbookName = ModeUtils.getModeDescById(productKey, rstOvMode.state.value, string)
        val rightState = rstOvState.state
        val time = rstOvSetTimerLeft.state.toString() + "分钟"
        // Despite its name, leftOrderTime holds the right side's remaining order time and feeds
        // the appointment branches below.
        val leftOrderTime = rstOvOrderTimerLeft.state
        val temp = rstOvSetTemp.state
        val timer = rstOvSetTimer.state
        val realTemp = rstOvRealTemp?.state
        // Fetched lazily on the first refresh and cached, as on the left.
        if (rMultiModeImpl == null) {
            rMultiModeImpl = mDevice.getParamImpl("RMultiMode") as RMultiModeImpl
        }
        if (rCookBookName == null) {
            rCookBookName = mDevice.getParamImpl("RCookbookName") as RCookbookNameImpl
        }
        // Same rule as the left side: the recipe name is used only in smart-cook mode when
        // non-empty, otherwise the mode description.
        var cookName = rCookBookName?.state
        val multiMode = rMultiModeImpl?.state
        if (MultiModeEnum.MODE_COOK_SMART_COOK != multiMode || TextUtils.isEmpty(cookName)) {
            cookName = cookbookName
        }

        // Same stage rules as the left: only in multi-cook or smart-cook mode, a count of 0
        // becomes null, and an uninitialised parameter leaves it null.
        var multiStageState: MultiStageStateProp? = null //复用 单开滚动的提示
        if (MultiModeEnum.MODE_COOK_MULTI_COOK == multiMode || MultiModeEnum.MODE_COOK_SMART_COOK == multiMode) {
            try {
                multiStageState = (mDevice.getParamImpl("RMultiStageState") as RMultiStageStateImpl).state
                if (multiStageState?.cnt == 0) {
                    multiStageState = null
                }
            } catch (e: ParamUnInitException) {
                e.printStackTrace()
            }
        }
        when (rightState) {
            // REFRIGERATION is shown with the same fields as RUNNING.
            StOvStateEnum.RUNNING, StOvStateEnum.REFRIGERATION -> {
                val temp = "${temp}℃ ${timer}分"
                centerChangeListener?.onRightChange(false, rightState.desc, time, cookName ?: "", temp, rightState.desc, multiStageState)
            }
            // Idle states send the idle flag and the state description only.
            StOvStateEnum.AWAIT -> {
                centerChangeListener?.onRightChange(true, "", rightState.desc, "", "", rightState.desc, null)
            }
            StOvStateEnum.COMPLETE -> {
                centerChangeListener?.onRightChange(true, "", rightState.desc, "", "", rightState.desc, null)
            }
            // As on the left, preheating leaves the second argument empty and shows the state
            // description in the time slot.
            StOvStateEnum.PREHEATING -> {
                val temp = "${temp}℃ ${timer}分"
                val camelString = SpanStringUtil.camelString(realTemp.toString(), 29, 17)
                centerChangeListener?.onRightChange(false, "", rightState.desc, cookName ?: "", temp, rightState.desc, multiStageState)
            }
            // The three pause variants all show the remaining set time like RUNNING; only the
            // description passed along differs.
            StOvStateEnum.REFRIGERATION_PAUSE, StOvStateEnum.FRESH_APPOINTMENT_PAUSE, StOvStateEnum.PAUSE -> {
                val temp = "${temp}℃ ${timer}分"
                centerChangeListener?.onRightChange(false, rightState.desc, time, cookName ?: "", temp, rightState.desc, multiStageState)
            }
            StOvStateEnum.PREHEATING_PAUSE -> {
                val temp = "${temp}℃ ${timer}分"
                val camelString = SpanStringUtil.camelString(realTemp.toString(), 29, 17)
                centerChangeListener?.onRightChange(false, rightState.desc, time, cookName ?: "", temp, rightState.desc, multiStageState)
            }
            // FRESH_APPOINTMENT is shown like an ordinary appointment, with the formatted
            // remaining order time.
            StOvStateEnum.APPOINTMENT, StOvStateEnum.FRESH_APPOINTMENT -> {
                val temp = "${temp}℃ ${timer}分"
                val appointTimeFormat = AppointTimeUtil.appointTimeFormat(leftOrderTime)
                centerChangeListener?.onRightChange(false, rightState.desc, appointTimeFormat, cookName ?: "", temp, rightState.desc, multiStageState)
            }
            // APPOINT_PAUSE keeps the appointment countdown text.
            StOvStateEnum.APPOINT_PAUSE -> {
                val temp = "${temp}℃ ${timer}分"
                val appointTimeFormat = AppointTimeUtil.appointTimeFormat(leftOrderTime)
                centerChangeListener?.onRightChange(false, rightState.desc, appointTimeFormat, cookName ?: "", temp, rightState.desc, multiStageState)
            }
            // Heat dissipation uses a separate callback that carries only the idle flag and the
            // state description.
            StOvStateEnum.HEAT_DISSIPATION -> {
                centerChangeListener?.onRightTempDown(false, rightState.desc)//灶头执行的是单独的
            }
            else -> {
            }
        }
    }


    /**
     * Writes the raw switch value and leaves the result to the panel callback. Unlike the cook
     * commands there is no offline check and no toast.
     */
    override fun sendVoiceState(i: Int, sendResultCallback: IPanelCallback) {
        val param = HashMap<String, Any>()
        param["VoiceSwitch"] = i
        mDevice.setProperties(param, sendResultCallback)
    }

    /**
     * Stored only; initListener attaches it to voiceSwitchImpl, so it has to be set before that
     * call to take effect.
     */
    override fun listenerVoiceState(listener: OnParamChangeListener<SwitchEnum>) {
        onVoiceStateChangeListener = listener
    }

    /**
     * Defaults to true when the voice handle or its state is null.
     */
    override fun getVoiceState(): Boolean {
        return voiceSwitchImpl?.state?.businessValue ?: true
    }

    /**
     * Each known product key maps to its own top icon; any other key gets the generic state icon.
     */
    override fun getTopDeviceIcon(): Int {
        return if (productKey == DeviceInfoEnum.X8GCZ01.productKey) {
            R.drawable.device_icon_top_x8gcz01
        } else if (productKey == DeviceInfoEnum.E70BCZ01.productKey) {
            R.drawable.device_icon_top_e70bcz01
        } else if (productKey == DeviceInfoEnum.X5BCZ03.productKey) {
            R.drawable.device_icon_top_x5bcz03
        } else if (productKey == DeviceInfoEnum.F59BCZ01.productKey) {
            R.drawable.device_icon_top_f59bcz01
        } else if (productKey == DeviceInfoEnum.ET50BCZ.productKey) {
            R.drawable.device_icon_top_et50bcz
        } else if (productKey == DeviceInfoEnum.T70BCZ01.productKey) {
            R.drawable.device_icon_top_t70bcz01
        } else {
            R.drawable.device_icon_top_state
        }
    }

    /**
     * Returns the enable flag of the current status enum, or false when there is no status
     * property or no state.
     */
    override fun getStatus(): Boolean {
        return mStatusProperty?.state?.enable ?: false
    }
}
