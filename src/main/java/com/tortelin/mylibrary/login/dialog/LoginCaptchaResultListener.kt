/*
 * Verification callback: onSuccess receives a uuid string, onFailed a message.
 */
package com.tortelin.mylibrary.login.dialog

/**
@description 验证回调
 */
interface LoginCaptchaResultListener {
    fun onSuccess(uuid:String)
    fun onFailed(msg:String)
}
