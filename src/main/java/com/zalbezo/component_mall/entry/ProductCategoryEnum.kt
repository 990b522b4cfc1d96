/*
 * Mall product categories, each pairing a numeric category id with its display text.
 */
package com.zalbezo.component_mall.entry

enum class ProductCategoryEnum(val categoryId: Int, val text: String) {
    EXQUISITE_LIFE(1001,"精致生活"),
    EXTENDED_WARRANTY_SERVICExtended(1002, "延保服务"),
    KITCHENWARE(1003, "厨房用品"),
    PARTS(1005, "配件"),
    WASH(1006, "清洗养护");

    companion object
}
