/*
 * One-method callback that hands its implementor an int type value.
 */
package com.torsavio.menu.activity.foodMainRefactor.view;

public interface OnFoodRecommendTypeChangeListener {
    public void onChange(int type);
}
