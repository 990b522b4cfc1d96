/*
 * Gson type token for reading a JSON array into a nullable ArrayList of CookStepsProp.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

class RightStateChangeCookStepsType : TypeToken<ArrayList<CookStepsProp>?>() {}
