/*
 * A Serializable pair of an integer parentId and a string userId.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class DeleteBookMarkBody (
    val parentId:Int,
    val userId:String
) : Serializable
