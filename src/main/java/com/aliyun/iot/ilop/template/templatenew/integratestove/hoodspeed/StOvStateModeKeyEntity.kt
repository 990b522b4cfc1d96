/*
 * Pairs a run-state key with a mode key, both empty by default, as a serializable value.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import java.io.Serializable

data class StOvStateModeKeyEntity(
    var runstateKey :String = "",
    var modeKey :String = ""
) : Serializable
