/*
 * Gson request body that links a user and one of their dietary profiles to a medical report, which
 * may be null.
 */
package com.aliyun.iot.ilop.familyhealth.model

import com.google.gson.annotations.SerializedName

data class SaveMedicalReportBody(
    @SerializedName("userId")
    val userId: String,
    // 该用户下标识
    @SerializedName("userDietaryId")
    val userDietaryId : Int,
    // 体检报告地址信息
    @SerializedName("medicalReport")
    val medicalReport: String?
)
