/*
 * Vertical list layout whose canScrollVertically always returns false, so the list never scrolls
 * vertically by itself.
 */
package com.torsavio.menu.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
