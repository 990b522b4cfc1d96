/*
 * Gives fastjson the full ArrayList<Int?> type, so JSON integer arrays keep their element type.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

import java.util.ArrayList

class CheckLeftSteamErrorsTypeRef : TypeReference<ArrayList<@JvmSuppressWildcards Int?>?>()
