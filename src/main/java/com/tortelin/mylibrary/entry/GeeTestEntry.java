/*
 * Plain data holder for five values, with getters and setters and no checks or logic. Its fields
 * are strings and primitives, so Java serialization needs nothing beyond implementing
 * Serializable.
 */
package com.tortelin.mylibrary.entry;

import java.io.Serializable;

/**
 * @Desc　极验实体类
 */
public class GeeTestEntry implements Serializable {
    private String challenge;
    private String gt;
    private boolean new_captcha;
    private String rand_id;
    private int success;

    public String getChallenge() {
        return challenge;
    }

    public String getGt() {
        return gt;
    }

    public String getRand_id() {
        return rand_id;
    }

    public int getSuccess() {
        return success;
    }

    public boolean isNew_captcha() {
        return new_captcha;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setNew_captcha(boolean new_captcha) {
        this.new_captcha = new_captcha;
    }

    public void setRand_id(String rand_id) {
        this.rand_id = rand_id;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
