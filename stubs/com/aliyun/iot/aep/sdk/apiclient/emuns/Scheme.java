// Stand-in for the Aliyun IoT app SDK API client (com.aliyun.iot.aep.sdk.apiclient), which no registry serves.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTP, HTTPS
}
