/*
 * Tells the control view which of five task states to show: complete, paused, running, waiting or
 * appointed, with one method per state.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle;

public interface OnBlackControlShowStateListener {

    /**
     * 任务完成
     */
    void showOnComplete();

    /**
     * 暂停任务
     */
    void showOnPause();

    /**
     * 任务运行中
     */
    void showRunning();

    /**
     * 等待任务
     */
    void showWaiting();

    /**
     * 预约中
     */
    void showAppoint();
}
