/*
 * Builds a non-cyclic three-column OptionsPickerView titled for choosing a city, filled with
 * nested region lists and starting at the first item of every column.
 */
package com.example.component_addr.ui.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.component_addr.ui.entry.RegionElementEntry;

import java.util.List;

public class ChooseCityUtil {

    // 筛选初始化
    public static OptionsPickerView initPickView(Context context, List<RegionElementEntry> options1Items, List<List<RegionElementEntry>> options2Items, List<List<List<RegionElementEntry>>> options3Items, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, onOptionsSelectListener).setTitleText("选择城市").setCyclic(false, false, false).build();
        // The lists must line up by index: options2Items.get(i) belongs to options1Items.get(i),
        // and options3Items.get(i).get(j) to that second-level entry.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.setSelectOptions(0, 0, 0);
        return pvOptions;
    }
}
