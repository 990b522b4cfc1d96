/*
 * Multi-click listener whose doClick does nothing, so its clicks have no effect.
 */
package com.aliyun.iot.ilop.horizontal_page.activity

import android.view.View
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

class HorizonSingleBoxDeviceActivityInitListener4 : OnMultiClickListener() {
    override fun doClick(v: View?) {
    }
}
