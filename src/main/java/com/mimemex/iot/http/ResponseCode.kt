/*
 * Names the numeric code 100 as SUCCESS for HTTP responses.
 */
package com.mimemex.iot.http

enum class ResponseCode (val code: Int){
    SUCCESS(100)
}
