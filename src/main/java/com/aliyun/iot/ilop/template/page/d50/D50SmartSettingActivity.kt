package com.aliyun.iot.ilop.template.page.d50

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.template.page.washer.TemplateWasherSmartSettingActivity

/**
 * Smart settings of the D50 dishwasher (DeviceSettingInfoEnum.D50.smartSettingUrl, opened from the
 * device settings page with iotId and productKey): the consumable gears of the washer smart
 * settings page, special salt, brightener and detergent, each edited on the shared detail page.
 */
@Route(path = "/dev/d50/smartsetting", extras = 1)
class D50SmartSettingActivity : TemplateWasherSmartSettingActivity()
