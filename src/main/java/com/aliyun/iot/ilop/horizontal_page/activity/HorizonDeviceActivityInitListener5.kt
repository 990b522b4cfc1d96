/*
 * Provides a multi-click listener whose click handler does nothing when it is invoked.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.view.View
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

internal class HorizonDeviceActivityInitListener5 : OnMultiClickListener() {
    override fun doClick(v: View?) {
    }
}
