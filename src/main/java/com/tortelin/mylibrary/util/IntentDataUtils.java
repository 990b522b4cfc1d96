/*
 * Reads a Bundle value as an Integer. An Integer is returned as is, a String is parsed in base 10,
 * and a missing key, another type or an unparsable string yields null.
 */
package com.tortelin.mylibrary.util;

import android.os.Bundle;

public class IntentDataUtils {
    public static Integer getIntentDataInt(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        if(obj == null) {
            return null;
        }
        if (obj instanceof String) {
            try {
                return Integer.parseInt((String) obj);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (obj instanceof Integer) {
            return (Integer) obj;
        }

        return null;
    }
}
