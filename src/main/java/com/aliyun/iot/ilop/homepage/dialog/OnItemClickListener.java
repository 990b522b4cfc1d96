/*
 * Callback pair for a function-setting dialog: onSave receives the selected code string, and
 * onCancel receives nothing.
 */
package com.aliyun.iot.ilop.homepage.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * description : 吸油烟机，洗碗机功能设置弹窗点击事件
 */
public interface OnItemClickListener {
    void onSave(@NotNull String code);
    void onCancel();
}
