/*
 * Logs a failed recipe recommendation and closes the pending AI message through finishMessage with
 * a failure text.
 */
package com.tortelin.zalbezo.chatgpt

import android.util.Log
import com.tortelin.zalbezo.chatgpt.model.McookMessage

class RecipeRecommendErrorCallback(private val presenter: McookGptPresenter, private val aiMsg: McookMessage) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Logs under the same text as GetMenusByIdsErrorCallback.
        Log.e("McookGptPresenter", "getMenusByIds error", error)
        presenter.finishMessage(aiMsg, "菜谱获取失败")
    }
}
