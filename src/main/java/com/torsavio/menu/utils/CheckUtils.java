/*
 * Returns true only for non-null text that is not empty after trim, so "  " fails.
 */
package com.torsavio.menu.utils;

/**
 * 用于检验的方法封装类
 */
public class CheckUtils {

    /**
     * 检查文本信息的正确性
     */
    public static boolean checkIfTextValid(String text) {
        return !(text == null || text.trim().isEmpty() || text.length() == 0);
    }
}
