/*
 * Renders a cook-mode tile inside a Tangram layout and keeps it in step with the device's status
 * property. cellInited must run before postBindView, because it stores the params and product info
 * that binding needs. postBindView builds a CommonCookModeImpl from the device service, the params
 * and the product info, then subscribes mStatusListener to the device status property. Each status
 * change re-runs showWithStatusAndRunstate, which disables the tile or picks its state.
 * postUnBindView drops the subscription, and clickMode opens CookModeDialog with the bound device
 * and implementation.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.CellStateEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CommonCookModeImpl
import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.CookModeDialog
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import unnamed.CookModeTypeEntity

class CookModeCell : CookModeView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var params: JSONObject? = null
    private var mCookModeImpl: CommonCookModeImpl? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var mDevice: CommonMarsDevice? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * One listener instance is kept so that the same object can be removed in postUnBindView.
     */
    private val mStatusListener = object : OnParamChangeListener<StatusEnum> {
        override fun onChange(paramName: String, data: StatusEnum) {
            showWithStatusAndRunstate()
        }
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            mProductInfo = cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // If the params entry is absent, params stays null and postBindView then binds
            // nothing.
            params = cell.extras.getJSONObject("params") as JSONObject?
            val cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
            // A radius of 0 counts as unset. For example, a style radius of 8 gives setConner(8);
            // otherwise an itemStyle radius is used, or 0 when itemStyle has none.
            if (cornerRadius != 0) {
                setConner(cornerRadius)
            } else {
                // Fall back to the item style radius, only when an item style is present
                params?.getJSONObject("itemStyle")?.let {
                    val radius = it.getInteger("cornerRadius") ?: 0
                    setConner(radius)
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            params?.let {
                mProductInfo?.let { info ->
                    mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
                    mDevice?.let { device ->
                        mCookModeImpl = CommonCookModeImpl(device, it, info)
                        val statusProperty = device.getDeviceStatusProperty()
                        // The identity check stops a rebind against the same property from adding
                        // the listener twice; after an unbind, mStatusProperty is null, so the
                        // listener is added again.
                        if (statusProperty !== mStatusProperty) {
                            mStatusProperty = statusProperty
                            mStatusProperty?.addOnParamChangeListener(mStatusListener)
                        }
                        // A fresh CookModeTypeEntity stands in when the implementation has no
                        // type.
                        setType(mCookModeImpl?.type ?: CookModeTypeEntity())
                        showWithStatusAndRunstate()
                    }
                }
            }
        }
    }


    override fun postUnBindView(cell: BaseCell?) {
        mStatusProperty?.removeOnParamChangeListener(mStatusListener)
        // Clearing the reference lets the next postBindView subscribe again.
        mStatusProperty = null
    }

    /**
     * Refreshes from the run state alone and does not look at the enable flag.
     */
    fun showRangeStateAndSmartState() {
        refreshUI(getCellStateEnum())
    }

    private fun showWithStatusAndRunstate() {

        // With no status property or no state, the view keeps its current enabled flag and look.
        val state = mStatusProperty?.getState()
        state?.let {
            isEnabled = it.enable
            if (!it.enable) {
                refreshUI(CellStateEnum.INVALID)
            } else {
                refreshUI(getCellStateEnum())
            }
        }
    }

    override fun clickMode() {
        val dialog = CookModeDialog()
        // Needs a prior successful postBindView, and the view's context must be a
        // FragmentActivity.
        dialog.setData(mDevice!!, mCookModeImpl!!)
        dialog.showDialog(context as FragmentActivity)
    }

    /**
     * 自定义获取状态方法
     */
    fun getCellStateEnum(): CellStateEnum {
        // SELECTED only when the box is running; a missing implementation yields DEFAULT.
        return if (mCookModeImpl?.isBoxRunning() == true) {
            CellStateEnum.SELECTED
        } else CellStateEnum.DEFAULT
    }
}
