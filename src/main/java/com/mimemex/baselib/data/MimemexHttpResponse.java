/*
 * Describes the JSON envelope that server responses are mapped into with Gson: an outer object
 * holding a single body under "mobBaseRes", which carries the payload in result or data plus a
 * status code and text fields. A call counts as successful only when the code is 100, checked by
 * the static success(int) and by the body's own success(). @Keep stops code shrinking from
 * removing or renaming these classes and fields, so the reflective Gson mapping still finds them.
 */
package com.mimemex.baselib.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MimemexHttpResponse<T> {

    /**
     * The whole body sits under this JSON key; if the key is missing, Gson leaves the field null.
     */
    @SerializedName("mobBaseRes")
    private MobBaseRes<T> mobBaseRes;


    public MobBaseRes<T> getMobBaseRes() {
        return mobBaseRes;
    }

    public void setMobBaseRes(MobBaseRes<T> mobBaseRes) {
        this.mobBaseRes = mobBaseRes;
    }

    @Override
    public String toString() {
        return "MimemexHttpRespone{" +
                "mobBaseRes=" + mobBaseRes +
                '}';
    }

    /**
     * Static form of MobBaseRes.success() for callers that hold only a code: 100 gives true, any
     * other value gives false.
     */
    public static boolean success(int code) {
        return code == 100;
    }

    @Keep
    public static class MobBaseRes<R> {
        /**
         * Must stay equal to the literal in the static success(int), or the two checks will
         * disagree.
         */
        private static final int SUCCESS_CODE = 100;

        /**
         * result and data share the type R, but the transformers in this package emit only result,
         * so a payload sent under "data" does not reach their subscribers.
         */
        @SerializedName("result")
        public R result;

        @SerializedName("data")
        public R data;

        /**
         * A primitive int, so a response without "code" deserializes to 0, which success() treats
         * as a failure.
         */
        @SerializedName("code")
        public int code;

        /**
         * When the transformers build an error, they prefer desc and fall back to message if desc
         * is null or empty.
         */
        @SerializedName("desc")
        public String desc;

        @SerializedName("message")
        public String message;

        /**
         * A missing key leaves this at 0, so isReport() is false.
         */
        @SerializedName("switchKey")
        public int switchKey;

        /**
         * Untyped, so Gson fills it with maps, lists, strings or numbers that match whatever JSON
         * arrives.
         */
        @SerializedName("eventContent")
        public Object eventContent;


        @SerializedName("requestUri")
        public String requestUri;

        public int getCode() {
            return code;
        }

        public R getData() {
            return data;
        }

        public String getDesc() {
            return desc;
        }

        public Object getEventContent() {
            return eventContent;
        }

        public String getMessage() {
            return message;
        }

        public String getRequestUri() {
            return requestUri;
        }

        public R getResult() {
            return result;
        }

        public int getSwitchKey() {
            return switchKey;
        }

        public boolean isReport() {
            return switchKey == 1;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(R data) {
            this.data = data;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEventContent(Object eventContent) {
            this.eventContent = eventContent;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRequestUri(String requestUri) {
            this.requestUri = requestUri;
        }

        public void setResult(R result) {
            this.result = result;
        }

        public void setSwitchKey(int switchKey) {
            this.switchKey = switchKey;
        }


        public boolean success() {
            return code == SUCCESS_CODE;
        }

        @Override
        public String toString() {
            return "MobBaseRes{" +
                    "result=" + result +
                    ", data=" + data +
                    ", code=" + code +
                    ", desc='" + desc + '\'' +
                    ", message='" + message + '\'' +
                    ", switchKey=" + switchKey +
                    ", eventContent=" + eventContent +
                    ", requestUri='" + requestUri + '\'' +
                    '}';
        }
    }
}
