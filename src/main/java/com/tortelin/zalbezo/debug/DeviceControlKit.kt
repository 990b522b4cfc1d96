/*
 * Debug-panel entry built on DoraemonKit's AbstractKit. It returns the icon, name and category
 * ints given to its constructor, and opens DeviceDebugActivity when clicked.
 */
package com.tortelin.zalbezo.debug

import android.content.Context
import android.content.Intent
import com.aliyun.iot.ilop.debug.DeviceDebugActivity
import com.didichuxing.doraemonkit.kit.AbstractKit

class DeviceControlKit : AbstractKit {
    private var icon: Int = 0
    /**
     * Set once by the constructor; the getters return these values unchanged.
     */
    private var name: Int = 0
    private var category: Int = 0

    constructor(icon: Int, name: Int, category: Int) : super() {
        this.icon = icon
        this.name = name
        this.category = category
    }

    override fun getCategory(): Int {
        return category
    }

    override fun getIcon(): Int {
        return icon
    }

    override fun getName(): Int {
        return name
    }

    override fun onAppInit(context: Context?) {
    }

    override fun onClick(context: Context?) {
        val intent = Intent(context, DeviceDebugActivity::class.java)
        // NEW_TASK is needed because the context passed in may not be an Activity. With a null
        // context nothing is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }
}
