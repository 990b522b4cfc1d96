/*
 * Lists four HTTP environments; getEnv maps their ordinals back.
 */
package com.mimemex.baselib.data.enums

enum class HttpEnv {
    ENV_RELEASE,
    ENV_DEBUG,
    ENV_PRE,
    ENV_DEV
}
