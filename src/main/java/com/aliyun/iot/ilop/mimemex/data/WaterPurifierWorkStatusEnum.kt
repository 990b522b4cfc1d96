package com.aliyun.iot.ilop.mimemex.data

/**
 * Codes are not contiguous: 4 and 6 have no entry here.
 */
enum class WaterPurifierWorkStatusEnum(
  val code: Int,
  val desc: String,
) {
  STANDBY(1, "待机中"),            // 常量1
  PURIFYING(2, "净水中"),          // 常量2
  RINSING(3, "冲洗中"),            // 常量3
  WATER_COMING_OUT(5, "出水中"),   // 常量5
  REFILLING(7, "补水中"),          // 常量7
  KEEP(8, "保温中"),               // 常量8
  HEATING(9, "加热中");


  companion object {
    /**
     * 根据 Int 常量获取对应的枚举
     * @param code 常量值
     * @return 对应的枚举，未找到返回 null
     */
    fun fromCode(code: Int): WaterPurifierWorkStatusEnum? {
      // Returns null for 4, 6 or any other unlisted code.
      return entries.firstOrNull { it.code == code }
    }

  }
}
