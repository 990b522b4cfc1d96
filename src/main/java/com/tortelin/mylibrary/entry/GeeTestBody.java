/*
 * Holds six strings that travel together as one request body. Each is set and read through its own
 * plain getter and setter, with no checks or conversion, so any field stays null until it is set.
 * Because the class is Serializable, the whole object can be passed between components as it
 * stands.
 */
package com.tortelin.mylibrary.entry;

import java.io.Serializable;

/**
 * Second step of the GeeTest check: the values the GeeTest dialog returned, for the phone number.
 */
public class GeeTestBody implements Serializable {
    private String challenge;
    private String validate;
    private String code;
    private String randId;
    private String mobile;
    private String clientType;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRandId() {
        return randId;
    }

    public void setRandId(String randId) {
        this.randId = randId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    @Override
    public String toString() {
        // Writes every field as name='value', so an unset field shows as 'null' inside the quotes.
        return "GeeTestBody{challenge='" + challenge + "', validate='" + validate + "', code='" + code + "', randId='" + randId
                + "', mobile='" + mobile + "', clientType='" + clientType + "'}";
    }

}
