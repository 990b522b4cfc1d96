/*
 * Presenter for a list of cooking modes on one device. onCreate reads the device id, product key,
 * config and params from the launch Bundle, looks up the device and builds the mode list:
 * DisinModeBlackImpl when the selected box is 4, otherwise ConvenientModeBlackImpl for that box.
 * onViewCreated shows a loading state and calls refreshData. refreshData asks the model for the
 * convenient menu of the device type and hands the result to the view. onCreate must run first,
 * because mDeviceType and the other lateinit fields are only set there.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.deviceservice.DevCookBookBizCommonObserver
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.ViewPresenter

class CookModeListPresenter(view: CookModeListContract.View? = null) : ViewPresenter<CookModeListContract.View, CookModeListContract.Model>(view), CookModeListContract.Presenter {
    /**
     * Placeholder until onCreate overwrites it from the Bundle; 4 picks the DisinModeBlackImpl
     * list, and any other value is passed to getModeList.
     */
    var mCurrentSelectBox: Int = 3
    lateinit var mParams: JSONObject
    lateinit var mIotId: String
    lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity
    lateinit var mDeviceType: String
    lateinit var mProductKey: String
    var mCookModeData: ArrayList<HxrCookModeEntity> = ArrayList()
    lateinit var mConvenientModeBlackImpl: ConvenientModeBlackImpl
    lateinit var mDisonModeBlackImpl: DisinModeBlackImpl
    lateinit var mDevice: CommonMarsDevice

    override fun getConvenientMenu(productModel: String) {
        (model as CookModeListContract.Model)
                .getConvenientMenu(productModel)
                .subscribe(object : DevCookBookBizCommonObserver<ArrayList<QuickMenuEntity>>(view, this, true){
                    // The list may be null and is forwarded unchanged, so the view must handle
                    // null.
                    override fun onResponse(t: ArrayList<QuickMenuEntity>?) {
                        view.refreshConvenientMenu(t)
                    }
                })
    }

    override fun onCreate(params: Bundle?, viewParams: Bundle?) {
        super.onCreate(params, viewParams)
        // Each `as` cast throws if the Bundle or its key is missing, so callers must always supply
        // these extras.
        mIotId = params?.getString("iotId") as String
        mProductKey = params?.getString("productKey") as String
        mDeviceConfigInfo = params?.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity
        // Converts the serializable Params extra into a fastjson JSONObject that both mode
        // implementations read.
        mParams = JSON.toJSON(params?.getSerializable("Params")) as JSONObject
        val deviceManager = MarsDevicesManager.get()
        mDevice = deviceManager.getDeviceByIotId(context, mIotId)
        mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)
        mCurrentSelectBox = params?.getInt("currentSelectBox") as Int
        if (mCurrentSelectBox == 4) {
            mDisonModeBlackImpl = DisinModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)
            mCookModeData = mDisonModeBlackImpl.modeList
        }else{
            mConvenientModeBlackImpl = ConvenientModeBlackImpl(mDevice, mParams, mDeviceConfigInfo)
            mCookModeData = mConvenientModeBlackImpl.getModeList(mCurrentSelectBox)
        }
        val proname = mDeviceConfigInfo.deviceType
        // A null device type becomes "", and refreshData then requests the menu with that empty
        // model.
        mDeviceType = proname ?: ""
    }

    override fun onViewCreated(viewParams: Bundle?) {
        super.onViewCreated(viewParams)
        view.showInitLoading()
        refreshData()
    }

    override fun refreshData() {
        getConvenientMenu(mDeviceType)
    }

    /**
     * Runs at construction, so the model exists before any getConvenientMenu call.
     */
    init {
        model = CookBookCategoryModel()
    }
}
