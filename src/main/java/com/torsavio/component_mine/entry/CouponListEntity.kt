/*
 * Holds one page of coupons with its paging counters, so the whole page can be serialized as one
 * unit.
 */
package com.torsavio.component_mine.entry

import java.io.Serializable
import java.util.ArrayList

data class CouponListEntity(
    val data: ArrayList<CouponEntity>,
    val page: Int,
    val pageSize: Int,
    val total: Int
) : Serializable
