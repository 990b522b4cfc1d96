package com.tortelin.mylibrary.protocol.param;

import java.io.Serializable;

/**
 * Parameter of the save-to-clipboard command: the text and the message to show after it.
 */
public class ClipboardTextParam implements Serializable {
    private String text;
    private String message;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
