/*
 * Serializable label with a code, name, parent code and id, plus an optional nested list of
 * DietaryLabelsVo.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable
import java.util.ArrayList

data class DietaryLabel(
    val code: String,
    val name: String,
    val parentCode: String,
    val id: Int,
    val dietaryLabelsVoList: ArrayList<DietaryLabelsVo>?
) : Serializable
