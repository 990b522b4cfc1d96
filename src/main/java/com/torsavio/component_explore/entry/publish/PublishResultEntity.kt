package com.torsavio.component_explore.entry.publish

import java.io.Serializable

/**
 * The answer to publishing a post or cooking work: the new feed's id and how many works the user
 * has published now (shown on the finish page).
 */
data class PublishResultEntity(
    val id: Int = 0,
    val count: Int = 0
) : Serializable
