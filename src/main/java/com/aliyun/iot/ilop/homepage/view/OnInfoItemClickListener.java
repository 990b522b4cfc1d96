package com.aliyun.iot.ilop.homepage.view;

import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * onJump receives a target string and onClose receives the entry; both are declared non-null.
 */
public interface OnInfoItemClickListener {
    void onJump(@NotNull String ui);
    void onClose(@NotNull DeviceMenuRunInfoEntity data);
}
