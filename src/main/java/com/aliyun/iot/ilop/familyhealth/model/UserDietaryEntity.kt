/*
 * Immutable Serializable record of a user's dietary profile: body measurements, labels, role and
 * image urls.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

/**
 * Every field is non-null, so each value must be supplied when constructing.
 */
data class UserDietaryEntity(val bigUrl: String, val birthday: String, val dietaryLabels: String, val bmi: Int, val dietLabelId: Int, val id: Int, val height: Int, val minUrl: String, val userRole: String, val weight: Int, val userId: Int,val sex: Int):Serializable
