package com.mimemex.baselib.manager.platform

import com.mimemex.baselib.data.enums.PlatformType

/**
 * Defaults mean the Mimemex platform with family support; subclasses override both.
 */
abstract class BasePlatform {
    open var platformType: PlatformType = PlatformType.MIMEMEX
    open var supportFamily: Boolean = true
}
