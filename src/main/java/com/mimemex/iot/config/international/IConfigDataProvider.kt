/*
 * Contract for resolving a user id from an access token asynchronously.
 */
package com.mimemex.iot.config.international

interface IConfigDataProvider {
    fun getUserId(token: String, callback: (String) -> Unit)
}
