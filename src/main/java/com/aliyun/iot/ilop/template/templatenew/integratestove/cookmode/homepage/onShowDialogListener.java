package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode.homepage;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;

import org.jetbrains.annotations.NotNull;

/**
 * @desc : 显示弹窗接口
 */
public interface onShowDialogListener {
    /**
     *   显示点击结果弹窗
     */
    void showSelectModeDialog(@NotNull QuickMenuEntity selCookbook);

    /**
     *  显示全部模式界面
     */
    void showCookModeListActivity();
}
