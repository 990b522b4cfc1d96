package com.aliyun.iot.ilop.model

// 根据序列号数据类
data class NfcDataRequestBody(val sn: String)
