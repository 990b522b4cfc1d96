/*
 * Delegates to the utilcode ClickUtils single-click debouncing, with a default window of 500 ms.
 */
package com.mimemex.baselib.util

import android.view.View
import com.blankj.utilcode.util.ClickUtils
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DebouncingClickUtils {

    @JvmStatic
    @JvmOverloads
    fun applySingleDebouncing(view: View, duration: Long = 500L, clickListener: View.OnClickListener){

        ClickUtils.applySingleDebouncing(view,duration,clickListener)
    }
}
