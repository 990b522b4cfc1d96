/*
 * Gives fastjson the generic type ArrayList<Int> for parsing margin arrays.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import com.alibaba.fastjson.TypeReference

class ItemMarginTypeReference : TypeReference<ArrayList<Int>>()
