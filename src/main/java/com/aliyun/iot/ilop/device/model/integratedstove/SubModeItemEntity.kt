/*
 * Serializable option item that holds a value, a label, a description and a mutable selection
 * flag.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

import java.io.Serializable

class SubModeItemEntity(val value: Int, val showText: String, val desc: String, var isSelect: Boolean) : Serializable
