/*
 * Turns an Int ordinal back into an HttpEnv; any unmatched value, such as 7 or -1, falls to
 * ENV_RELEASE.
 */
@file:JvmName("HttpEnvKt")

package com.mimemex.baselib.data.enums

fun Int.getEnv(): HttpEnv {
    return when (this) {
        HttpEnv.ENV_DEBUG.ordinal -> HttpEnv.ENV_DEBUG
        HttpEnv.ENV_PRE.ordinal -> HttpEnv.ENV_PRE
        HttpEnv.ENV_DEV.ordinal -> HttpEnv.ENV_DEV
        else -> HttpEnv.ENV_RELEASE
    }
}
