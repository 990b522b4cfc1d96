/*
 * Opens AI-screen pages for a device by starting HorizonCommonSubActivity with a Bundle of extras,
 * and is exposed through ARouter at /device/aiprovider. Both navigation methods build the same
 * kind of Bundle: a "path" URI that tells the two requests apart, plus the device identifiers the
 * page needs. init does nothing.
 */
package com.aliyun.iot.ilop.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.horizontal_page.activity.HorizonCommonSubActivity
import com.tortelin.mylibrary.service.device.IAiProvider

@Route(name = "ai屏外部接口", path = "/device/aiprovider")
class AiProviderImpl : IAiProvider {
    override fun init(context: Context?) {
    }

    override fun navigationToAiMenus(context: Context, iotId: String, productKey: String,productType: String,mac:String) {
        val bundle = Bundle()
        bundle.putString("path", "huofen://sm/aiscreen/tabpage")
        bundle.putString("iotId", iotId)
        bundle.putString("productKey", productKey)
        bundle.putString("productType", productType)
        bundle.putString("mac", mac)
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity;
        // Android generally rejects an activity start from an application context without that
        // flag.
        context.startActivity(Intent(context, HorizonCommonSubActivity::class.java).apply {
            putExtras(bundle)
        })
    }

    override fun navigationToAiMenuDetail(
        context: Context, menuId: String, iotId: String, productKey: String, isIntelligence: Boolean
    ) {
        val bundle = Bundle()
        bundle.putString("path", "huofen://sm/aiscreen/steppreview")
        bundle.putString("iotId", iotId)
        bundle.putString("menuId", menuId)
        bundle.putString("productKey", productKey)
        bundle.putBoolean("isIntelligence", isIntelligence)
        context.startActivity(Intent(context, HorizonCommonSubActivity::class.java).apply {
            putExtras(bundle)
        })
    }
}
