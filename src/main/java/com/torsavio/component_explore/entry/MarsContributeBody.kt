package com.torsavio.component_explore.entry

import java.io.Serializable

/**
 * Only images is mutable and may be omitted. The other fields have no default and must be passed.
 */
data class MarsContributeBody(
    val categoryId: Int,
    val content: String,
    var images: List<ContributeImage> = emptyList(),
    val title: String
) : Serializable
