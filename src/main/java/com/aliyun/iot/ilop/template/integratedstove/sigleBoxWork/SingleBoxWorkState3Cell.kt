/*
 * Variant of the base stove cell whose idle panel also asks the proxy whether the oil-temperature
 * row should appear at all, instead of always showing it. Binding, events and clicks are inherited
 * unchanged.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork

import android.content.Context
import android.util.AttributeSet

/**
 * <Pre>
 *     class：  烹饪中 准备
 * </Pre>
 */
class SingleBoxWorkState3Cell : SingleBoxWorkState2Cell {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun showWaitInfo() {

        //显示灶温
        showTemp(handle?.getStoveTemp() ?: 0)
        //显示温控
        isShowOilTemp(handle?.isShowOil() ?: false, handle?.getStoveTempSwitch() ?: false)
        //显示设备状态
        val onLine = handle?.getStatus() ?: false
        setDeviceStatus(onLine, if (onLine) "设备在线" else "设备离线")
        //显示油盒状态
        val oilStatus = handle?.getOilState() ?: false
        setOilText(oilStatus, if (oilStatus) "油盒建议清理" else "油盒未满")
    }



}
