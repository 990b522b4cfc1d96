/*
 * Login result; userId and wechatAuthorized are Double, no field defaults.
 */
package service

data class CssLoginData(
    val userId: Double,
    val token: String,
    val memberName: String,
    val head: String,
    val phone: String,
    val email: String,
    val wechatAuthorized: Double
)
