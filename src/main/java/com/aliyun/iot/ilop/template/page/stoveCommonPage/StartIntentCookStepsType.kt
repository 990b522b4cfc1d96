/*
 * Supplies Gson with the generic type ArrayList<CookStepsProp?> for reading step lists.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

class StartIntentCookStepsType : TypeToken<ArrayList<CookStepsProp?>?>()
