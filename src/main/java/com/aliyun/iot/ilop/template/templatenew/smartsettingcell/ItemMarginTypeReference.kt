package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import com.alibaba.fastjson.TypeReference

/**
 * 解析 itemStyle 中 margin 列表的类型引用
 */
class ItemMarginTypeReference : TypeReference<ArrayList<Int>>()
