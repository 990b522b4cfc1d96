/*
 * Appends each streamed Markdown chunk to the AI message, then has the presenter schedule a render
 * and the view scroll down.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.chatgpt.model.McookMessage

// 流式分片回调：追加 Markdown 分片并安排渲染。
class StreamChunkCallback(private val aiMsg: McookMessage, private val presenter: McookGptPresenter) : (String) -> Unit {
    override fun invoke(chunk: String) {
        // Chunks after a stop and empty chunks are dropped with no view work.
        if (aiMsg.stop || chunk.isEmpty()) {
            return
        }
        // The first chunk after waiting clears the flag and forces a full item refresh; later
        // chunks go only through the scheduled render.
        val waitting = aiMsg.waitting
        if (waitting) {
            aiMsg.waitting = false
        }
        aiMsg.markDown = aiMsg.markDown.orEmpty() + chunk
        if (waitting) {
            presenter.view.notifyMessageChanged(aiMsg)
        }
        presenter.scheduleStreamRender(aiMsg)
        presenter.view.scrollToBottom()
    }
}
