/*
 * Callbacks for a reservation result view: go back, or respond to a map click.
 */
package com.aliyun.iot.ilop.homepage.productcenter.view;

public interface OnStoreAppointmentResultListener {
    void onBack();

    void onMapClick();
}
