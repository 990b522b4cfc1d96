/*
 * Callbacks for a step at a given position: image click, text change, image delete.
 */
package com.torsavio.menu.view;

import org.jetbrains.annotations.NotNull;

public interface OnStepClickListener {
    void onClickImg(int position);
    void onContentChange(int position, @NotNull String content);
    void onDeleteImg(int position);
}
