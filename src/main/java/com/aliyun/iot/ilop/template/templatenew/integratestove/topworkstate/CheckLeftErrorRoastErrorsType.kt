package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

//解析左腔烤箱故障列表
class CheckLeftErrorRoastErrorsType : TypeReference<ArrayList<Int>>() {}
