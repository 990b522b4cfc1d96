/*
 * Carries a target URL and a nullable flag for closing the current page.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class NativePageParam implements Serializable {

    public String url;
    public Boolean needClose;
}
