/*
 * Runs as a routing interceptor that may insert a one-time device welcome page before a navigation
 * continues. It reads productKey and a flag bit from the postcard. When the bit is set, the
 * product has a welcome page, and the cache has no true entry for it, the interceptor opens that
 * page and resumes the route only after it returns. Every path calls onContinue once, and every
 * path that has a productKey posts ShareFinishEventEvent.
 */
package com.aliyun.iot.ilop.router

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.aliyun.iot.ilop.event.ShareFinishEventEvent
import com.aliyun.iot.ilop.template.page.welcome.CommonDeviceWelcomeActivity
import com.aliyun.iot.ilop.template.page.welcome.DeviceWelcomeEnum
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.util.ActivityResultUtils

import org.greenrobot.eventbus.EventBus

@Interceptor(name = "dev_new_function", priority = 4)
class NewFunctionInterceptor : IInterceptor {

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        val flags = postcard!!.extra
        // f is 8 when bit 0x08 of the postcard's extra flags is set, and 0 otherwise.
        val f = flags and 0x08
        val extras = postcard.extras
        val productKey = extras?.get("productKey")?.toString() ?: ""
        // Navigation without a productKey passes straight through and posts no event.
        if (TextUtils.isEmpty(productKey)) {
            callback!!.onContinue(postcard)
            return
        }
        val hasWelcome = DeviceWelcomeEnum.hasWelcome(productKey)
        // Needs both the flag bit and a welcome page for this product; otherwise the route
        // continues at once after the event is posted.
        if (f == 8 && hasWelcome) {
            val cache = CacheUtils.APP.get(productKey + "-welcome", Boolean::class.java)
            // True when the cache has no entry or holds false, e.g. on a first visit; after the
            // welcome page returns, the entry is true and later routes skip the page.
            if (cache == null || !cache == true) {
                //没有进过引导页
                if (postcard.context is FragmentActivity) {
                    val intent = Intent(postcard.context, CommonDeviceWelcomeActivity::class.java)
                    intent.putExtra("productKey", productKey)
                    // The route resumes only inside the result callback, so navigation waits until
                    // the welcome activity returns; the cache is written first so the page shows
                    // once per product.
                    ActivityResultUtils.startForResult(
                        postcard.context as FragmentActivity,
                        intent
                    ) { i, Data ->
                        CacheUtils.APP.put(productKey + "-welcome", true)
                        callback!!.onContinue(postcard)
                        EventBus.getDefault().post(ShareFinishEventEvent())
                    }
                } else {
                    callback!!.onContinue(postcard)
                    EventBus.getDefault().post(ShareFinishEventEvent())
                }
            } else {
                callback!!.onContinue(postcard)
                EventBus.getDefault().post(ShareFinishEventEvent())
            }
            Log.d("DevMianInterceptor", "===============")
        } else {
            EventBus.getDefault().post(ShareFinishEventEvent())
            callback!!.onContinue(postcard)
        }
    }

    /**
     * Nothing to set up, because process reads all its state on each call.
     */
    override fun init(context: Context?) {

    }
}
