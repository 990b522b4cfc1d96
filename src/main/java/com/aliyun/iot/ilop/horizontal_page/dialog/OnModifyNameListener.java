/*
 * Callback given a new name string, annotated not null.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import org.jetbrains.annotations.NotNull;

public interface OnModifyNameListener {
    void onModifyName(@NotNull String name);
}
