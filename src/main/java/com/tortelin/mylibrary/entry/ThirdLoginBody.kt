/*
 * Groups optional third-party login fields, all nullable and mutable, and implements Serializable
 * for Java serialization.
 */
package com.tortelin.mylibrary.entry

import java.io.Serializable

data class ThirdLoginBody(
    var userId: String? = null,
    var mobile: String? = null,
    var authCode: String? = null,
    var idToken: String? = null,
    var openId: String? = null,
    var unionId: String? = null
) : Serializable
