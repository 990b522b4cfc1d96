/*
 * Final class with no fields or methods, so it holds no state.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.multiCookProxy;

public final class MultiCookProxy {
}
