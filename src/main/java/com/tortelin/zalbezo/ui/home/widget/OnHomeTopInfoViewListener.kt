/*
 * Single-method callback: onClick takes no arguments and returns nothing, so carries no click
 * details.
 */
package com.tortelin.zalbezo.ui.home.widget

/**
@description 监听
 */
interface OnHomeTopInfoViewListener {
    fun onClick()
}
