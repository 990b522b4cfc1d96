/*
 * Holds a single flag, false by default, for hiding the web back control.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class WebHideBackParam implements Serializable {

    public boolean hide = false;

}
