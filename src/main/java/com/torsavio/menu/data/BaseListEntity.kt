package com.torsavio.menu.data

import java.io.Serializable

/**
 * Paging numbers of a list reply: this page, its size, the number of items and of pages.
 */
open class BaseListEntity(
    val page: Int,
    val pageSize: Int,
    val total: Int,
    val pages: Int
) : Serializable
