/*
 * Holds the customer-service hotline number as a shared constant.
 */
package com.tortelin.zalbezo.constant;

public class CommonConst {

    public static final String KEFU_400 = "400-000-0000";
}
