/*
 * Gson TypeToken capturing ArrayList<CookStepsProp> so JSON arrays deserialize into typed step
 * lists.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ConvenientModeBlackImplWorkTimeType : TypeToken<ArrayList<CookStepsProp>>() {}
