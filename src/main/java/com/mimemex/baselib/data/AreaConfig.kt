/*
 * Serializable holder of three strings, kept through code shrinking by @Keep.
 */
package com.mimemex.baselib.data

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class AreaConfig(val B: String, val C: String, val N: String) : Serializable
