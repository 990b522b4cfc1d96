/*
 * Callback that receives the finished edit as a non-null string.
 */
package com.torsavio.menu.dialog;

import org.jetbrains.annotations.NotNull;

public interface OnEditFinishListener {
    void onFinish(@NotNull String s);
}
