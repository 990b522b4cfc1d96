package com.tortelin.mylibrary.netutils;

/**
 * How the phone is connected.
 */
public enum NetworkStateEnum {
    NONE,
    WIFI,
    MOBILE,
    ETHERNET,
    OTHER
}
