/*
 * Single-method listener through which a caller is told to start a search.
 */
package com.aliyun.iot.ilop.page.devadd.dialog;

public interface OnConnectPreListener {
    void onStartSearch();
}
