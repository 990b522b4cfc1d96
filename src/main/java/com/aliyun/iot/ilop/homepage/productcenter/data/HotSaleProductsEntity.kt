/*
 * Holds one hot-sale product record as an immutable, Serializable value, with its images, category
 * and cabinet type.
 */
package com.aliyun.iot.ilop.homepage.productcenter.data

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class HotSaleProductsEntity(
    val id: Int = 0,
    val deviceType: String = "",
    val bigImage: String = "",
    val categoryId: Int = 0,
    val category: String = "",
    val images: String = "",
    val imageList:ArrayList<String> = arrayListOf(),
    val firstImage: String = "",
    val cabinetType: Int = 0,
    val cabinetTypeName: String = ""
) : Serializable
