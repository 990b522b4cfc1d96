/*
 * Holds one cooking mode's parameters and limits, and derives its recipe type from the cook type
 * unless a type has been set explicitly.
 */
package com.aliyun.iot.ilop.device.model.integratedstove

class CookModeEntity(
    val name_cn: String,
    val mode: Int,
    val default_temp: Int,
    val default_time: Int,
    val min_temp: Int,
    val max_temp: Int,
    val min_time: Int,
    val max_time: Int,
    val side: SideEnum,
    val enable: Boolean,
    val cookType: CookParamStateEnum
) {
    // 菜谱类型
    var type: TypeEnum? = TypeEnum.NONE
        get() {
            // A stored NONE acts as unset, so the type is looked up from cookType's number (e.g. 1
            // for STEAM); any other stored value, including null, is returned unchanged.
            return if (field == TypeEnum.NONE) {
                TypeEnum.getEnumByValue(cookType.value)
            } else {
                field
            }
        }
}
