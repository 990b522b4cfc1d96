/*
 * Callbacks for search: a non-null key, clean, and cancel.
 */
package com.torsavio.menu.view;

import org.jetbrains.annotations.NotNull;

public interface OnSearchListener {
    void onSearch(@NotNull String key);

    void onClean();

    void onCancel();
}
