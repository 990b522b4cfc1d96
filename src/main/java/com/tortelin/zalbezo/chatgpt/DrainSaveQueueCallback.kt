/*
 * Takes the groupId returned for a queued save task; comparing sessionSeq makes results from an
 * older session leave presenter state alone.
 */
package com.tortelin.zalbezo.chatgpt

// 存盘回调：groupId 为空时先反查，否则回填 groupId 后结束当前存盘任务。
class DrainSaveQueueCallback(private val task: McookGptPresenter.SaveTask, private val presenter: McookGptPresenter) : (String) -> Unit {
    override fun invoke(it: String) {
        // Returns without completeSaveTask, so the task stays open while resolveGroupIdForTask
        // looks the id up.
        if (task.sessionSeq == presenter.sessionSeq && it.isEmpty()) {
            presenter.resolveGroupIdForTask(task)
            return
        }
        if (task.sessionSeq == presenter.sessionSeq) {
            presenter.applyGroupId(it)
        }
        // Runs for stale sessions too, so the task is completed even when its id is discarded.
        presenter.completeSaveTask()
    }
}
