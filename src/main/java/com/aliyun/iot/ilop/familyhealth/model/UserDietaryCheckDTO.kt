/*
 * Serializable subset of a dietary profile, with birthday, sex, body measurements and diet labels
 * but no user or record ids.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

data class UserDietaryCheckDTO (
        // 生日
        val birthday: String,
        // 体重
        val weight: Int,
        // 性别
        val sex: Int,
        // 身高
        val height: Int,
        // 饮食标签列表
        val dietaryLabelList: ArrayList<DietaryLabel>
): Serializable
