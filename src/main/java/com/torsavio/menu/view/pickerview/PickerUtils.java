package com.torsavio.menu.view.pickerview;

import com.torsavio.menu.bean.response.databean.MenuArtiBean;

import java.util.List;

/**
 * Which kind of one-key start choice a parameter list offers (DivisionPickerView.TYPE_*).
 */
public class PickerUtils {

    /**
     * The type of the list's entries; TYPE_NONE for an empty list.
     */
    public static int getType(List<MenuArtiBean> list) {
        if (list == null || list.isEmpty()) {
            return DivisionPickerView.TYPE_NONE;
        }
        return list.get(0).getType();
    }
}
