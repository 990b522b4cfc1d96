/*
 * Carries an alert's title and message, the list of button commands, and which button to
 * highlight.
 */
package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlertParam implements Serializable {

    public String title;
    public String message;
    public List<String> buttons = new ArrayList<String>();//按钮的命令
    public String highlightButton;//高亮显示的按钮
}
