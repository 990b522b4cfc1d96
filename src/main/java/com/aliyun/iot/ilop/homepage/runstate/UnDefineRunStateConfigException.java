/*
 * Checked exception, with a possibly null message, for a run-state mapping that has no definition.
 */
package com.aliyun.iot.ilop.homepage.runstate;

import org.jetbrains.annotations.Nullable;

/**
 * 未定义的工作状态映射异常类
 */
public final class UnDefineRunStateConfigException extends Exception {
    public UnDefineRunStateConfigException(@Nullable String msg) {
        super(msg);
    }
}
