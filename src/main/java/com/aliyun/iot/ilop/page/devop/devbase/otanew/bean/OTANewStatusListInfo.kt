/*
 * Groups progress entries in a nullable list, empty by default, with one total log string.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.bean

import java.io.Serializable

data class OTANewStatusListInfo(
    var list : ArrayList<OTANewUpdateProgressInfo> ? = ArrayList(),
    var  totalLog :String= ""
) : Serializable
