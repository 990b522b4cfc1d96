/*
 * Logs recipe recommendation failures only, changing no message or view.
 */
package com.tortelin.zalbezo.chatgpt

import android.util.Log

// 推荐菜谱失败回调 -> 仅日志。
object RecommendRecipeErrorCallback : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e("McookGptPresenter", "recommendRecipe error", error)
    }
}
