/*
 * Declares an empty final class with no members or behavior.
 */
package com.tortelin.zalbezo.aivoice;

public final class DeviceControlManagerKt {
}
