/*
 * Holds the integer codes for the user, device and two developer modules.
 */
package com.tortelin.mylibrary.router;

public interface RouterConsts {
    //用户模块
    int LOGIN = 1;

    //设备模块
    int EQUIP = 0x3;

    /**
     * dev开发人员模块1
     */
    int DEV_MAIN = 0x4;

    /**
     * dev开发人员模块2
     */
    int DEV_NEW_FUNCTION = 0x8;
}
