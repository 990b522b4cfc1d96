/*
 * Carries one WeChat Pay app order as a mutable bean with one setter per field. Its six fields
 * match PayResultEntry.Payload's by name and type, so the server's pay answer can be copied across
 * field by field. Every field is a String, the timestamp included, so values pass on exactly as
 * the server wrote them.
 */
package com.tortelin.zalbezo.library_thirdpart.pay.entry;

/**
 * A WeChat Pay order for WeChatPayImpl.pay.
 */
public class WeChatPayEntry extends PayEntry {
    private String partnerid;
    private String prepayid;
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
