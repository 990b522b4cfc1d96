/*
 * Click listener whose doClick passes the fixed product center route string to RouterUtil.excuter;
 * the clicked view is not used.
 */
package com.tortelin.zalbezo.ui.home.fragment

import android.view.View
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

internal class ProductCenterClickListener : OnMultiClickListener() {
    override fun doClick(view: View?) {
        RouterUtil.excuter("huofen://dev/productcenterpageact")
    }
}
