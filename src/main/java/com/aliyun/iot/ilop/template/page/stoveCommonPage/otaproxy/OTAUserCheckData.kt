/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy

class OTAUserCheckData {
    companion object
}
