/*
 * Three attribute strings, held as the immutable value that Authentication nests.
 */
package com.mimemex.iot.bean

data class UserAttrs(
    val additionalProp1: String,
    val additionalProp2: String,
    val additionalProp3: String
)
