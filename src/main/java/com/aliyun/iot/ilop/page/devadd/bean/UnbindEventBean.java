/*
 * Serializable event holding an identifier string and a nested Value carrying deviceName,
 * identityId, iotId, operation, owned and productKey. A reader takes the outer bean through
 * getIdentifier and getValue, then the device fields through the Value getters.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

public class UnbindEventBean implements Serializable {
    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public Value getValue() {
        return value;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    /**
     * Null until setValue is called, so getValue().getIotId() throws NullPointerException on a
     * bean whose value was never set.
     */
    private Value value;
    /**
     * Declared as a non-static inner class, so each Value holds a reference to an enclosing
     * UnbindEventBean and is created as outer.new Value().
     */
    public class Value implements Serializable {
        private String deviceName;
        private String identityId;
        private String iotId;
        private String operation;
        /**
         * An int, so it reads 0 when unset.
         */
        private int owned;
        private String productKey;

        public String getDeviceName() {
            return deviceName;
        }

        public String getIdentityId() {
            return identityId;
        }

        public String getIotId() {
            return iotId;
        }

        public String getOperation() {
            return operation;
        }

        public int getOwned() {
            return owned;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setOwned(int owned) {
            this.owned = owned;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }
    }
}
