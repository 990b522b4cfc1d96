/*
 * Overrides both base defaults: THIRD platform type, with family support switched off.
 */
package com.mimemex.baselib.manager.platform

import com.mimemex.baselib.data.enums.PlatformType

class ThirdPlatform : BasePlatform() {
    override var supportFamily: Boolean = false
    override var platformType: PlatformType = PlatformType.THIRD
}
