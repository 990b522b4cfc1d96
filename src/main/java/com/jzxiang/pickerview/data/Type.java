package com.jzxiang.pickerview.data;

/**
 * What a picker shows. The time types pick hours and minutes (the booking, timer and cooking-time pickers); MINS,
 * SECOND, LEVEL and TEMP pick one number from a range; UI_BOTTOM_BUTTON_TYPE is the single-column picker with its
 * buttons at the bottom.
 */
public enum Type {
    /** Hours 0-24 (or up to the hour maximum) and minutes. */
    HOURS_MINS_24,
    /** As HOURS_MINS_24, with the hint under the wheels (a booking: "…后开始"). */
    HOURS_MINS_24_SUFFIX,
    /** As HOURS_MINS_24_SUFFIX. */
    HOURS_MINS_24_SUFFIX2,
    /** As HOURS_MINS_24_SUFFIX. */
    HOURS_MINS_24_SUFFIX3,
    /** Hours 0-5 and minutes: a cooking time. */
    HOURS_MINS_5,
    /** One number of minutes, from the minimum to the maximum value. */
    MINS,
    /** One number of seconds, from the minimum to the maximum value. */
    SECOND,
    /** One level, from the minimum to the maximum value. */
    LEVEL,
    /** One temperature, from the minimum to the maximum value (35-100 ℃ when no maximum is set). */
    TEMP,
    /** The single-column picker laid out with its buttons at the bottom. */
    UI_BOTTOM_BUTTON_TYPE
}
