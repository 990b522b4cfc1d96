/*
 * Callback contract that hands a listener the ArithmeticPickerItem that is now selected.
 */
package com.torsavio.menu.view.pickerview.Interface;

import com.torsavio.menu.view.pickerview.ArithmeticPickerItem;

public interface OnSelectedDivisionChangedListener
{
    void onSelectedDivisionChanged(ArithmeticPickerItem divisionPicker);
}
