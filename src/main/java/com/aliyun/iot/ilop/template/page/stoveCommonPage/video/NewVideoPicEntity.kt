/*
 * Holds one picture string, empty by default, in a Serializable data class.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import java.io.Serializable

data class NewVideoPicEntity(
    var picture: String = ""
) : Serializable
