/*
 * Fastjson type token that lets a JSON array be read back as an ArrayList of Int.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.alibaba.fastjson.TypeReference

class ItemMarginTypeReference : TypeReference<ArrayList<Int>>()
