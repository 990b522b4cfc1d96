package com.torsavio.menu.view.customWheelview.interfaces;

/**
 * class note： 选择器接口：getPickerViewText  返回要显示的文本
 */
public interface IPickerViewData {
    /**
     * 返回展示文本，当实体类作为参数传进getPickerViewText后，会利用这个方法去获取他的名字，用作展示，所以不实现这个接口你的选择器将显示Object的toString()内容
     * @return 展示文本
     */
    String getPickerViewText();
}
