/*
 * A Serializable holder for the Markdown source text that MarkDownExecute converts to HTML.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import java.io.Serializable;

public class MarkDownParam implements Serializable {

    private String markDown;

    public String getMarkDown() {
        return markDown;
    }

    public void setMarkDown(String markDown) {
        this.markDown = markDown;
    }
}
