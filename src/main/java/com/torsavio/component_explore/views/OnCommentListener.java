/*
 * Reports like toggles and submitted comment text for the item at a list position.
 */
package com.torsavio.component_explore.views;

import org.jetbrains.annotations.NotNull;

public interface OnCommentListener {
    void givelike(int position, boolean isLike);
    void comment(int position, @NotNull String content);
}
