/*
 * Callbacks for a result view: return to the first step, or respond to a map click.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

public interface OnStoreAppointmentResultListener3 {
    void backToStep1();

    void onMapClick();
}
