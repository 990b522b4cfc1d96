/*
 * Callback pair: one method saves data, the other exits.
 */
package com.torsavio.menu.dialog;

public interface OnSaveListener {
    void saveData();

    void exit();
}
