/*
 * String tags for three video screens: the current page, the small-window player and seamless
 * mode.
 */
package com.torsavio.component_explore.utils;

public final class Tag {
    /**
     * 当前视频页
     */
    public static final String LIST = "list";
    /**
     * 小窗播放页
     */
    public static final String PIP = "pip";
    /**
     * 无缝模式视频页
     */
    public static final String SEAMLESS = "seamless";
}
