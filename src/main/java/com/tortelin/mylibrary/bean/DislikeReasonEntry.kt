package com.tortelin.mylibrary.bean

import java.io.Serializable

//不喜欢原因
data class DislikeReasonEntry(
    val reason: ArrayList<String>,
    val feedback: ArrayList<String>
) : Serializable
