package com.jalnenex.util

import android.view.View
import android.view.ViewGroup

/**
 * View helpers of the video player.
 */
object Utils {
    /**
     * Takes the view out of its parent, if it has one.
     */
    @JvmStatic
    fun removeViewFormParent(view: View?) {
        val parent = view?.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }
}
