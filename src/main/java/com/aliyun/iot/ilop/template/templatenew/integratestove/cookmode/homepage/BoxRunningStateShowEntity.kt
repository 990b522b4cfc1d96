/*
 * Holds a box's running-state display data: mode, box, temperature, times, multi-stage state and
 * progress or preheat flags, all defaulted and Serializable.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage

import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import java.io.Serializable

class BoxRunningStateShowEntity constructor(var modeName:String? = null,var box:String? = null,var temp:Int? = 0,var time:Int? = 0,var multiprop: MultiStageStateProp? = null,var leftTime:Int? = 0,var isNeedProgressbarShow:Boolean = false,var isPreheating : Boolean = false) : Serializable{
}
