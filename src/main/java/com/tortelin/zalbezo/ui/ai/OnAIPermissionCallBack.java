package com.tortelin.zalbezo.ui.ai;

/**
 * 麦克风权限返回
 */
public interface OnAIPermissionCallBack {
    /**
     * 麦克风权限首次授权
     */
    void onGrantedFirstTime();

    /**
     * 已经授权了
     */
    void onGranted();

    /**
     * 拒绝授权
     */
    void onDenied();
}
