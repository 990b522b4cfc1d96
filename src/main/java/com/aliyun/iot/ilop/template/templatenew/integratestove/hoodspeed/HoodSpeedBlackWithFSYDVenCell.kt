/*
 * Shows a range-hood fan-speed tile in a Tangram list for an integrated stove that has a
 * smart-smoke switch and a smart-ventilation status. cellInited reads the product info, the
 * "params" JSON and the margin padding from the cell. postBindView then looks up the device,
 * builds a CommonHoodSpeedBlackImpl and resolves the smart-smoke, smart-ventilation and SysPower
 * properties. It attaches change listeners to each of these, and every listener posts
 * showWithStatusAndRunstate, which picks the speed entry and colour set to draw. postUnBindView
 * detaches those listeners, and a click opens a speed-selection dialog once binding has produced a
 * valid impl.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.CellStateEnum
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SmartVenStatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.SmartVenStatusImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class HoodSpeedBlackWithFSYDVenCell : HoodSpeedBlackView, ITangramViewLifeCycle {
    /**
     * Set in cellInited and required non-null by postBindView; it supplies the property keys,
     * smart-smoke code and colour strings.
     */
    private var params: JSONObject? = null
    private var cornerRadius = 0
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Created only in postBindView, so before binding the redraw falls back to speed 0 and clicks
     * do nothing.
     */
    private var mRangImpl: CommonHoodSpeedBlackImpl? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )


    /**
     * Requires postBindView to have run, because sysPowerImpl is force-unwrapped below. The host
     * context must be a FragmentActivity.
     */
    override fun clickHood() {
        // checkIfValid is compared with true so that a null mRangImpl counts as invalid and no
        // dialog opens.
        if (mRangImpl?.checkIfValid() == true) {
            val dialogSpeedBlack = SelectRangeHoodBlackWithFSYDDialog()
            dialogSpeedBlack.setHoodList(mProductInfo?.hoodList ?: ArrayList())
            params?.let { params ->
                mProductInfo?.let { productInfo ->
                    mDevice?.let { device ->
                        val commonImpl = CommonHoodSpeedBlackImpl(device, params, productInfo)
                        dialogSpeedBlack.setDevice(
                            commonImpl,
                            sysPowerImpl!!,
                            mSmartSmokeSwitchImpl,
                            mSmartSmokeCode
                        )
                    }
                }
            }
            dialogSpeedBlack.showDialog(context as FragmentActivity)
        }
    }


    /**
     * Code 0 maps to DEFAULT and any other code, including null, maps to SELECTED; for example
     * code 3 gives SELECTED.
     */
    fun getCellStateEnum(hoodListEntity: HxrHoodListEntity): CellStateEnum {
        var cellState = CellStateEnum.SELECTED
        when (hoodListEntity.code) {
            0 -> {
                cellState = CellStateEnum.DEFAULT
            }
        }
        return cellState
    }

    /**
     * Returns the first hoodList entry whose code equals speed. A missing or empty list, or no
     * match, yields a new no-argument HxrHoodListEntity, whose code the redraw treats as 0 when
     * null.
     */
    fun getHoodEntity(speed: Int): HxrHoodListEntity {
        var hoodListEntity: HxrHoodListEntity? = null
        mProductInfo?.hoodList?.apply {
            if (size > 0) {
                for (item in this) {
                    if (item.code == speed) {
                        hoodListEntity = item
                        break
                    }
                }
            }
        }
        return hoodListEntity ?: HxrHoodListEntity()
    }

    private var mStatusProperty: StatusPropertyImpl? = null
    private var mSmartSmokeSwitchImpl: BaseProperty<SwitchEnum>? = null
    private var mSmartVenStatusImpl: BaseProperty<SmartVenStatusEnum>? = null
    private var sysPowerImpl: SysPowerImpl? = null

    /**
     * Caches the smart-smoke switch; each redraw overwrites it from the property before using it.
     */
    private var mSmartSmokeSwitchValue = false

    /**
     * The hood-list code shown while smart smoke drives the fan, read from "smartSmokeSwitchId"
     * with a default of 0.
     */
    private var mSmartSmokeCode: Int = 0

    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onSmartSmokeSwitchChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onSmartVenStatusChangeListener: OnParamChangeListener<SmartVenStatusEnum>? = null
    private var onStatusChangeListener: OnParamChangeListener<StatusEnum>? = null

    /**
     * The code last drawn, kept so the speed listener can tell a change into T21 from a repeat
     * report.
     */
    private var lastHoodSpeed: Int = 0


    //展示状态的，状态变化后重绘
    private fun showWithStatusAndRunstate() {
        // Nothing is drawn until the device status property exists and has a state.
        val state = mStatusProperty?.state
        if (null != state) {

            mSmartSmokeSwitchValue = mSmartSmokeSwitchImpl?.state?.businessValue ?: false

            setEnabled(state.enable)
            setClickable(state.enable)

            val smartVenStatusImpl = mSmartVenStatusImpl
            val isSmartVenStatusRunning =
                smartVenStatusImpl?.state == SmartVenStatusEnum.STATUS_RUNNING

            // Precedence is the device's own speed first, then the smart-smoke code when the
            // switch is on and power is on or ventilation is running, and finally code 0 when
            // power is off and ventilation is idle. For example, switch on, SysPower off and
            // ventilation running gives mSmartSmokeCode, while SysPower off with ventilation
            // stopped gives 0 whatever the switch says.
            var hoodEntity = getHoodEntity(mRangImpl?.getHoodSpeed() ?: 0)

            if (mSmartSmokeSwitchValue) {
                //智能烟机开关为on
                if (sysPowerImpl?.state?.businessValue == true || isSmartVenStatusRunning) {
                    //系统开关为on或者排风扇处于工作状态，用智能烟机的档位
                    hoodEntity = getHoodEntity(mSmartSmokeCode)
                }
            }

            // A null power state fails the == false test, so then only the earlier rules decide
            // the entry.
            if (sysPowerImpl?.state?.businessValue == false && !isSmartVenStatusRunning) {
                //系统开关为off且排风扇不在工作，用0档
                hoodEntity =
                    getHoodEntity(0)
            }


            // Must be stored before the speed listener's next callback, which compares against it.
            lastHoodSpeed = hoodEntity.code ?: 0

            setData(hoodEntity)

            // Colours come from params keys: textColorOn/bgColorOn for SELECTED,
            // textColorOff/bgColorOff for DEFAULT and textColorUnable/bgColorUnable with 0.4 alpha
            // when disabled. Missing keys pass an empty string.
            if (state.enable) {//设备可操作，用orginalcolor
                setAlpha(1.0f)
                when (getCellStateEnum(hoodEntity)) {
                    CellStateEnum.SELECTED -> {
                        // The last argument is true only when the smart-ventilation state's raw
                        // value equals 2.
                        refreshUI(
                            mRangImpl?.mUnSelectIcon ?: "",
                            getCellStateEnum(hoodEntity),
                            params?.getString("textColorOn") ?: "",
                            params?.getString("bgColorOn") ?: "",
                            smartVenStatusImpl?.state?.value == 2
                        )
                    }
                    CellStateEnum.DEFAULT -> {
                        refreshUI(
                            mRangImpl?.mUnSelectIcon ?: "",
                            getCellStateEnum(hoodEntity),
                            params?.getString("textColorOff") ?: "",
                            params?.getString("bgColorOff") ?: "",
                            smartVenStatusImpl?.state?.value == 2
                        )
                    }
                    else -> {
                    }
                }
            } else {// 设备处于不可操作状态，用disabledcolor
                // A disabled device always draws the INVALID state with mUnableIcon, whatever
                // speed entry was chosen.
                setAlpha(0.4f)
                refreshUI(
                    mRangImpl?.mUnableIcon ?: "",
                    CellStateEnum.INVALID,
                    params?.getString("textColorUnable") ?: "",
                    params?.getString("bgColorUnable") ?: "",
                    smartVenStatusImpl?.state?.value == 2
                )
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            // Product info comes from the cell's service manager and may be null; postBindView
            // then binds nothing.
            mProductInfo =
                cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Cell extras without a "params" object leave params null, and nothing is bound.
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius =
                cell.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding from itemStyle applies only when the cell style has no "margin" of its own.
            if (cell.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")

                if (itemStyle != null) {
                    val margin =
                        itemStyle.getObject(
                            "margin",
                            object : TypeReference<ArrayList<Int>>() {}
                        ) ?: ArrayList<Int>()
                    // The array is read as top, right, bottom, left. For example [4, 8, 12, 16]
                    // gives left 16dp, top 4dp, right 8dp and bottom 12dp, and arrays of any other
                    // length are ignored.
                    if (margin.isNotEmpty() && margin.size == 4) {
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat()),
                        )
                    }
                }
            }
        }
    }


    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            // The qualified reference reads the view's field from inside the cell's apply scope.
            val params = this@HoodSpeedBlackWithFSYDVenCell.params
            val productInfo = mProductInfo
            // Without both values, no device, impl or listeners are set up, and the tile stays
            // undrawn.
            if (params != null && productInfo != null) {
                mDevice = serviceManager?.getService(
                    CommonMarsDevice::class.java
                )
                val device = mDevice
                if (device != null) {
                    mRangImpl =
                        CommonHoodSpeedBlackImpl(device, params, productInfo)
                    mStatusProperty = device.deviceStatusProperty

                    params.let {
                        // Property keys come from params, so missing keys look up "" and the as?
                        // casts leave the matching property null if the result is not a
                        // BaseProperty.
                        mSmartSmokeCode = it.getInteger("smartSmokeSwitchId") ?: 0

                        val smartSmokeSwitchKey = it.getString("SmartSmokeSwitchKey") ?: ""
                        val smartVenStatusKey = it.getString("SmartVenStatusKey") ?: ""

                        mSmartSmokeSwitchImpl =
                            mDevice?.getParamImpl(smartSmokeSwitchKey) as? BaseProperty<SwitchEnum>
                        mSmartSmokeSwitchValue = mSmartSmokeSwitchImpl?.state?.businessValue ?: false


                        mSmartVenStatusImpl =
                            mDevice?.getParamImpl(smartVenStatusKey) as? BaseProperty<SmartVenStatusEnum>
                        onSmartVenStatusChangeListener = object : OnParamChangeListener<SmartVenStatusEnum> {
                            override fun onChange(paramName: String, data: SmartVenStatusEnum) {
                                // Each callback posts to the view's queue instead of drawing
                                // inside the listener call.
                                post {
                                    showWithStatusAndRunstate()
                                }
                            }
                        }
                        mSmartVenStatusImpl?.addOnParamChangeListener(onSmartVenStatusChangeListener!!)

                        // The device must provide a SysPowerImpl under "SysPower"; this plain cast
                        // throws if it does not.
                        sysPowerImpl = device.getParamImpl("SysPower") as SysPowerImpl
                        //全关闭的，把智能烟机的值也置为false
                        mSmartSmokeSwitchValue =
                            if (sysPowerImpl?.state?.businessValue == true && mSmartSmokeSwitchValue) true else false
                        onSystemPowerChangeListener = object : OnParamChangeListener<SwitchEnum> {
                            override fun onChange(paramName: String, data: SwitchEnum) {
                                post {
                                    showWithStatusAndRunstate()
                                }
                            }
                        }
                        sysPowerImpl?.addOnParamChangeListener(onSystemPowerChangeListener!!)

                        onSmartSmokeSwitchChangeListener = object : OnParamChangeListener<SwitchEnum> {
                            override fun onChange(paramName: String, data: SwitchEnum) {
                                // Stores the new switch value before the posted redraw, although
                                // the redraw re-reads the property anyway.
                                mSmartSmokeSwitchValue = data.businessValue
                                post {
                                    showWithStatusAndRunstate()
                                }
                            }
                        }
                        mSmartSmokeSwitchImpl?.addOnParamChangeListener(onSmartSmokeSwitchChangeListener!!)
                    }
                    mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
                        override fun onSpeedChange(isCountDown: Boolean, speed: Int) {
                            post {
                                // The toast fires only when the speed becomes T21 and differs from
                                // the last drawn code, so repeated T21 reports stay quiet. The
                                // redraw that follows updates lastHoodSpeed.
                                if (speed == HoodSpeedEnum.T21.value && speed != lastHoodSpeed) {
                                    ToastHelper.toast("已开启【自动】模式")
                                }
                                showWithStatusAndRunstate()
                            }
                        }
                    })
                    // Delay-time updates are received but not shown by this tile.
                    mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener {
                        override fun onDelayTime(delayTime: Int) {

                        }
                    })
                    // Called after both impl listeners are attached.
                    mRangImpl?.initProxy()


                    onStatusChangeListener = object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            post {
                                showWithStatusAndRunstate()
                            }
                        }
                    }
                    mStatusProperty?.addOnParamChangeListener(onStatusChangeListener!!)
                    // Draws once right away with the current property values, without waiting for
                    // a change event.
                    showWithStatusAndRunstate()
                }
            }
        }
    }


    /**
     * Each listener is removed from the same property it was added to in postBindView. The
     * listener fields keep their objects, and a later bind replaces them.
     */
    override fun postUnBindView(cell: BaseCell?) {
        onSystemPowerChangeListener?.let {
            sysPowerImpl?.removeOnParamChangeListener(it)
        }
        onSmartSmokeSwitchChangeListener?.let {
            mSmartSmokeSwitchImpl?.removeOnParamChangeListener(it)
        }
        onSmartVenStatusChangeListener?.let {
            mSmartVenStatusImpl?.removeOnParamChangeListener(it)
        }
        onStatusChangeListener?.let {
            mStatusProperty?.removeOnParamChangeListener(it)
        }
        // Releases the listeners registered on mRangImpl through listenerHoodSpeed and
        // listenerHoodDelayTime.
        mRangImpl?.let {
            mRangImpl?.releaseListener()
        }
    }
}
