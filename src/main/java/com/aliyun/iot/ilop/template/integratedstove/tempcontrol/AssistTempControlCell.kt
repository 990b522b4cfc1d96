/*
 * Shows the right burner's assisted temperature control as a Tangram cell, and opens the
 * temperature-control page when tapped. On cellInited it takes the device from the cell's service
 * manager and builds a DefaultTempControlImpl for it. It then registers a right-burner listener
 * that redraws the text on each change, and draws the current state once. The product key and iot
 * id saved here are what toSetTempControl later passes to the router, so cellInited must run
 * before a tap.
 */
package com.aliyun.iot.ilop.template.integratedstove.tempcontrol

import android.content.Context
import android.util.AttributeSet

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.DefaultTempControlImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.ITempControl
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 辅助控温cell
 * */
class AssistTempControlCell : AssistTempControlView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    private var mAssistTempControl: ITempControl? = null
    private var mProductKey: String? = null
    private var mIotId: String? = null


    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            // Values in the cell extras override these texts; without them the defaults written
            // here are used.
            val content = cell?.extras?.getString("content") ?: "点击设置右灶烹饪温度"
            val title = cell?.extras?.getString("title") ?: "辅助控温"

            val device = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
            // Falls back to an empty key when no device service is found, so mProductKey is never
            // null after this line and the !! below cannot throw.
            mProductKey = device?.productKey ?: ""
            // Without a device no controller is created and mIotId stays null. The listener is
            // then skipped, the first draw falls back to off and 0, and the route gets a null id.
            device?.apply {
                mAssistTempControl = DefaultTempControlImpl(mProductKey!!, device)
                mIotId = device.iotId
            }

            mAssistTempControl?.listenerRightAssistTemp(object : OnAssistTempListener {
                override fun onTempStateChange(isOn: Boolean, temp: Int) {
                    showTempText(isOn, temp, "右灶", content)
                }

            })

            showTitle(title)
            // Initial draw from the controller's current switch state and temperature, before any
            // listener callback has arrived.
            showTempText(mAssistTempControl?.tempControlSwitchState ?: false, mAssistTempControl?.temp
                    ?: 0, "右灶", content)


        }
    }

    override fun toSetTempControl() {
        ARouter.getInstance().build("/iot/template/tempcontrol").withString("productKey", mProductKey).withString("iotId", mIotId).navigation()
    }

    override fun postBindView(cell: BaseCell?) {
    }

    override fun postUnBindView(cell: BaseCell?) {
    }


}
