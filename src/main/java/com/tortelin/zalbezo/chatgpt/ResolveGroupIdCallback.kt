/*
 * Completes a save task after its groupId lookup, applying the id only while the task's session is
 * still current.
 */
package com.tortelin.zalbezo.chatgpt

import android.util.Log

// groupId 反查回调：回填后结束当前存盘任务，未解析到时仅记日志。
class ResolveGroupIdCallback(private val task: McookGptPresenter.SaveTask, private val presenter: McookGptPresenter) : (String) -> Unit {
    override fun invoke(gid: String) {
        if (task.sessionSeq == presenter.sessionSeq) {
            presenter.applyGroupId(gid)
        }
        // An empty id is still applied in the current session; only this warning marks it.
        if (gid.isEmpty()) {
            Log.w("McookGptPresenter", "saveChat groupId unresolved: askId=${task.ask.id}")
        }
        // Runs on every path, stale or unresolved ids included.
        presenter.completeSaveTask()
    }
}
