/*
 * Holds one shared public static final string constant, APP_CACAHE_DIRNAME.
 */
package com.tortelin.mylibrary.netutils.constant;

import java.io.Serializable;

public class Const implements Serializable {

    public static final String APP_CACAHE_DIRNAME = "";
}
