/*
 * Callbacks for the two actions publish and modify.
 */
package com.torsavio.menu.view;

public interface OnContributePreviewBottomClickListener {
    void publish();
    void modify();
}
