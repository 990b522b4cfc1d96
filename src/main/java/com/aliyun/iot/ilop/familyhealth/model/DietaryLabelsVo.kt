/*
 * Flat label record with DietaryLabel's four fields but no nested list.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

data class DietaryLabelsVo(
    val code: String,
    val name: String,
    val parentCode: String,
    val id: Int
) : Serializable
