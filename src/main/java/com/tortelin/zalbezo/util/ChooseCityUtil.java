/*
 * Builds a three-level, non-cyclic OptionsPickerView titled for choosing a city, fills it from
 * three nested option lists and preselects the first entry of each level.
 */
package com.tortelin.zalbezo.util;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.tortelin.mylibrary.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityUtil {

    public static OptionsPickerView initPickView(Context context, List<AddressBean> options1Items, List<List<String>> options2Items, List<ArrayList<ArrayList<String >>> options3Items, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        OptionsPickerView pickView = new OptionsPickerView.Builder(context, onOptionsSelectListener)
                .setTitleText("选择城市")
                .setCyclic(false, false, false)
                .build();

        // The lists run in parallel: options2Items.get(i) holds the second level under
        // options1Items.get(i), and options3Items.get(i).get(j) holds the third.
        pickView.setPicker(options1Items, options2Items, options3Items);
        pickView.setSelectOptions(0, 0, 0);
        return pickView;
    }
}
