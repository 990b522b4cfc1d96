/*
 * Picker item with an entry's menu, type and parameter fields.
 */
package com.torsavio.menu.view.pickerview;

public interface ArithmeticPickerItem extends PickerView.PickerItem {

    int getMenuId();

    int getType();

    int getParameterId();

    int getParameterEnum();

    String getParameter();
}
