/*
 * An enum with no constants; each would carry its own levels list.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.model

import java.util.ArrayList

enum class RangeHoodConfigEnum(val levels: ArrayList<RangeHoodLevelEntity>) {
    ;
}
