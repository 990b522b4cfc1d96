/*
 * Serializable record of one stored medical report tied to a user and their dietary profile.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

data class SaveMedicalReportEntity(
        // 当前体检报告id
        val id: Int,
        // 当前用户标识
        val userId: String,
        val userDietaryId: Int = 0,
        // 体检内容
        val medicalReport: String = ""
) : Serializable
