/*
 * Subclass keeps the ArrayList<Int> generic type at runtime so fastjson can parse into it.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

class CommonSingleBoxBlackPowerAttachErrorsType : TypeReference<ArrayList<Int>>()
