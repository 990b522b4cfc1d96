/*
 * Callback that receives a clicked QuickMenuEntity, declared non-null.
 */
package com.torsavio.menu.view;

import com.torsavio.menu.data.QuickMenuEntity;

import org.jetbrains.annotations.NotNull;

public interface OnItemClickListener {
    void onClick(@NotNull QuickMenuEntity data);
}
