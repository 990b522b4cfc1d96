/*
 * Holds one cooking step's description, url, local file path, width and height, defaulting to
 * empty or zero.
 */
package com.torsavio.menu.data

import java.io.Serializable

class CookSteps(
        var description: String = "",
        var url: String = "",
        var localFilePath: String = "",
        var width: Int = 0,
        var height: Int = 0
) : Serializable
