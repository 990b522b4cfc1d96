/*
 * Fastjson TypeReference that keeps the ArrayList<Int> generic type for parsing integer lists.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class ConvenientModeBlackImplCheckLeftRoastErrorsType : TypeReference<ArrayList<Int>>() {}
