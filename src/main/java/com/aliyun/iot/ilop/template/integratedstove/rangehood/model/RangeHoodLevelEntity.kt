/*
 * Serializable holder for one hood level: its value, its description and two icon ints.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.model

import java.io.Serializable

class RangeHoodLevelEntity(val value: Int, val desc: String, val selectIcon: Int, val unSelectIcon: Int) : Serializable
