/*
 * Sets up a convenient-menu cooking mode screen by reading the device id, product key, config
 * info, JSON params, quick-menu entity and selected box from the launch bundle in onCreate. It
 * then looks up the device and builds a ConvenientModeBlackImpl from it. The fields are lateinit,
 * so reading them before onCreate throws.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.ViewPresenter

class ConvenientMenuModePresenter(view: ConvenientMenuModeContract.View) :
    ViewPresenter<ConvenientMenuModeContract.View, ConvenientMenuModeContract.Model>(view),
    ConvenientMenuModeContract.Presenter {

  lateinit var mIotId: String
  lateinit var mDevice: CommonMarsDevice
  lateinit var mProductKey: String
  lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl
  lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity
  lateinit var mParams: JSONObject
  /**
   * Starts at 3, but onCreate replaces it with the bundle value, which is 0 when the key is
   * absent.
   */
  var mCurrentSelectBox = 3
  lateinit var mEntity:QuickMenuEntity

  init {
    model = ConvenientMenuModeModel()
  }

  override fun onCreate(bundle: Bundle?, savedInstanceState: Bundle?) {
    super.onCreate(bundle, savedInstanceState)
    // A null bundle or a missing key throws here.
    mIotId = bundle?.getString("iotId")!!
    mProductKey = bundle?.getString("productKey")!!
    val deviceConfigInfo = bundle?.getSerializable("DeviceConfigInfo");
    mDeviceConfigInfo = deviceConfigInfo as HxrDeviceConfigInfoEntity
    mParams = bundle!!.getSerializable("Params") as JSONObject
    mDevice = MarsDevicesManager.get().getDeviceByIotId(context, mIotId)
    // This must come after the device, params and config are set, because it is built from all
    // three.
    mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)
    // A missing entry fails this non-null cast.
    mEntity = bundle?.getSerializable("QuickMenuEntity") as QuickMenuEntity
    mCurrentSelectBox = bundle?.getInt("currentSelectBox") as Int
  }
}
