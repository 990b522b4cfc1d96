/*
 * Supplies a routing callback whose four NavigationCallback methods all do nothing, so route
 * outcomes are ignored.
 */
package com.torsavio.menu.template.views

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class EmptyNavigationCallback : NavigationCallback {
    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {}

    override fun onArrival(postcard: Postcard?) {}

    override fun onInterrupt(postcard: Postcard?) {}
}
