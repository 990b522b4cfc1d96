/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.model.IPickerViewData), which no registry serves: an
 * option that says the text shown for it in OptionsPickerView.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
