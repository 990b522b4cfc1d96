package com.torsavio.zxing.config;

/**
 * Which registered handler a scan goes to (CaptureOptions.handlers is keyed by it): ALL takes any code, DEVICE_CONTROL
 * the codes that a device screen shows.
 */
public enum HandlerEnum {
    ALL,
    DEVICE_CONTROL
}
