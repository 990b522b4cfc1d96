/*
 * Empty model implementation that BindDeviceBlackPresenter creates and installs through setModel.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

public final class BindDeviceBlackModel implements BindDeviceBlackContract.Model {
}
