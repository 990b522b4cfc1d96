package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

//解析左腔蒸箱故障列表
class CheckLeftErrorSteamErrorsType : TypeReference<ArrayList<Int>>() {}
