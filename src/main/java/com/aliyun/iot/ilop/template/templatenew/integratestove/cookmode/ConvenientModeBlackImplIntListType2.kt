/*
 * Fastjson TypeReference holding ArrayList<Int> for parsing JSON integer arrays.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class ConvenientModeBlackImplIntListType2 : TypeReference<ArrayList<Int>>() {}
