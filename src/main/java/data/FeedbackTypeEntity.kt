/*
 * Read-only feedback type record; every field has a default value.
 */
package data

import java.io.Serializable

data class FeedbackTypeEntity(
    val id: Int = 0,
    val name: String = "",
    val status: Int = 0,
) : Serializable
