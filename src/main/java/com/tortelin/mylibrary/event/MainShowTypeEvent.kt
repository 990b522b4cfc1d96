/*
 * Data class wrapping a single integer type, compared by value.
 */
package com.tortelin.mylibrary.event

data class MainShowTypeEvent(val type: Int)
