/*
 * Implements the contract's empty Model, adding no state or behaviour of its own.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment;

public final class HorizonSettingModel implements HorizonSettingContract.Model {
    public HorizonSettingModel() {
    }
}
