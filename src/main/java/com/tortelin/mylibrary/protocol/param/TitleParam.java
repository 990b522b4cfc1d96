/*
 * Holds a title text and the command to run when it is clicked.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

public class TitleParam implements Serializable {

    public String onclick;

    public String title;
}
