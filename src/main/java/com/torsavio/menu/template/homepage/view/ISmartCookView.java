package com.torsavio.menu.template.homepage.view;

import com.torsavio.menu.template.homepage.bean.SmartCookTableEntry;

/**
 * 首页精华区Item
 */
public interface ISmartCookView {
    /**
     * 设置数据
     */
    void setData(SmartCookTableEntry entry);
}
