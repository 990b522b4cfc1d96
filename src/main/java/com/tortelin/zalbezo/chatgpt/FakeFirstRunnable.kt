/*
 * Shows the staged first-step progress of an AI reply by reposting itself on the activity, keeping
 * the step in a shared IntRef so each run continues the count. A stop request ends the loop at
 * once, marks the message paused and saves history. Any end of the loop clears the presenter's
 * fakeFirstRunnable.
 */
package com.tortelin.zalbezo.chatgpt

import com.tortelin.zalbezo.chatgpt.model.McookMessage
import kotlin.jvm.internal.Ref

// 首轮等待步骤：每 400ms 推进一步，5 步后切换为等待状态。
class FakeFirstRunnable(private val message: McookMessage, private val presenter: McookGptPresenter, private val counter: Ref.IntRef) : Runnable {
    override fun run() {
        if (message.stop) {
            message.first = false
            message.waitting = false
            message.value = "已暂停生成~"
            message.more = true
            presenter.fakeFirstRunnable = null
            presenter.view.hideThinking()
            presenter.view.notifyMessageChanged(message)
            presenter.saveHistory()
            return
        }
        // Runs one to five show steps 1 to 5; the sixth run, 5 × 400ms = 2000ms after the first,
        // ends the loop.
        counter.element++
        if (counter.element <= 5) {
            presenter.view.updateFirstStep(counter.element)
            presenter.activity.postDelayed(this, 400L)
        } else {
            presenter.fakeFirstRunnable = null
            // Skipped when the answer already finished or first was cleared elsewhere, so a
            // completed message is not put back into waiting.
            if (!message.finish && message.first) {
                message.first = false
                message.waitting = true
                presenter.view.notifyMessageChanged(message)
            }
        }
    }
}
