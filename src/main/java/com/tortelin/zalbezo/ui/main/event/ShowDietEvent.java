/*
 * Immutable event carrying an optional AppServiceConfigEntry.ParameterDtoMap fixed at
 * construction. The map may be null, so readers of getParameterDtoMap must handle null.
 */
package com.tortelin.zalbezo.ui.main.event;

import com.tortelin.mylibrary.entry.AppServiceConfigEntry;

import org.jetbrains.annotations.Nullable;

public final class ShowDietEvent {


    @Nullable
    private final AppServiceConfigEntry.ParameterDtoMap parameterDtoMap;

    public ShowDietEvent(@Nullable AppServiceConfigEntry.ParameterDtoMap parameterDtoMap) {
        this.parameterDtoMap = parameterDtoMap;
    }

    @Nullable
    public final AppServiceConfigEntry.ParameterDtoMap getParameterDtoMap() {
        return parameterDtoMap;
    }
}
