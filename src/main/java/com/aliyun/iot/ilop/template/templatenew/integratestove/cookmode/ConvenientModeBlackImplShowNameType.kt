/*
 * Gson TypeToken for ArrayList<CookStepsProp>, letting Gson turn a JSON array into a typed step
 * list.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ConvenientModeBlackImplShowNameType : TypeToken<ArrayList<CookStepsProp>>() {}
