/*
 * Login reply wrapper: status, success flag, message and CssLoginData payload.
 */
package service

data class CssLoginResponse(
    val status: Double,
    val success: Boolean,
    val message: String,
    val data: CssLoginData
)
