/*
 * Fastjson TypeReference preserving the ArrayList<Int> type during JSON parsing of integers.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class ConvenientModeBlackImplStartRightLastModeRoastErrorsType : TypeReference<ArrayList<Int>>() {}
