/*
 * Keeps the full generic type so Gson can build ArrayList<CookStepsProp?> lists.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

class InitContentViewCookStepsType : TypeToken<ArrayList<CookStepsProp?>?>()
