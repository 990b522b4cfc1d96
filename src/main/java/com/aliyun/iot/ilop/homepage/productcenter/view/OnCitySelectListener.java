/*
 * Callback for a province and city choice; either argument may be null, so a handler must check
 * both before using them.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

import com.aliyun.iot.ilop.homepage.productcenter.data.CityList;
import com.aliyun.iot.ilop.homepage.productcenter.data.ProvinceCityList;

import org.jetbrains.annotations.Nullable;

public interface OnCitySelectListener {
    void onCitySelected(@Nullable ProvinceCityList prov, @Nullable CityList city);
}
