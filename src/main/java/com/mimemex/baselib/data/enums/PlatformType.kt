/*
 * Tells the MIMEMEX platform apart from third-party ones, ordinals 0 and 1.
 */
package com.mimemex.baselib.data.enums

/**
 * 平台类型
 */
enum class PlatformType {
    MIMEMEX,
    THIRD; //第三方平台
}
