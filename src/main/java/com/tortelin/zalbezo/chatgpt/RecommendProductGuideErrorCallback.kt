/*
 * Logs product-guide recommendation failures only, changing no message or view.
 */
package com.tortelin.zalbezo.chatgpt

import android.util.Log

// 产品指引推荐失败回调 -> 仅日志。
object RecommendProductGuideErrorCallback : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("McookGptPresenter", "recommendProductGuide error", error)
    }
}
