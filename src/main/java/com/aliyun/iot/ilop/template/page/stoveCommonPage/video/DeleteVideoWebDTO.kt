/*
 * Carries a device MAC and a nullable, mutable list of integer ids, which starts out empty rather
 * than null.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class DeleteVideoWebDTO(var deviceMac: String = "", var idList: MutableList<Int>? = mutableListOf()) : Serializable
