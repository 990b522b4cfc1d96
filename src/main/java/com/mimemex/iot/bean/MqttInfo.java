/*
 * Serializable holder pairing a registration id with a nested TokenInfo of connection strings:
 * access key, value, type, endpoint, group id and instance id. Every field starts null and is
 * filled only through setters, so readers must check both TokenInfo and its strings before use.
 * Both classes declare fixed serialVersionUID values, which keep earlier serialized instances
 * readable while field changes stay compatible.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class MqttInfo implements Serializable {
    private static final long serialVersionUID = 1519772152484700863L;

    /**
     * Static nested, so it can be created and serialized without an outer MqttInfo; it carries its
     * own serialVersionUID.
     */
    public static class TokenInfo implements Serializable {
        private static final long serialVersionUID = -5791310528100356135L;

        private String accessKey;
        private String value;
        private String type;
        private String endpoint;
        private String groupId;
        private String instanceId;

        public String getAccessKey() {
            return accessKey;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private String regId;
    /**
     * Null until setTokenInfo is called; serializing an MqttInfo also serializes this nested
     * object.
     */
    private TokenInfo tokenInfo;

    public String getRegId() {
        return regId;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
