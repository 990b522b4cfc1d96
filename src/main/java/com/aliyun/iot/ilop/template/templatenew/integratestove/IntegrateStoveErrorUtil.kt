/*
 * Returns false when any forbidden code is among those decoded from errorCode, and true otherwise,
 * including for an empty forbid list.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove

import com.aliyun.iot.ilop.utils.DevUtil

object IntegrateStoveErrorUtil {
    fun checkErrorCodeEnable(errorCode: Int, forbidErrors: ArrayList<Int>) : Boolean {
        val errors = DevUtil.getErrorCode(errorCode)
        forbidErrors.forEach {
            if (errors.contains(it)) {
                return false
            }
        }
        return true
    }
}
