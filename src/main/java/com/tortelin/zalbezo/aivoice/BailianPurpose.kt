package com.tortelin.zalbezo.aivoice

/**
 * 用户意图分类，[raw] 为对应的 `purpose` 数值。
 */
enum class BailianPurpose(private val raw: Int) {
    /** 菜谱点播。 */
    RECIPE_MENU(0),

    RECIPE_MENU_NULL(1),

    /** 产品相关知识问答。 */
    PRODUCT_KNOWLEDGE(2),

    /** 其他。 */
    OTHER(3),

    /** 设备控制。 */
    DEVICE_CONTROL(4);

    companion object {
        /** 按数值查找意图，找不到（或为 null）时返回 [OTHER]。 */
        fun fromRaw(raw: Int?): BailianPurpose {
            // Returns the first declared constant whose raw matches, so raw values must stay
            // unique.
            return values().firstOrNull { it.getRaw() == raw } ?: OTHER
        }
    }

    fun getRaw(): Int {
        return raw
    }

}
