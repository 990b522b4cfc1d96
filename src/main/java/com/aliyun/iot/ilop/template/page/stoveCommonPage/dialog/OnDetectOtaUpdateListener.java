package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog;

/**
 * 用于监听OTA升级检测弹框消失时候的状态
 */
public interface OnDetectOtaUpdateListener {
    /**
     * Methods match OnDetectOtaUpdateWhiteListener, but the two types are not interchangeable.
     */
    void onCancel();//点击 暂不升级
    void onEnsure();//点击去升级（点击跳OTA界面）
}
