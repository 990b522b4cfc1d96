/*
 * Holds one user's dietary plan as an immutable value: body measurements, diet labels, daily
 * recipes and an optional medical report. Being Serializable, it can be handed whole between
 * components.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

/**
 * Equality and copy cover every constructor field. Serialization fails at runtime if any held
 * DailyRecipe, DietaryLabel or medical report instance is not itself Serializable. When isMyself
 * is omitted it defaults to 0, meaning not the user themself.
 */
data class UserDietaryPlanEntity(
        val age: Int,
        val bigUrl: String,
        val birthday: String,
        val bmi: Int,
        val bodyStatusNames: ArrayList<String>?, //体态列表
        val createDay: Int,
        val createTime: String?,
        val dailyRecipe: ArrayList<DailyRecipe>?,        //每日食谱
        val dietLabelId: Int,
        val dietPlanName: String?,
        val dietPlanTips: String?,
        val dietaryLabelList: ArrayList<DietaryLabel>?, //饮食标签列表
        val id: Int,
        val height: Int,
        val minUrl: String,
        val userRole: String,
        val weight: Int,
        val medicalReport: SaveMedicalReportEntity?,
        val userId: Int,
        val sex: Int,
        val updateTime: String,
        val isMyself: Int = 0                                  //0否 1是

) : Serializable
