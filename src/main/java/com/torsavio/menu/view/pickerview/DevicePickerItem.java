/*
 * Picker item exposing a device's identity, product, network, status and ownership fields,
 * alongside the text supplied through PickerItem.
 */
package com.torsavio.menu.view.pickerview;

public interface DevicePickerItem extends PickerView.PickerItem {

    String getThingType();

    String getProductKey();

    String getDeviceName();

    String getIotId();

    String getNodeType();

    String getProductModel();

    String getProductName();

    String getCategoryImage();

    String getNetType();

    String getIdentityId();

    String getIdentityAlias();

    String getNickName();

    int getStatus();

    long getGmtModified();

    int getOwned();
}
