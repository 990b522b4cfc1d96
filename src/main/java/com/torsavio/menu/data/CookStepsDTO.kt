/*
 * A Serializable menu step record whose fields are all nullable and start as null.
 */
package com.torsavio.menu.data

import java.io.Serializable

data class CookStepsDTO(
        var stepUrl: String? = null,
        var description: String? = null,
        var menuId: Int? = null,
        var step: String? = null,
        var id: Int? = null
) : Serializable
