package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

//解析右腔烤箱故障列表
class CheckRightErrorRoastErrorsType : TypeReference<ArrayList<Int>>() {}
