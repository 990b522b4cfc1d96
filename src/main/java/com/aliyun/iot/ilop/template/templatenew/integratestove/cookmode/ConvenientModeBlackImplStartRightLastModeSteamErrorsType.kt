/*
 * Fastjson TypeReference carrying ArrayList<Int> so integer arrays keep their element type.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class ConvenientModeBlackImplStartRightLastModeSteamErrorsType : TypeReference<ArrayList<Int>>() {}
