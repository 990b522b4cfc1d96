/*
 * Declares showStyle, which takes a single InfomationItemBean item.
 */
package com.tortelin.mylibrary.template.impl;

import com.tortelin.mylibrary.template.entry.InfomationItemBean;

public interface IStyleItem {

    void showStyle(InfomationItemBean itemInfomation);
}
