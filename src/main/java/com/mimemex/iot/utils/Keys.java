/*
 * Two mutable string fields, each holding its own name as its value.
 */
package com.mimemex.iot.utils;

public class Keys {
    public static String KEY_MIMEMEX_USER = "KEY_MIMEMEX_USER";
    public static String KEY_MIMEMEX_PRODUCTS = "KEY_MIMEMEX_PRODUCTS";
}
