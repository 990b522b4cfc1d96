/*
 * Serializable result of a registration call: an overall code and description plus a list of
 * per-entry results, each with its own code, an int did and a mac string. Neither class declares a
 * serialVersionUID, so the runtime computes one from the class shape.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;
import java.util.List;

public class RegistResult implements Serializable {

    /**
     * Static nested, so entries can be built and serialized on their own.
     */
    public static class SubDevsRegistResult implements Serializable {
        private int code;
        private int did;
        private String mac;

        public int getCode() {
            return code;
        }

        public int getDid() {
            return did;
        }

        public String getMac() {
            return mac;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }


    private int code;
    private String desc;
    /**
     * Null until setResult is called; the list is stored and returned as given, not copied.
     */
    private List<SubDevsRegistResult> result;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<SubDevsRegistResult> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResult(List<SubDevsRegistResult> result) {
        this.result = result;
    }
}
