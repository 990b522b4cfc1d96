/*
 * Builds the device list for a family device management screen and starts device sharing from it.
 * refresh asks HxrAddDeviceHelper for extra equipment, and in its callback turns each device held
 * by BindDeviceHelper into a FamilyShowDeviceEntity. It then appends one entry per returned
 * equipment item and hands the merged list to the view. Both share paths request a QR share code
 * for one iotId through EqShareBusiness: on success the code goes to the view, and on failure the
 * user gets a toast and the list is reloaded.
 */
package com.aliyun.iot.ilop.homepage.family

import android.os.Bundle
import android.text.TextUtils

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.homepage.data.FamilyShowDeviceEntity
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class FamilyDeviceManageBlackPresenter : ViewPresenter<FamilyDeviceManageBlackContract.View, FamilyDeviceManageBlackContract.Model>, FamilyDeviceManageBlackContract.Presenter {

    /**
     * Each constructor installs a new FamilyDeviceManageBlackModel, so the presenter has a model
     * whether or not a view is passed in.
     */
    constructor() : super() {
        setModel(FamilyDeviceManageBlackModel())
    }

    constructor(view: FamilyDeviceManageBlackContract.View?) : super(view) {
        setModel(FamilyDeviceManageBlackModel())
    }

    /**
     * The device SN is the bound device's deviceName. A model stored for the pair (productKey, SN)
     * is preferred; otherwise the productType of the DeviceInfoEnum entry for productKey is used.
     * Either value goes through transProductMode, and a null result becomes "". For example, an
     * unbound iotId gives an empty SN, so only the enum path runs.
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        //根据SN来查询productModel
        //根据productKey来查询枚举内的productType
        var deviceSNByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName?:""
        // The enum is looked up before the SN check because both fallback branches need its
        // productType.
        var result = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceSNByIotId)) {
            return ProductModeTransUtil.transProductMode(result.productType)?:""
        }

        var productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceSNByIotId)
        if (!TextUtils.isEmpty(productModel)) {
            return ProductModeTransUtil.transProductMode(productModel)?:""
        } else {
            return ProductModeTransUtil.transProductMode(result.productType)?:""
        }
    }


    override fun onViewCreated(arguments: Bundle?) {
        super.onViewCreated(arguments)
        // The first load happens here, so the list is filled as soon as the view is created.
        refresh()
    }

    override fun refresh() {

        HxrAddDeviceHelper.get()
            .requestHxrAddDevice(object : EquipmentCallBack {
                override fun onResult(results: java.util.ArrayList<HxrEquipmentEntity>) {
                    // toList gives a separate list to loop over, apart from the helper's own
                    // collection.
                    var list = BindDeviceHelper.get().getDevices().toList()
                    var deviceEntities = ArrayList<FamilyShowDeviceEntity>()
                    for (device in list) {
                        //1.获取深维集设备的ProductModel
                        var productModel = getHxrDeviceProductModel(productKey = device.productKey, iotId = device.iotId)

                        // A null config means the entity gets an empty icon and category 2.
                        var deviceConfigInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModel)

                        // An empty or missing nickName is replaced by a type prefix plus
                        // productModel. A productName containing 集成灶 or 洗碗机 picks that prefix, and
                        // any other name also gets 集成灶. For example, productName "X洗碗机" with
                        // productModel "W1" gives "洗碗机W1".
                        var deviceName = device.deviceInfo?.nickName ?: ""
                        if (TextUtils.isEmpty(deviceName)) {//nickName
                            if (device.deviceInfo?.productName?.contains("集成灶") == true) {
                                deviceName = "集成灶" + (device.deviceInfo?.productModel?:"")
                            } else if (device.deviceInfo?.productName?.contains("洗碗机") == true) {
                                deviceName = "洗碗机" + (device.deviceInfo?.productModel?:"")
                            } else {
                                deviceName = "集成灶" + (device.deviceInfo?.productModel?:"")
                            }
                        }

                        // Both boolean fields come from owned == 1, so a missing deviceInfo makes
                        // both false.
                        var entity: FamilyShowDeviceEntity = FamilyShowDeviceEntity(
                            deviceConfigInfo?.icon ?: "",
                            deviceName,
                            device.deviceInfo?.owned == 1,
                            device.deviceInfo?.owned == 1,
                            deviceConfigInfo?.categoryId ?: 2,
                            device
                        )
                        deviceEntities.add(entity)
                    }

                    // Callback entries go after the bound devices, with no icon and no device
                    // object. Their category is 2 when productTypeName contains 集成灶 and 1
                    // otherwise.
                    for (bean in results) {
                        var type = bean.productTypeName + bean.productModelName
                        var deviceEntity: FamilyShowDeviceEntity? = null
                        if (bean.productTypeName.contains("集成灶")) {
                            deviceEntity = FamilyShowDeviceEntity("", type, true, false, 2, null)
                        } else {
                            deviceEntity = FamilyShowDeviceEntity("", type, true, false, 1, null)
                        }
                        deviceEntities.add(deviceEntity)
                    }

                    view.showDevices(deviceEntities)

                }
            })


    }


    /**
     * This sends the same share-code request as showShare, but the code goes to view.refreshQR
     * instead of a dialog.
     */
    fun refreshQR(iotId: String) {
        var arrayList: ArrayList<String> = ArrayList()
        arrayList.add(iotId)
        EqShareBusiness.getInstance().generateShareQrCode(arrayList, null, object : OnDevCompletedListener<String> {
            override fun onSuccess() {
            }

            override fun onFailed(i: Int, s: String?, s1: String?) {
                ToastHelper.toast("获取分享码失败，请确认设备是否被强占")
                // Reloading after a failure rebuilds the list from current data, which drops a
                // device that can no longer be shared.
                refresh()
            }

            override fun onFailed(e: java.lang.Exception?) {
                ToastHelper.toast("获取分享码失败，请确认设备是否被强占")
                refresh()
            }

            override fun onSuccess(result: String?) {
                getView().refreshQR(result)
            }

        })

    }

    override fun showShare(entity: FamilyShowDeviceEntity) {
        var arrayList: ArrayList<String> = ArrayList()
        // A missing deviceInfo sends an empty iotId in the request.
        arrayList.add(entity.deviceInfo?.iotId ?: "")
        EqShareBusiness.getInstance().generateShareQrCode(arrayList, null, object : OnDevCompletedListener<String> {
            override fun onSuccess() {
            }

            override fun onFailed(i: Int, s: String?, s1: String?) {
                ToastHelper.toast("获取分享码失败，请确认设备是否被强占")
                refresh()
            }

            override fun onFailed(e: java.lang.Exception?) {
                ToastHelper.toast("获取分享码失败，请确认设备是否被强占")
                refresh()
            }

            override fun onSuccess(result: String?) {
                // The view gets both the entity and the code, which may be null.
                getView().showDialog(entity, result)
            }

        })
    }


}
