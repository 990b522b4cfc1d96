/*
 * Immutable value that carries two flags, a list position and an optional CookStepsProp step. All
 * four are set once in the constructor and only exposed through getters. The flags are
 * independent, so nothing stops both being true or both false, and position is not range-checked.
 */
package com.aliyun.iot.ilop.horizontal_page.event;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp;

import org.jetbrains.annotations.Nullable;

public final class ModifyMultiStepEnsureEvent {
    private final boolean isModify;
    private final boolean isAdd;
    private final int position;
    /**
     * May be null, so receivers must check before reading the step.
     */
    @Nullable
    private final CookStepsProp step;

    public ModifyMultiStepEnsureEvent(boolean isModify, boolean isAdd, int position,
            @Nullable CookStepsProp step) {
        this.isModify = isModify;
        this.isAdd = isAdd;
        this.position = position;
        this.step = step;
    }

    public final int getPosition() {
        return this.position;
    }

    @Nullable
    public final CookStepsProp getStep() {
        return this.step;
    }

    public final boolean isAdd() {
        return this.isAdd;
    }

    public final boolean isModify() {
        return this.isModify;
    }
}
