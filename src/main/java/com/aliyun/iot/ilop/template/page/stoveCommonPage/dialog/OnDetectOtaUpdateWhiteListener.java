/*
 * Callback pair for the OTA update prompt used in the whitelist case.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog;

/**
 * 用于监听OTA升级检测弹框消失时候的状态-白名单接口
 */
public interface OnDetectOtaUpdateWhiteListener {
    void onCancel();//点击 暂不升级
    void onEnsure();//点击去升级（点击跳OTA界面）
}
