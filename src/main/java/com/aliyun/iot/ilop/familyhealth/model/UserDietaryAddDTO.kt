/*
 * Serializable dietary profile for a user: avatar URLs, birthday, body measurements, diet labels
 * and an optional medical report id.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

/**
 * dietLabelId is the only field declared var, so it can be changed after construction; isMyself
 * defaults to 0.
 */
data class UserDietaryAddDTO(
    val bigUrl: String,
    val birthday: String,
    val minUrl: String,
    val userRole: String,
    val weight: Int,
    val userId: Int,
    val sex: Int,
    val id: Int,
    val height: Int,
    var dietLabelId: Int,
    val dietaryLabelList: ArrayList<DietaryLabel>,
    val isMyself : Int = 0,
    val medicalReportId:Int? = null                 // 体检报告id
) : Serializable
