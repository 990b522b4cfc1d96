/*
 * Declares a final class with no members, so it holds no state and no behaviour.
 */
package com.aliyun.iot.ilop.template.dishwasher.handle;

public final class WasherModeSelectCacheHandle {
}
