/*
 * Request body that pairs a bookmark id and a user id with a list of menu ids.
 */
package com.torsavio.menu.data

import java.util.ArrayList

data class RemoveMenuListBody(
    val bookmarkId: Int,
    val menuIdList: ArrayList<Int>,
    val userId: String
)
