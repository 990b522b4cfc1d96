/*
 * Holds the title, icon and click command for a right-side bar button.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class BarRightParam implements Serializable {

    public String onclick;

    public String title;
    public String icon;

}
