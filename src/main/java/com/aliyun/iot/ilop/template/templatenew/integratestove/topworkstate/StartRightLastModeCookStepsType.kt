package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookStepsProp
import com.google.gson.reflect.TypeToken

//启动右腔上次模式时解析 cookSteps
class StartRightLastModeCookStepsType : TypeToken<ArrayList<CookStepsProp>>() {}
