package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

//解析右腔蒸箱故障列表
class CheckRightErrorSteamErrorsType : TypeReference<ArrayList<Int>>() {}
