/*
 * Mutable Serializable pair of uuid and captcha strings, both starting empty until assigned.
 */
package com.tortelin.mylibrary.entry

import java.io.Serializable

class LoginCaptchaEntry : Serializable {
    var uuid: String = ""
    var captcha: String = ""
}
