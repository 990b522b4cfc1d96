/*
 * A serializable value that holds the code, mobile and uuid strings together.
 */
package com.torsavio.component_mine.entry

import java.io.Serializable

data class ChangePhoneBody(
    val code: String,
    val mobile: String,
    val uuid: String
):Serializable
