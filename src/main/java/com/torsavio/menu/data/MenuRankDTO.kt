/*
 * Wraps one page of generic records with paging counts; orders, countId and maxLimit are typed
 * Any, so callers must cast them.
 */
package com.torsavio.menu.data

import java.io.Serializable
import java.util.ArrayList

data class MenuRankDTO<T>(
    val records: ArrayList<T>,
    val total: Int,
    val size: Int,
    val current: Int,
    val orders: Any,
    val optimizeCountSql: Boolean,
    val hitCount: Boolean,
    val countId: Any,
    val maxLimit: Any,
    val searchCount: Boolean,
    val pages: Int
): Serializable
