/*
 * Serializable pair of a reassignable part name and a fixed boolean state.
 */
package com.aliyun.iot.ilop.device.constant.errorcode.d75

import java.io.Serializable

data class PartsStateListEntity (var name: String,
                                 val state: Boolean) : Serializable {

}
