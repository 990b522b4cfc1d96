/*
 * Neither class has setters or value-taking constructors, so code here only reads the fields. The
 * nested Data is static and Serializable like its outer class, so the whole reply can be
 * serialized.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

/**
 * The answer of a panel device's getStatus: {"code":200,"data":{"status":1,"time":...}}.
 */
public class OldStatusBean implements Serializable {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private int status;
        private long time;

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }
    }
}
