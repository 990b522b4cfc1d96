/*
 * Logs menu-list load failures under the McookGptPresenter tag, changing no message or view.
 */
package com.tortelin.zalbezo.chatgpt

import android.util.Log

// 菜谱列表拉取失败回调 -> 仅日志。
object GetMenusByIdsErrorCallback : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("McookGptPresenter", "getMenusByIds error", error)
    }
}
