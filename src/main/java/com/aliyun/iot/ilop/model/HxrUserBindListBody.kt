/*
 * Pairs a user id with a bind list that is held as a single String.
 */
package com.aliyun.iot.ilop.model

data class HxrUserBindListBody(val userId: String, val bindList:String) {

}
