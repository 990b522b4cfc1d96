/*
 * Login request by tenant and phone; email defaults to empty.
 */
package service

data class CssLoginRequest(
    val tenantId: String,
    val phone: String,
    val email: String = ""
)
