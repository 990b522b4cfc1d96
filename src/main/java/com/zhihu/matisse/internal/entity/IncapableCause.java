package com.zhihu.matisse.internal.entity;

/**
 * Why an item can't be picked: the message shown to the user.
 */
public class IncapableCause {

    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
