/*
 * Carries a single URL string for requests that need only an address.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class UrlParam implements Serializable {

    public String url;
}
