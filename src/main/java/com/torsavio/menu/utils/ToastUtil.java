package com.torsavio.menu.utils;

/**
 * The cookbook pages' toast is the app's quick-replacing toast (refreshToast, cancelToast).
 */
public class ToastUtil extends com.aliyun.iot.ilop.utils.ToastUtil {
}
