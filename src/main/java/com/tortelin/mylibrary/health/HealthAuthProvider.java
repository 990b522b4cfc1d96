/*
 * Enum of two health authorization sources, SDK and CLOUD. getEntries returns a single EnumEntries
 * list, built once from values().
 */
package com.tortelin.mylibrary.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum HealthAuthProvider {
    SDK,
    CLOUD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<HealthAuthProvider> getEntries() {
        return $ENTRIES;
    }
}
