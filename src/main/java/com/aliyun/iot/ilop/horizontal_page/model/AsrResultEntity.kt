package com.aliyun.iot.ilop.horizontal_page.model

import java.util.ArrayList

/**
 * val results_recognition: ArrayList<String>,识别结果
 * val error: Int, 错误状态 0:表示正常
 */
data class AsrResultEntity(val results_recognition:ArrayList<String>,val result_type:String, val best_result:String, val origin_result: AsrOriginResultEntity,val error:Int)
