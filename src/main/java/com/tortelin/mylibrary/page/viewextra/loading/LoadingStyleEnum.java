/*
 * Names the three forms the loading indicator can take.
 */
package com.tortelin.mylibrary.page.viewextra.loading;

/**
 * @note: 加载界面样式变量
 */
public enum LoadingStyleEnum {
    VIEW,
    DIALOG,
    INIT
}
