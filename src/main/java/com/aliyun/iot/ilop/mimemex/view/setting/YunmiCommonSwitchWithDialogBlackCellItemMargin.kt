/*
 * Fastjson type token that parses the margin entry as an integer list.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import com.alibaba.fastjson.TypeReference

class YunmiCommonSwitchWithDialogBlackCellItemMargin : TypeReference<ArrayList<Int>>() {
}
