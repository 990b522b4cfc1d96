/*
 * Holds the shared REQUEST_AUTH request-code constant, set to 1002.
 */
package com.tortelin.mylibrary.health;

/**
 * 健康管理器常量定义。
 */
public final class HxrHealthManagerKt {

    public static final int REQUEST_AUTH = 1002;
}
