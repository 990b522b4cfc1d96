/*
 * Fastjson type token for parsing a JSON array into ArrayList of Int.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

class ClickPowerAttachErrorsType : TypeReference<ArrayList<Int>>() {}
