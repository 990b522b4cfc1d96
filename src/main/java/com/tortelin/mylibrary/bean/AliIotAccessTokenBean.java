package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Reply of the IoT token exchange.
 */
public class AliIotAccessTokenBean implements Serializable {
    private int returnCode;
    private String msg;
    private DataBean data;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The IoT session.
     */
    public static class DataBean implements Serializable {
        private String identityId;
        private String iotToken;
        private String refreshToken;
        private long iotTokenExpire;
        private long refreshTokenExpire;

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getIotToken() {
            return iotToken;
        }

        public void setIotToken(String iotToken) {
            this.iotToken = iotToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public long getIotTokenExpire() {
            return iotTokenExpire;
        }

        public void setIotTokenExpire(long iotTokenExpire) {
            this.iotTokenExpire = iotTokenExpire;
        }

        public long getRefreshTokenExpire() {
            return refreshTokenExpire;
        }

        public void setRefreshTokenExpire(long refreshTokenExpire) {
            this.refreshTokenExpire = refreshTokenExpire;
        }

    }

}
