/*
 * Fastjson TypeReference holding ArrayList<Int> so integer lists keep their type.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class ConvenientModeBlackImplIntListType1 : TypeReference<ArrayList<Int>>() {}
