/*
 * Status bar options that default to not transparent and a black font.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class StatusBarParam implements Serializable {

    public boolean transparent = false;
    public boolean blackFontColor = true;
}
