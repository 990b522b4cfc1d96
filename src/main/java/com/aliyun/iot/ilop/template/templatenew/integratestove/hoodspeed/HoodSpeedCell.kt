/*
 * A Tangram cell that shows the range hood's current fan speed and opens a speed picker on click.
 * cellInited must run first: it reads the device config service, the "params" extras, the corner
 * radius and the padding. postBindView then gets the device, builds a CommonHoodSpeedImpl,
 * subscribes to speed and device status changes and renders. Each change is posted to the view and
 * rendered by showWithStatusAndRunstate, which picks colours from params by enabled state and
 * speed code.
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
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnDelayTimeListener
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 描述：抽油烟机风量尺寸
 */
class HoodSpeedCell : HoodSpeedView, ITangramViewLifeCycle {

    /**
     * Created in postBindView; while it is null, clickHood does nothing and the current speed
     * reads as 0.
     */
    private var mRangImpl: CommonHoodSpeedImpl? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    private var cornerRadius = 0
    /**
     * Code of the last rendered entry, so the auto-mode toast fires only on entering that mode.
     */
    private var lastHoodSpeed = 0
    /**
     * The status property that already holds mStatusListener, so binding again to the same
     * property does not add the listener twice.
     */
    private var mStatusListenerProperty: StatusPropertyImpl? = null
    private val mStatusListener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            this@HoodSpeedCell.post {
                showWithStatusAndRunstate()
            }
        }
    }


    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo =
                it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Extras without a "params" object leave params null.
            params = it.extras.getJSONObject("params") as JSONObject?
            cornerRadius = it.style.extras?.getInteger(
                "cornerRadius"
            ) ?: 0

            // Style margin wins; otherwise itemStyle's margin [top, right, bottom, left] becomes
            // padding, e.g. [4, 8, 12, 16] gives left 16dp, top 4dp, right 8dp, bottom 12dp. Any
            // count other than 4 leaves the padding unchanged.
            if (it.style.extras?.get("margin") == null) {
                //style 取不到值时，改用 itemStyle 中的 margin
                var marginNum = arrayListOf<Int>()
                params?.getJSONObject("itemStyle")?.apply {
                    marginNum = this.getObject("margin", object :
                        TypeReference<java.util.ArrayList<kotlin.Int>>() {}) ?: arrayListOf<Int>()
                }
                if (marginNum.isNotEmpty() && marginNum.size == 4) {
                    this.setPadding(
                        SizeUtils.dp2px(marginNum[3].toFloat()),
                        SizeUtils.dp2px(marginNum[0].toFloat()),
                        SizeUtils.dp2px(marginNum[1].toFloat()),
                        SizeUtils.dp2px(marginNum[2].toFloat())
                    )
                }
            }

        }

        // A style cornerRadius of 0 or absent falls back to itemStyle's; with no itemStyle,
        // setConner is not called.
        if (this.cornerRadius == 0) {
            this.params?.getJSONObject("itemStyle")?.let {
                setConner(it.getInteger("cornerRadius") ?: 0)
            }
        } else {
            setConner(cornerRadius)
        }
    }

    /**
     * Does nothing until a status property with a state exists. A speed missing from the config
     * list renders a blank entry, and lastHoodSpeed becomes 0 when that entry's code is null.
     */
    private fun showWithStatusAndRunstate() {
        val state = mStatusProperty?.getState()
        state?.apply {
            this@HoodSpeedCell.setEnabled(this.enable)

            val hoodSpeed = mRangImpl?.getHoodSpeed() ?: 0
            val hoodEntity = getHoodEntity(hoodSpeed)

            lastHoodSpeed = hoodEntity.code ?: 0

            this@HoodSpeedCell.setData(hoodEntity)
            // When the device is unusable, the "Unable" colours and icon replace the speed-based
            // ones whatever the speed.
            if (!this.enable) {
                //不可用
                val bgColor = this@HoodSpeedCell.params?.getString("bgColorUnable") ?: ""
                val textColor = this@HoodSpeedCell.params?.getString("textColorUnable") ?: ""
                val icon = this@HoodSpeedCell.mRangImpl?.getMUnableIcon() ?: ""
                refreshUI(icon, CellStateEnum.INVALID, textColor, bgColor)
            } else {
                // 角标
                when (getCellStateEnum(hoodEntity)) {
                    CellStateEnum.DEFAULT -> {
                        val bgColor = this@HoodSpeedCell.params?.getString("bgColorOff") ?: ""
                        val textColor = this@HoodSpeedCell.params?.getString("textColorOff") ?: ""
                        val icon = this@HoodSpeedCell.mRangImpl?.getMUnSelectIcon() ?: ""
                        refreshUI(
                            icon, getCellStateEnum(hoodEntity),
                            textColor, bgColor
                        )
                    }

                    CellStateEnum.SELECTED -> {
                        val bgColor = this@HoodSpeedCell.params?.getString("bgColorOn") ?: ""
                        val textColor = this@HoodSpeedCell.params?.getString("textColorOn") ?: ""
                        val icon = this@HoodSpeedCell.mRangImpl?.getMUnSelectIcon() ?: ""
                        refreshUI(
                            icon, getCellStateEnum(hoodEntity),
                            textColor, bgColor
                        )
                    }
                    else -> {}
                }
            }
        }
    }


    /**
     * Only a code equal to 0 gives DEFAULT; any other code, null included, gives SELECTED, e.g. 0
     * → DEFAULT, 3 → SELECTED.
     */
    fun getCellStateEnum(entity: HxrHoodListEntity): CellStateEnum {

        if (entity.code == 0) {
            return CellStateEnum.DEFAULT
        } else {
            return CellStateEnum.SELECTED
        }
    }

    /**
     * Returns the first config entry whose code matches, or a new empty entry when there is no
     * config, an empty list or no match.
     */
    fun getHoodEntity(value: Int): HxrHoodListEntity {
        mProductInfo?.let {
            if (it.hoodList != null && it.hoodList!!.size > 0) {
                for (hoodEntity in it.hoodList as ArrayList<HxrHoodListEntity>) {
                    if (hoodEntity.code == value) {
                        return hoodEntity
                    }
                }
            }
        }

        return HxrHoodListEntity()
    }

    /**
     * Acts only after postBindView has made mRangImpl and its checkIfValid passes. The dialog gets
     * its own CommonHoodSpeedImpl, not mRangImpl, and gets none unless params, config and device
     * all exist. The context must be a FragmentActivity or the cast throws.
     */
    override fun clickHood() {
        mRangImpl?.let {
            if (it.checkIfValid()) {
                val dialog = SelectRangeHoodDialog()
                val selectList = mProductInfo?.hoodList ?: arrayListOf()

                dialog.setHoodList(selectList)
                if (params != null && mProductInfo != null && mDevice != null) {
                    dialog.setDevice(
                        CommonHoodSpeedImpl(
                            mDevice!!,
                            params!!,
                            mProductInfo!!
                        )
                    )
                }
                dialog.showDialog(context as FragmentActivity)
            }
        }
    }

    /**
     * Needs params and config from cellInited and a CommonMarsDevice from the service manager; if
     * any is missing, nothing is wired and the cell keeps its last look.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            params?.let { p ->
                mProductInfo?.let { config ->
                    mDevice =
                        it.serviceManager?.getService(CommonMarsDevice::class.java)

                    mDevice?.apply {
                        // 加deviceStatus后添加查询状态
                        mRangImpl = CommonHoodSpeedImpl(
                            mDevice!!,
                            params!!,
                            mProductInfo!!
                        )
                        mStatusProperty = this.getDeviceStatusProperty();

                        mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
                            override fun onSpeedChange(auto: Boolean, standValue: Int) {
                                this@HoodSpeedCell.post {

                                    // lastHoodSpeed is updated later, inside
                                    // showWithStatusAndRunstate, so this compare still sees the
                                    // previous speed; the toast shows on the change into T21, not
                                    // on repeated T21 reports.
                                    if (standValue == HoodSpeedEnum.T21.value) {
                                        if (standValue != lastHoodSpeed) {
                                            ToastHelper.toast("已开启【自动】模式")
                                        }
                                    }

                                    showRangeStateAndSmartState(auto, standValue)
                                }
                            }

                        })
                        mRangImpl?.listenerHoodDelayTime(object : OnDelayTimeListener {
                            override fun onDelayTime(delayTime: Int) {
                            }

                        })
                        mRangImpl?.initProxy()

                        // 加deviceStatus后添加查询状态
                        if (mStatusProperty !== mStatusListenerProperty) {
                            mStatusProperty?.addOnParamChangeListener(mStatusListener)
                            mStatusListenerProperty = mStatusProperty
                        }
                        showWithStatusAndRunstate()

                    }


                }
            }
        }
    }

    /**
     * Only the speed listeners are released; the status listener stays on its property, and
     * mStatusListenerProperty keeps the next bind from adding it again.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mRangImpl?.releaseListener()
    }


    /**
     * showWithStatusAndRunstate reads the speed again from mRangImpl and calls setData itself, so
     * the entry it derives is the one finally shown.
     */
    fun showRangeStateAndSmartState(auto: Boolean, standValue: Int) {
        this.setData(getHoodEntity(standValue))
        showWithStatusAndRunstate()
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)
    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i)
    constructor(context: Context, set: AttributeSet?, i: Int, i1: Int) : super(context, set, i, i1)
}
