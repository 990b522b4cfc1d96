/*
 * Holds one Serializable item with its state text; only images is var and can be replaced.
 */
package com.torsavio.component_explore.entry

import java.io.Serializable

data class MyFeedItemDTO(
    val id: Int,
    val title: String,
    val content: String,
    var images: List<String>,
    val state: Int,
    val stateString: String,
    val createTime: String,
    val updateTime: String
) : Serializable
