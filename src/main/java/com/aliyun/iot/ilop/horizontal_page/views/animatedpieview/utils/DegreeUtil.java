/*
 * Wraps an angle in degrees into the range 0 to 360, e.g. -30.5 becomes 329.5.
 */
package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.utils;

public class DegreeUtil {
    public static float limitDegreeInTo360(double value) {
        int degreeInt = (int) value;
        float degreeFloat = (float)(degreeInt %360f +(value- degreeInt));
        return degreeFloat < 0? 360+degreeFloat : degreeFloat;
    }

}
