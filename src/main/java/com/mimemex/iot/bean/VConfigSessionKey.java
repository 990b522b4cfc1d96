/*
 * Serializable pair of strings, a cipher session decode key and a plain session key, each set and
 * read on its own through its getter and setter. Both start null, and nothing here checks one
 * against the other or derives one from the other.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VConfigSessionKey implements Serializable {
    private static final long serialVersionUID = -4407363755917600099L;
    private String cipherSessionDecodeKey;
    private String plainSessionKey;

    public String getCipherSessionDecodeKey() {
        return cipherSessionDecodeKey;
    }

    public String getPlainSessionKey() {
        return plainSessionKey;
    }

    public void setCipherSessionDecodeKey(String cipherSessionDecodeKey) {
        this.cipherSessionDecodeKey = cipherSessionDecodeKey;
    }

    public void setPlainSessionKey(String plainSessionKey) {
        this.plainSessionKey = plainSessionKey;
    }
}
