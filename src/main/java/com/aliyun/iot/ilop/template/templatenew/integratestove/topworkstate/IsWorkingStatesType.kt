/*
 * Fastjson type token for parsing a nullable JSON array of Int values.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

class IsWorkingStatesType : TypeReference<ArrayList<Int>?>() {}
