/*
 * Callbacks for a Bluetooth search starting and failing.
 */
package com.aliyun.iot.ilop.view;

public interface  OnBleSearchListener {
    void onStartSearch();

    void onSearchFail();
}
