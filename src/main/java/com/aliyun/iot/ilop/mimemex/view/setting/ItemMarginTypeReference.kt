/*
 * Fastjson type token that lets a JSON field be read back as a list of integers.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import com.alibaba.fastjson.TypeReference

class ItemMarginTypeReference : TypeReference<ArrayList<Int>>() {
}
