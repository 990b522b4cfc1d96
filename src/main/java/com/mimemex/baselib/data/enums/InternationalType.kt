/*
 * Two-value enum, NATIONAL or INTERNATIONAL, with ordinals 0 and 1.
 */
package com.mimemex.baselib.data.enums

enum class InternationalType {
    NATIONAL,
    INTERNATIONAL
}
