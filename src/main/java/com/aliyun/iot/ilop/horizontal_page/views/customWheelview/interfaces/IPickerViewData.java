/*
 * Gives an item the text a wheel picker displays for it.
 */
package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.interfaces;

public interface IPickerViewData {
    /**
     * wheelView滚轮上展示的内容
     *
     * @return 展示的文字
     */
    String getPickerViewText();
}
