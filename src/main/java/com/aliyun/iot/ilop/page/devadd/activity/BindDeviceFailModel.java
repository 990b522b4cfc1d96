/*
 * Empty model implementation that BindDeviceFailPresenter creates and installs through setModel.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

public final class BindDeviceFailModel implements BindDeviceFailContract.Model {
}
