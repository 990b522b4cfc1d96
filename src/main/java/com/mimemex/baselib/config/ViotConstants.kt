/*
 * Holds a mutable app-wide HTTP environment setting, defaulting to ENV_DEBUG.
 */
package com.mimemex.baselib.config

import com.mimemex.baselib.data.enums.HttpEnv

object ViotConstants {
    var httpEnv = HttpEnv.ENV_DEBUG
}
