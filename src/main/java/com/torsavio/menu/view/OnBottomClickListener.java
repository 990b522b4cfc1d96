/*
 * Callbacks for four actions: food list, start cooking, collect, cooking parameters.
 */
package com.torsavio.menu.view;

public interface OnBottomClickListener {
    void showFoodList();
    void startCook();
    void clickCollect();
    void clickCookParams();
}
