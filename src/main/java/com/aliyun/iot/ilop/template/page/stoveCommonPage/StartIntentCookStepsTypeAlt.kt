/*
 * Another Gson type token for ArrayList<CookStepsProp?>, matching StartIntentCookStepsType.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

class StartIntentCookStepsTypeAlt : TypeToken<ArrayList<CookStepsProp?>?>()
