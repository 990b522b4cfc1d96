/*
 * Mutable Serializable holder of four string fields, each starting empty, so it can be built
 * without arguments and filled later.
 */
package com.tortelin.mylibrary.entry

import java.io.Serializable

class CheckLoginCaptchaBody : Serializable {
    var uuid: String = ""
    var mobile: String = ""
    var code: String = ""
    var smsType: String = ""
}
