/*
 * Turns any Throwable from a request into an ApiException with one shared user-facing message and
 * a NetworkException code chosen by the throwable's type.
 */
@file:JvmName("ApiExceptionKt")

package com.mimemex.baselib.data

import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonParseException
import com.mimemex.baselib.R
import com.mimemex.baselib.data.enums.NetworkException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The message always comes from the top activity's resources, so only the code tells failures
 * apart: JsonParseException gives PARSE_ERROR, timeouts and refused connections give UNKNOWN,
 * UnknownHostException gives HOST_ERROR, and anything else, including a thrown ApiException, falls
 * to NETWORK_ERROR; the original throwable is kept as cause.
 */
fun handleException(cause: Throwable): ApiException {
    when (cause) {
        is JsonParseException ->
            return ApiException(
                ActivityUtils.getTopActivity().getString(R.string.network_exception_tip),
                NetworkException.PARSE_ERROR.code,
                cause
            )

        is SocketTimeoutException,
        is ConnectException ->
            return ApiException(
                ActivityUtils.getTopActivity().getString(R.string.network_exception_tip),
                NetworkException.UNKNOWN.code,
                cause
            )

        is UnknownHostException ->
            return ApiException(
                ActivityUtils.getTopActivity().getString(R.string.network_exception_tip),
                NetworkException.HOST_ERROR.code,
                cause
            )
        else ->
            return ApiException(
                ActivityUtils.getTopActivity().getString(R.string.network_exception_tip),
                NetworkException.NETWORK_ERROR.code,
                cause
            )
    }
}
