/*
 * Gson TypeToken that keeps the ArrayList<CookStepsProp?> type, so a JSON step list deserializes
 * correctly.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class StartRightStepsType : TypeToken<ArrayList<CookStepsProp?>?>()
