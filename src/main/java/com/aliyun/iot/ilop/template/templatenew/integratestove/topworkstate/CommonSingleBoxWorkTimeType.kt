/*
 * Subclass keeps ArrayList<CookStepsProp> visible to Gson at runtime despite type erasure.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

class CommonSingleBoxWorkTimeType : TypeToken<ArrayList<CookStepsProp>>()
