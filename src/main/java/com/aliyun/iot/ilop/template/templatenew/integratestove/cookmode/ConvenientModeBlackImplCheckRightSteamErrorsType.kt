/*
 * Fastjson TypeReference that captures ArrayList<Int> for reading JSON arrays of integers.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class ConvenientModeBlackImplCheckRightSteamErrorsType : TypeReference<ArrayList<Int>>() {}
