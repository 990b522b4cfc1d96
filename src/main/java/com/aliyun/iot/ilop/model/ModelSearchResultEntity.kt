/*
 * Plain class, not a data class, so equality is by reference; both nullable fields default to
 * empty strings.
 */
package com.aliyun.iot.ilop.model

class ModelSearchResultEntity(val model: String? = "", val dn: String? = "") {

}
