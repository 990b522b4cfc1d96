package com.torsavio.menu.data

import java.io.Serializable

/**
 * 食材
 * @property name String?
 * @property dosage String?
 * @property unit String?
 * @constructor
 */
data class UploadMenuFoodEntity(
    /**
     * 名字
     */
    var name: String? = "",
    /**
     * 份数
     */
    var dosage: String? = "",

    /**
     * 单位，g, kg等
     */
    var unit: String? = ""
) : Serializable
