package com.torsavio.menu.view.customWheelview.adapter;

/** 此类套用 WheelView 的标准格式
 */
public interface WheelAdapter<T> {

    /**
     * 获取总条目数量
     */
    int getItemsCount();

    /**
     * 根据位置获取数据
     * @param index index
     */
    T getItem(int index);

    /**
     * 遍历所有条目，查找条目位置
     */
    int indexOf(T t);
}
