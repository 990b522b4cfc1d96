/*
 * Subclass of CommonDoubleBoxImpl that hides both stove temperature displays and always reports
 * the temperature switch as on.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle

import com.aliyun.iot.ilop.device.CommonMarsDevice

/**
 * 介绍：隐藏燃气灶温度的盒子
 */
@Deprecated(message = "")
class CommonDoubleBoxType3Impl(productKey: String, mDevice: CommonMarsDevice) :
    CommonDoubleBoxImpl(productKey, mDevice) {

    /**
     * Fixed true, whatever the device reports.
     */
    override fun getStoveTempSwitch(): Boolean = true

    override fun initStoveShow(stoveInit: OnStoveTempInitListener) {
        super.initStoveShow(stoveInit)
        // Both flags false and both labels empty, sent after the base setup.
        stoveInit.onStoveShowInit(false, false, "", "")
    }
}
