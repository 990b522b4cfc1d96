/*
 * Exception that carries an integer code alongside its message and cause.
 */
package com.mimemex.baselib.data

class ApiException(message: String?, val code: Int, cause: Throwable? = null) :
    Exception(message, cause)
