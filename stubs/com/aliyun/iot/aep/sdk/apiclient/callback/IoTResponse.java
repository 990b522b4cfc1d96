// Stand-in for the Aliyun IoT app SDK API client (com.aliyun.iot.aep.sdk.apiclient), which no registry serves:
// the answer of the IoT cloud API (code 200 on success; data is a JSONObject, JSONArray, String or null).
package com.aliyun.iot.aep.sdk.apiclient.callback;

public interface IoTResponse {
    int getCode();

    Object getData();

    String getMessage();

    String getLocalizedMsg();
}
