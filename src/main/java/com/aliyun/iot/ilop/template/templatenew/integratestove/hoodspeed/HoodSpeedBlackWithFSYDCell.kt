/*
 * Shows a range-hood speed cell in a Tangram layout and keeps it in step with the device.
 * cellInited reads product info, params, corner radius and padding from the cell. postBindView
 * must run after it, because it returns early without params or product info. postBindView gets
 * the device, builds a CommonHoodSpeedBlackImpl and adds listeners for system power, the smart
 * smoke switch, hood speed and device status. Each listener posts showWithStatusAndRunstate, which
 * picks the hood entry to show and its colors and icon. clickHood opens the selection dialog, and
 * postUnBindView removes the listeners again.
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
import com.tmall.wireless.tangram3.core.service.ServiceManager
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class HoodSpeedBlackWithFSYDCell : HoodSpeedBlackView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    constructor(context: Context,
                attr: AttributeSet?,
                defStyleAttr: Int,
                defStyleRes: Int) : super(context, attr, defStyleAttr, defStyleRes)

    /**
     * Set in cellInited from the cell's service manager; getHoodEntity and the dialog's hood list
     * are resolved from it.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    /**
     * Cell params JSON; holds the color keys, the smart smoke keys and itemStyle.margin read
     * elsewhere in this class.
     */
    private var params: JSONObject? = null

    private var cornerRadius = 0

    /**
     * Created in postBindView; clickHood does nothing while it is null.
     */
    private var mRangImpl: CommonHoodSpeedBlackImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Hood code from params "smartSmokeSwitchId", shown while smart smoke is active; 0 when the
     * key is absent.
     */
    private var mSmartSmokeCode: Int = 0
    private var mSmartSmokeSwitchValue: Boolean = false
    private var mSmartSmokeSwitchImpl: BaseProperty<SwitchEnum>? = null
    private var sysPowerImpl: SysPowerImpl? = null
    /**
     * Code of the entry last passed to setData, so the automatic-mode toast appears only on a
     * change into T21.
     */
    private var lastHoodSpeed: Int = 0
    private var onSystemPowerChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onSmartSmokeSwitchChangeListener: OnParamChangeListener<SwitchEnum>? = null
    private var onStatusChangeListener: OnParamChangeListener<StatusEnum>? = null

    override fun cellInited(cell: BaseCell?) {
        if (cell == null) {
            return
        }

        val serviceManager = cell.serviceManager as ServiceManager?
        mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
        params = cell.extras.getJSONObject("params") as JSONObject?

        val style = cell.style
        // Falls back to 0 when the style has no extras or no cornerRadius key.
        cornerRadius = style.extras?.getInteger("cornerRadius") ?: 0
        // Padding comes from params.itemStyle.margin only when the style itself defines no margin;
        // any size other than four is ignored.
        if (style.extras?.get("margin") == null) {
            val jsonObject = params?.getJSONObject("itemStyle")
            val margins = jsonObject?.getObject<ArrayList<Int>>("margin",
                    object : TypeReference<ArrayList<Int>>() {})
                    ?: arrayListOf()

            // margin order is top, right, bottom, left
            if (margins.isNotEmpty() && margins.size == 4) {
                // setPadding takes left, top, right, bottom, so the indices are reordered: margin
                // [8, 4, 6, 2] gives left 2, top 8, right 4, bottom 6 in dp, each converted to px.
                setPadding(
                        SizeUtils.dp2px(margins[3].toFloat()),
                        SizeUtils.dp2px(margins[0].toFloat()),
                        SizeUtils.dp2px(margins[1].toFloat()),
                        SizeUtils.dp2px(margins[2].toFloat()))
            }
        }
    }

    /**
     * Opens no dialog before postBindView has built the impl, or when checkIfValid rejects the
     * current state.
     */
    override fun clickHood() {
        mRangImpl?.let {
            if (!it.checkIfValid()) {
                return
            }
        } ?: return

        val dialog = SelectRangeHoodBlackWithFSYDDialog()

        // Without product info or a hood list, the dialog still gets an empty, non-null list.
        var list = mProductInfo?.hoodList
        if (list == null) {
            list = ArrayList<HxrHoodListEntity>()
        }

        dialog.setHoodList(list)

        // The dialog gets its own impl only when params, product info and device are all present;
        // otherwise it is shown without a device.
        params?.let { params ->
            mProductInfo?.let { productInfo ->
                mDevice?.let { device ->
                    val stoveImpl = CommonHoodSpeedBlackImpl(device, params, productInfo)
                    dialog.setDevice(stoveImpl, sysPowerImpl!!, mSmartSmokeSwitchImpl, mSmartSmokeCode)
                }
            }
        }

        // The view's context has to be a FragmentActivity, or this cast throws ClassCastException.
        dialog.showDialog(context as FragmentActivity)
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) {
            return
        }

        // Both values are set in cellInited; without them the cell binds nothing and keeps its
        // current look.
        val params = this.params ?: return
        val mProductInfo = mProductInfo ?: return

        val serviceManager = cell.serviceManager as ServiceManager?
        val device = serviceManager?.getService(CommonMarsDevice::class.java)
        mDevice = device

        device?.let {
            mRangImpl = CommonHoodSpeedBlackImpl(it, params, mProductInfo)
            mStatusProperty = it.getDeviceStatusProperty()

            mSmartSmokeCode = this@HoodSpeedBlackWithFSYDCell.params?.getInteger("smartSmokeSwitchId") ?: 0
            val propertyName = this@HoodSpeedBlackWithFSYDCell.params?.getString("SmartSmokeSwitchKey") ?: ""
            // The property name comes from params; if it is missing or the property is not a
            // BaseProperty, as? yields null and smart smoke listening is skipped.
            mSmartSmokeSwitchImpl = it.getParamImpl(propertyName) as? BaseProperty<SwitchEnum>
            val smartSmokeSwitchOn: Boolean = mSmartSmokeSwitchImpl?.state?.businessValue ?: false
            sysPowerImpl = it.getParamImpl("SysPower") as SysPowerImpl
            val sysPowerOn = sysPowerImpl?.state?.businessValue ?: false
            // The starting value is true only when the switch and system power are both on.
            mSmartSmokeSwitchValue = smartSmokeSwitchOn && sysPowerOn

            onSystemPowerChangeListener = object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    // post defers the refresh to the view's message queue instead of running it
                    // inside the device callback.
                    post {
                        showWithStatusAndRunstate()
                    }
                }
            }
            sysPowerImpl?.addOnParamChangeListener(onSystemPowerChangeListener!!)

            onSmartSmokeSwitchChangeListener = object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(paramName: String, data: SwitchEnum) {
                    // This value is read again from the property at the start of each refresh.
                    mSmartSmokeSwitchValue = data.businessValue
                    post {
                        showWithStatusAndRunstate()
                    }

                }
            }
            mSmartSmokeSwitchImpl?.addOnParamChangeListener(onSmartSmokeSwitchChangeListener!!)

            mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
                override fun onSpeedChange(flag: Boolean, speed: Int) {
                    post {
                        // The toast appears only when speed becomes T21 from a different displayed
                        // code, not on repeated T21 reports.
                        if (speed == HoodSpeedEnum.T21.value) { // 自动
                            if (speed != lastHoodSpeed) {
                                ToastHelper.toast("已开启【自动】模式")
                            }
                        }
                        showWithStatusAndRunstate()
                    }
                }
            })
            mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener {
                override fun onDelayTime(delayTime: Int) {

                }
            })
            // Called after the speed and delay listeners are attached.
            mRangImpl?.initProxy()

            onStatusChangeListener = object : OnParamChangeListener<StatusEnum> {
                override fun onChange(paramName: String, data: StatusEnum) {
                    post {
                        showWithStatusAndRunstate()
                    }
                }
            }
            mStatusProperty?.addOnParamChangeListener(onStatusChangeListener!!)

            // First render; later renders come only from the posted listener callbacks.
            showWithStatusAndRunstate()
        }
    }

    private fun showWithStatusAndRunstate() {
        // Without a status state nothing is rendered and the previous look remains.
        val processState = mStatusProperty?.state ?: return

        mSmartSmokeSwitchValue = mSmartSmokeSwitchImpl?.state?.businessValue ?: false

        // Disabled status also makes the cell unclickable, so clickHood cannot be reached.
        setEnabled(processState.enable)
        setClickable(processState.enable)

        // The cell counts as running under air cleaning when SmartVenStatus is STATUS_RUNNING.
        val data = mDevice?.getParamImpl("SmartVenStatus") as? SmartVenStatusImpl
        val airClean = data?.getState() === SmartVenStatusEnum.STATUS_RUNNING
        // Choice order: the impl's current speed first; with smart smoke on and power on or air
        // cleaning, mSmartSmokeCode replaces it. Power explicitly off without air cleaning forces
        // code 0, overriding both. Example: speed 3, switch on, power off, air cleaning running →
        // mSmartSmokeCode entry. If power's value is null, neither override applies.
        var hoodEntity = getHoodEntity(mRangImpl?.getHoodSpeed() ?: 0)

        if (mSmartSmokeSwitchValue) {
            if (sysPowerImpl?.state?.businessValue == true || airClean) {
                hoodEntity = getHoodEntity(mSmartSmokeCode)
            }
        }

        if (sysPowerImpl?.state?.businessValue == false && !airClean) {
            hoodEntity = getHoodEntity(0)
        }
        // An entity with a null code is recorded as 0.
        lastHoodSpeed = hoodEntity.code ?: 0
        setData(hoodEntity)

        // Disabled cells are dimmed to 0.4 alpha and use the "Unable" colors and icon whatever the
        // speed.
        if (!processState.enable) {
            alpha = 0.4f
            val bgColor = params?.getString("bgColorUnable") ?: ""
            val textColor = params?.getString("textColorUnable") ?: ""
            val iconPath = mRangImpl?.mUnableIcon ?: ""
            refreshUI(iconPath, CellStateEnum.INVALID, textColor, bgColor)
        } else {
            alpha = 1.0f
            // Code 0 maps to DEFAULT and the "Off" colors; any other code maps to SELECTED and the
            // "On" colors.
            val state = getCellStateEnum(hoodEntity)
            when (state) {
                CellStateEnum.DEFAULT -> {
                    val bgColor = params?.getString("bgColorOff") ?: ""
                    val textColor = params?.getString("textColorOff") ?: ""
                    val iconPath = mRangImpl?.mUnSelectIcon ?: ""
                    refreshUI(iconPath, getCellStateEnum(hoodEntity), textColor, bgColor)
                }
                CellStateEnum.SELECTED -> {
                    val bgColor = params?.getString("bgColorOn") ?: ""
                    val textColor = params?.getString("textColorOn") ?: ""
                    val iconPath = mRangImpl?.mUnSelectIcon ?: ""
                    refreshUI(iconPath, getCellStateEnum(hoodEntity), textColor, bgColor)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only a code of exactly 0 gives DEFAULT; a null or any nonzero code gives SELECTED.
     */
    fun getCellStateEnum(entity: HxrHoodListEntity): CellStateEnum {
        val code = entity?.code
        if (code == null || code != 0) {
            return CellStateEnum.SELECTED
        } else {
            return CellStateEnum.DEFAULT
        }
    }

    /**
     * Linear search that returns the first entry whose code matches. With no product info, an
     * empty list or no match, it returns a new blank HxrHoodListEntity rather than null.
     */
    fun getHoodEntity(code: Int): HxrHoodListEntity {
        mProductInfo?.hoodList?.let {
            if (it.size > 0) {
                for (value in it) {
                    if (value.code == code) {
                        return value
                    }
                }
            }
        }
        return HxrHoodListEntity()
    }


    /**
     * Detaches the power, smart smoke and status listeners added in postBindView and releases the
     * hood impl's listeners.
     */
    override fun postUnBindView(cell: BaseCell?) {
        onSystemPowerChangeListener?.let {
            sysPowerImpl?.removeOnParamChangeListener(it)
        }
        onSmartSmokeSwitchChangeListener?.let {
            mSmartSmokeSwitchImpl?.removeOnParamChangeListener(it)
        }
        onStatusChangeListener?.let {
            mStatusProperty?.removeOnParamChangeListener(it)
        }
        // Releases the speed and delay listeners the impl holds from postBindView.
        mRangImpl?.releaseListener()
    }
}
