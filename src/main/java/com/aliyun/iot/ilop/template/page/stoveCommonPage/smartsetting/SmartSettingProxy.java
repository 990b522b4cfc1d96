/*
 * Final class with no fields or methods, so it holds no state.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.smartsetting;

public final class SmartSettingProxy {
}
