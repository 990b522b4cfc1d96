/*
 * Lets fastjson parse a JSON integer array into ArrayList<Int?> with its element type.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class PowerAttachErrorsTypeRef : TypeReference<ArrayList<@JvmSuppressWildcards Int?>?>()
