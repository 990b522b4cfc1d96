/*
 * Gives Gson the full ArrayList<CookStepsProp> type through a TypeToken subclass, since erasure
 * would otherwise drop it.
 */
package com.aliyun.iot.ilop.template.templatenew

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PlatCommonCookHistoryDetailActivityInitContentViewType:TypeToken<ArrayList<CookStepsProp>>() {

}
