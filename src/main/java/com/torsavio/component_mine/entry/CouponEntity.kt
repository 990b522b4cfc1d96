/*
 * Models a single coupon record as an immutable data class with value equality and copy, and it
 * can be written through Java serialization.
 */
package com.torsavio.component_mine.entry

import java.io.Serializable

/**
 * Every parameter defaults to zero or an empty string, so Kotlin also generates a no-argument
 * constructor, and callers may pass any subset of values by name.
 */
data class CouponEntity(
    val category: Int = 0,
    val categoryName: String = "",
    val couponName: String = "",
    val couponSerialNumber: String = "",
    val couponTitle: String = "",
    val dateToExpire: Int = 0,
    val disableReason: String = "",
    val enableDate: String = "",
    val expireDate: String = "",
    val id: Int = 0,
    val instruction: String = "",
    val mobile: String = "",
    val name: String = "",
    val obtainWay: Int = 0,
    val obtainWayName: String = "",
    val orderNo: String = "",
    val productCategory: String = "",
    val state: Int = 0,
    val status: Int = 0,
    val statusName: String = "",
    val statusDesc: String = "",
    val verificationTime: String = "",
    val disableTime: String = "",
    val userId: Int = 0
) : Serializable
