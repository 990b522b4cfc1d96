/*
 * Serializable triple of two int ids, siid and piid, and a value of any type. getValue converts
 * whole-number Double values to Integer, while toString prints the value exactly as stored.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class WlanProperties implements Serializable {
    private static final long serialVersionUID = 7637450722280282655L;

    private int siid;

    private int piid;

    private Object value;

    public int getPiid() {
        return piid;
    }

    public int getSiid() {
        return siid;
    }

    public Object getValue() {
        // whole-number doubles are returned as Integer
        if (value instanceof Double){
            double doubleN = ((Double)value).doubleValue();
            int intN = ((Double)value).intValue();
            // Examples: 3.0 returns Integer 3 and 3.5 stays Double; 1e10 stays Double because
            // intValue clamps it to Integer.MAX_VALUE, and NaN stays Double because it equals
            // nothing.
            if (doubleN == intN){
                return intN;
            }
        }
        return value;
    }

    public void setPiid(int piid) {
        this.piid = piid;
    }

    public void setSiid(int siid) {
        this.siid = siid;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "WlanProperties{" +
                "siid=" + siid +
                ", piid=" + piid +
                ", value=" + value +
                '}';
    }
}
