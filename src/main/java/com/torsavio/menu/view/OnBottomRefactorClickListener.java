/*
 * Callbacks for three actions: food list, start cooking, collect.
 */
package com.torsavio.menu.view;

public interface OnBottomRefactorClickListener {
    void showFoodList();
    void startCook();
    void clickCollect();
}
