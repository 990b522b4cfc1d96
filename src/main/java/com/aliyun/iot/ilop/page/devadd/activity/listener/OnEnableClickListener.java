/*
 * Click callback with a second hook for showing a toast.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

public interface OnEnableClickListener {
    void onClick();

    void showToast();
}
