package com.tortelin.zalbezo.library_thirdpart.pay.entry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of user/trade/{tradeId}/pay: whether the trade still needs paying and, if so, the WeChat Pay order that the
 * app hands to WeChat.
 */
public class PayResultEntry implements Serializable {
    private boolean needPay;
    private Payload payload;

    public boolean isNeedPay() {
        return needPay;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * The prepaid order as WeChat Pay's app interface takes it.
     */
    public static class Payload implements Serializable {
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
