/*
 * Holds one shop's location and contact details as a serializable value; every field is read-only
 * and defaults to empty text or zero.
 */
package com.tortelin.mylibrary.dev

import java.io.Serializable

data class ShopAddrEntity(

    val erpCode: String = "",
    val shopName: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val address: String = "",
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val servicePhone: String = "",
    val distance: Double = 0.0

) : Serializable
