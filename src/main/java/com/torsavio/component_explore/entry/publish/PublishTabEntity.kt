/*
 * Serializable tab record with an id, a title and a count, all defaulted.
 */
package com.torsavio.component_explore.entry.publish

import java.io.Serializable

data class PublishTabEntity (
        var id: Int = 0,
        val title: String = "",
        val count: Int = 0
): Serializable
