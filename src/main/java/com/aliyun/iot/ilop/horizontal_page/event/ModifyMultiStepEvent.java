/*
 * Immutable value pairing two flags and a position with an optional
 * MultiStageContentShowNewEntity. All four fields are set once in the constructor and exposed
 * through getters. The flags are not checked against each other, and position is stored as given,
 * negative values included.
 */
package com.aliyun.iot.ilop.horizontal_page.event;

import com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.MultiStageContentShowNewEntity;

import org.jetbrains.annotations.Nullable;

public final class ModifyMultiStepEvent {
    private final boolean isModify;
    private final boolean isAdd;
    private final int position;
    /**
     * Nullable, unlike the flags and position, so callers must handle a missing entity.
     */
    @Nullable
    private final MultiStageContentShowNewEntity entity;

    public ModifyMultiStepEvent(boolean isModify, boolean isAdd, int position,
            @Nullable MultiStageContentShowNewEntity entity) {
        this.isModify = isModify;
        this.isAdd = isAdd;
        this.position = position;
        this.entity = entity;
    }

    @Nullable
    public final MultiStageContentShowNewEntity getEntity() {
        return this.entity;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isAdd() {
        return this.isAdd;
    }

    public final boolean isModify() {
        return this.isModify;
    }
}
