/*
 * Gives fastjson a type token so that a JSON array can be parsed into an ArrayList of Int.
 */
package com.aliyun.iot.ilop.template.templatenew.histoy

import com.alibaba.fastjson.TypeReference

class ItemMarginType : TypeReference<ArrayList<Int>>() {

}
