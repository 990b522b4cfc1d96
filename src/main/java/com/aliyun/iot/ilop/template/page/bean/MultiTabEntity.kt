/*
 * Pairs each tab's name with the fastjson array passed to its fragment.
 */
package com.aliyun.iot.ilop.template.page.bean

import com.alibaba.fastjson.JSONArray

data class MultiTabEntity(val tabName: String, val tabJson: JSONArray)
