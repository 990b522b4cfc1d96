/*
 * Wraps one public type string; the two constants are distinct strings, one ending in a space.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class Message implements Serializable {

    public static final String NO_TOKEN = "no_token";
    public static final String NO_TOKEN_FRG = "no_token ";

    public String type;

    public Message(String type) {
        this.type = type;
    }
}
