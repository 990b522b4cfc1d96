/*
 * Holds the text to show with a loading indicator.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class LoadingParam implements Serializable {
    public String text;
}
