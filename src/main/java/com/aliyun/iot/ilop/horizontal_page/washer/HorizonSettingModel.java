/*
 * Fills the settings model role with an empty class that adds nothing beyond BaseModel.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

public final class HorizonSettingModel implements HorizonSettingContract.Model {
}
