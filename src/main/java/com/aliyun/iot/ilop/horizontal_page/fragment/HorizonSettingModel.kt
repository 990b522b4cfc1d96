/*
 * Implements the setting Model contract with an empty body and no members of its own.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

class HorizonSettingModel : HorizonSettingContract.Model {

}
