/*
 * A Tangram cell for the two-burner stove view that delegates device monitoring to a
 * StoveStateControlProxy. On bind it takes the device service, builds the proxy from the device's
 * productKey, and forwards the proxy's temperature and on/off callbacks to the display methods of
 * StoveStateTwoView. On unbind it tells the control to remove its listener.
 */
package com.aliyun.iot.ilop.template.integratedstove.stovestate

import android.content.Context
import android.util.AttributeSet

import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.IStoveStateControl
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.OnStoveListener
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.StoveStateControlProxy
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class StoveStateTwoCell : StoveStateTwoView,
    ITangramViewLifeCycle {

    /**
     * This is only replaced when a bind finds a device service, so a bind without a device keeps
     * the previous control.
     */
    private var mStateControl: IStoveStateControl? = null

    constructor(context: Context) :super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){

    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes){

    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            val mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            // The empty fallback never reaches the proxy, because the proxy is only built when the
            // device is non-null.
            val productKey = mDevice?.productKey ?: ""
            mDevice?.let {
                mStateControl = StoveStateControlProxy(productKey,mDevice)
            }
            // If no control exists yet, no listener is registered and the view stays as drawn.
            mStateControl?.listenerStoveState(object : OnStoveListener{
                override fun onLeftStoveTempChange(flag: Boolean, temp: Int) {
                    showLeftStoveTemp(flag,temp)
                }

                override fun onRightStoveTempChange(flag: Boolean, temp: Int) {
                    showRightStoveTemp(flag,temp)
                }

                override fun onStoveStateChange(left: Boolean, right: Boolean) {
                    showStoveState(left,right)
                }

            })
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        mStateControl?.removeListener()
    }

    /**
     * Close requests from the view have no effect in this cell; both bodies are empty.
     */
    override fun closeLeftStove() {

    }

    override fun closeRightStove() {

    }
}
