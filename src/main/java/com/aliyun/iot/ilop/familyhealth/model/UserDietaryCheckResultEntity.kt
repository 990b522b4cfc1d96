/*
 * Immutable Serializable record for one dietary check result, tied to a parent through parentCode.
 */
package com.aliyun.iot.ilop.familyhealth.model

import java.io.Serializable

data class UserDietaryCheckResultEntity(val name: String,val code:String,val value: String,val parentCode: String,val url: String,val id: Int):Serializable
