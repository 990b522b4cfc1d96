/*
 * Three refresh hooks that take no arguments, so no data is passed with them.
 */
package com.tortelin.mylibrary.service.device;

public interface IMenuDeviceRefreshListener {
    void refreshShowDeviceMenu();
    void refreshCollectionCount();
    void refreshShowDeviceState();
}
