/*
 * Tangram cell that shows a range hood's fan speed and reacts to device changes. cellInited must
 * run first: it reads the device config service, the "params" JSON and the style, and applies
 * padding. postBindView depends on params and config. It fetches the device, builds a
 * CommonHoodSpeedBlackImpl, registers a speed listener and a status listener, starts the proxy and
 * draws. Speed and status callbacks both end in showWithStatusAndRunstate, which restyles the cell
 * from the current status and speed. clickHood opens a selection dialog with its own impl
 * instance, and postUnBindView releases only the impl's listeners.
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
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class HoodSpeedBlackCell : HoodSpeedBlackView, ITangramViewLifeCycle {

    private var mRangImpl: CommonHoodSpeedBlackImpl? = null
    private var mDevice: CommonMarsDevice? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Remembers which status property already carries mStatusListener. A rebind to the same
     * property therefore does not add the listener a second time.
     */
    private var mListenedStatusProperty: StatusPropertyImpl? = null
    private val mStatusListener = object : OnParamChangeListener<StatusEnum> {
        /**
         * 当参数有变化时，会回调此函数
         */
        override fun onChange(paramName: String, data: StatusEnum) {
            // post queues the redraw on the view's message queue, so the UI change runs on the
            // view's thread.
            post {
                showWithStatusAndRunstate()
            }
        }

    }
    private var mProductInfo: HxrDeviceConfigInfoEntity? =null
    private var params: JSONObject? = null
    private var cornerRadius = 0
    /**
     * Hood code from the last redraw. The speed callback compares against it so the "auto" toast
     * shows only when the speed changes to T21.
     */
    private var lastHoodSpeed = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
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
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun cellInited(cell: BaseCell?) {
        cell?.apply {
            mProductInfo = this.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // A cell whose extras hold no "params" object leaves params null.
            params = this.extras.getJSONObject("params") as JSONObject?
            cornerRadius = this.style.extras?.getInteger("cornerRadius") ?: 0
            // Padding from params.itemStyle.margin applies only when the style has no "margin" of
            // its own. The list is read as top, right, bottom, left and passed to setPadding(left,
            // top, right, bottom). For example, [4,8,12,16] gives left 16, top 4, right 8 and
            // bottom 12 dp.
            if (this.style.extras?.get("margin") == null) {
                this@HoodSpeedBlackCell.params?.getJSONObject("itemStyle")?.let {
                    val margins: ArrayList<Int> = it.getObject("margin",
                        object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                    if (margins.isNotEmpty() && margins.size == 4) {
                        // 上下左右  上右下左
                        this@HoodSpeedBlackCell.setPadding(
                            SizeUtils.dp2px(margins[3].toFloat()),
                            SizeUtils.dp2px(margins[0].toFloat()),
                            SizeUtils.dp2px(margins[1].toFloat()),
                            SizeUtils.dp2px(margins[2].toFloat())
                        )
                    }
                }
            }
        }
    }

    override fun clickHood() {
        // Does nothing when the cell is not bound yet (mRangImpl null) or the impl reports
        // invalid. The dialog's hood list falls back to empty, and the dialog gets a device impl
        // only when params, config and device all exist.
        if (mRangImpl?.checkIfValid() == true) {
            val selectDialog = SelectRangeHoodBlackDialog()
            selectDialog.setHoodList(mProductInfo?.hoodList ?: arrayListOf())
            params?.let {
                mProductInfo?.let { info ->
                    mDevice?.let { mDevice ->
                        selectDialog.setDevice(
                            CommonHoodSpeedBlackImpl(mDevice = mDevice, mParams = it, mDeviceConfigInfo = info))
                    }
                }

            }
            // The cast requires the view's context to be a FragmentActivity.
            selectDialog.showDialog(context as FragmentActivity)
        }

    }

    /**
     * 获取cell的状态
     */
    fun getCellStateEnum(entity: HxrHoodListEntity): CellStateEnum {
        // Hood code 0 counts as off (DEFAULT). Any other code counts as a running speed
        // (SELECTED).
        return if (entity.code == 0) {
            CellStateEnum.DEFAULT
        } else {
            CellStateEnum.SELECTED
        }
    }

    /**
     * Linear search of the configured hood list by code. With no config, no list or no match it
     * returns a new empty entity.
     */
    fun getHoodEntity(code: Int): HxrHoodListEntity {
        mProductInfo?.let {
            it.hoodList?.let { items ->
                if (items.size > 0) {
                    for (entity in items) {
                        if (entity.code == code) {
                            return entity
                        }
                    }
                }
            }
        }
        return HxrHoodListEntity()
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            params?.let {
                mProductInfo?.let { info ->
                    mDevice = this.serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.let {
                        mRangImpl = CommonHoodSpeedBlackImpl(it, mParams = params!!, mDeviceConfigInfo = mProductInfo!!)
                        mStatusProperty = mDevice?.deviceStatusProperty
                        mRangImpl?.listenerHoodSpeed { isPowerON, speed ->
                            post {
                                // The toast fires only on a move into T21 from another speed.
                                // Repeats of T21 stay quiet because the redraw updates
                                // lastHoodSpeed.
                                if (speed == HoodSpeedEnum.T21.value && speed != lastHoodSpeed) {
                                    ToastHelper.toast("已开启【自动】模式")
                                }
                                showRangeStateAndSmartState(isPowerON, speed)
                            }
                        }
                        mRangImpl?.listenerHoodDelayTime {
                        }
                        // 启动 连接设备
                        mRangImpl?.initProxy()
                        // An identity comparison, so only a different property object gets the
                        // listener.
                        if (mStatusProperty !== mListenedStatusProperty) {
                            mStatusProperty?.addOnParamChangeListener(mStatusListener)
                            mListenedStatusProperty = mStatusProperty
                        }
                        showWithStatusAndRunstate()
                    }
                }
            }
        }
    }


    override fun postUnBindView(cell: BaseCell?) {
        // mStatusListener stays attached to mListenedStatusProperty. The identity check in
        // postBindView keeps a rebind from adding it twice.
        mRangImpl?.releaseListener()

    }

    /**
     * 档位，智能
     */
    fun showRangeStateAndSmartState( isPowerON: Boolean, speed: Int) {
        // The following redraw sets data again from mRangImpl.getHoodSpeed(), so the final display
        // follows the impl's speed.
        this.setData(getHoodEntity(speed))
        showWithStatusAndRunstate()
    }


    /**
     *  当前装机及运行状态
     */
    private fun showWithStatusAndRunstate() {
        // Nothing changes until the status property has a state. If enabled, the cell is opaque
        // and colored with the On or Off params by cell state. If disabled, it is 40% alpha with
        // the unable icon and Unable colors. Missing color keys become "".
        mStatusProperty?.getState()?.let { status ->
            isEnabled = status.enable
            isClickable = status.enable
            // An unknown speed becomes 0, which matches the code-0 entry if one exists, or an
            // empty entity otherwise.
            val hooSpeedEntity = getHoodEntity(mRangImpl?.getHoodSpeed()?:0)
            lastHoodSpeed = hooSpeedEntity.code ?: 0
            setData(hooSpeedEntity)
            if (status.enable) {
                //工作模式
                alpha = 1.0f
                when (getCellStateEnum(hooSpeedEntity)) {
                    CellStateEnum.SELECTED -> {
                        refreshUI(mRangImpl?.mUnSelectIcon ?: "", getCellStateEnum(hooSpeedEntity), params?.getString("textColorOn") ?: "",
                            params?.getString("bgColorOn") ?: "")
                    }
                    CellStateEnum.DEFAULT -> {
                        refreshUI(mRangImpl?.mUnSelectIcon ?: "", getCellStateEnum(hooSpeedEntity), params?.getString("textColorOff") ?: "",
                            params?.getString("bgColorOff") ?: "")
                    }
                    else -> {
                    }
                }
            } else {
                alpha = 0.4f
                refreshUI(mRangImpl?.mUnableIcon ?: "", CellStateEnum.INVALID, params?.getString("textColorUnable") ?: "",
                    params?.getString("bgColorUnable") ?: "")
            }
        }
    }

}
