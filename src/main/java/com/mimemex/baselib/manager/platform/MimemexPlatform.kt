package com.mimemex.baselib.manager.platform

/**
 * Keeps every base default: MIMEMEX type with family support enabled.
 */
class MimemexPlatform : BasePlatform() {

}
