/*
 * Callback pair for a combined settings dialog: onSave gets the chosen code, onCancel gets
 * nothing.
 */
package com.aliyun.iot.ilop.homepage.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * description : 组合设置弹窗点击事件
 */
public interface OnBlackItemClickListener {
    void onSave(@NotNull String code);
    void onCancel();
}
