/*
 * Holds one public string constant naming the phone-change task.
 */
package com.torsavio.component_mine.ui.personal_center;

import org.jetbrains.annotations.NotNull;

public final class ChangePhoneGuideKt {

    @NotNull
    public static final String TASK_NAME = "changePhone";
}
