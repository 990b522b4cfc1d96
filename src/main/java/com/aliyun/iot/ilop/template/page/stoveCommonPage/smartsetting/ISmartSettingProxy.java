/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.smartsetting;

public interface ISmartSettingProxy {
}
