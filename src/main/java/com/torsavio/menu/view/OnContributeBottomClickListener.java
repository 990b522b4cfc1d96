/*
 * Callbacks for the two actions like and dislike.
 */
package com.torsavio.menu.view;

public interface OnContributeBottomClickListener {
    void like();
    void dislike();
}
