/*
 * Supplies optional endpoint and source-model strings; each getter defaults to an empty string, so
 * implementers override only what they provide.
 */
package com.mimemex.iot.api;

public interface IAppInfo {

    default String getEndPointId() {
        return "";
    }

    default String getEndPointDetail() {
        return "";
    }

    default String getEndPointType() {
        return "";
    }

    default String getSourceModel() {
        return "";
    }

}
