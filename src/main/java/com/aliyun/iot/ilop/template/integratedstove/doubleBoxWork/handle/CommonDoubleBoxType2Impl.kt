/*
 * Subclass of CommonDoubleBoxImpl that, after the base setup, shows both stove temperatures with
 * left and right labels.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle

import com.aliyun.iot.ilop.device.CommonMarsDevice

/**
 * 介绍：X8GCZ01，X8GCZ02
 */
class CommonDoubleBoxType2Impl(productKey: String, mDevice: CommonMarsDevice) :
    CommonDoubleBoxImpl(productKey, mDevice) {

    override fun initStoveShow(stoveInit: OnStoveTempInitListener) {
        super.initStoveShow(stoveInit)
        // Called after super, so this report comes after anything the base implementation sends.
        stoveInit.onStoveShowInit(true, true, "左灶温度", "右灶温度")
    }

}
