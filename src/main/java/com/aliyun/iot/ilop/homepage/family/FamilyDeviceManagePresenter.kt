/*
 * Builds the family device list and shows a share dialog for a chosen device. refresh asks
 * HxrAddDeviceHelper for extra equipment, and in its callback it maps every device from
 * BindDeviceHelper to a FamilyShowDeviceEntity. It then appends one entry per returned equipment
 * item and passes the result to view.showDevices. showShare wraps the share-code request in a
 * loading state that each callback ends. It shows the dialog on the main thread, and on failure it
 * toasts and reloads the list.
 */
package com.aliyun.iot.ilop.homepage.family

import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.EquipmentCallBack
import com.aliyun.iot.ilop.helper.HxrAddDeviceHelper
import com.aliyun.iot.ilop.homepage.data.FamilyShowDeviceEntity
import com.aliyun.iot.ilop.homepage.dialog.ShareDeviceDialog
import com.aliyun.iot.ilop.model.HxrEquipmentEntity
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class FamilyDeviceManagePresenter : ViewPresenter<FamilyDeviceManageContract.View, FamilyDeviceManageContract.Model>, FamilyDeviceManageContract.Presenter {

    /**
     * Each constructor installs a new FamilyDeviceManageModel, so the model exists before
     * onViewCreated runs.
     */
    constructor() : super() {
        setModel(FamilyDeviceManageModel())
    }

    constructor(view: FamilyDeviceManageContract.View?) : super(view) {
        setModel(FamilyDeviceManageModel())
    }

    /**
     * A stored model for (productKey, SN) wins, with the bound device's deviceName used as the SN.
     * If the SN is empty or no model is found, the DeviceInfoEnum productType for productKey is
     * used. The choice goes through transProductMode, with null mapped to "".
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        //根据SN来查询productModel
        //根据productKey来查询枚举内的productType
        var deviceSNByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName?:""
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
        // The list loads once when the view is created and again after any failed share.
        refresh()
    }

    override fun refresh() {

        HxrAddDeviceHelper.get()
            .requestHxrAddDevice(object : EquipmentCallBack {
                override fun onResult(results: java.util.ArrayList<HxrEquipmentEntity>) {
                    var list = BindDeviceHelper.get().getDevices().toList()
                    var deviceEntities = ArrayList<FamilyShowDeviceEntity>()
                    for (device in list) {
                        //1.获取深维集设备的ProductModel
                        var productModel = getHxrDeviceProductModel(productKey = device.productKey, iotId = device.iotId)

                        // If no config matches the product model, the entity falls back to an
                        // empty icon and category 2.
                        var deviceConfigInfo = BindDeviceHelper.get().getHxrDeviceInfoByProductType(productModel)

                        // Without a nickName, a productName containing 集成灶 gives the prefix 集成灶
                        // and every other case gives 洗碗机. For example, productName null with
                        // productModel "A5" gives "洗碗机A5".
                        var deviceName = device.deviceInfo?.nickName ?: ""
                        if (TextUtils.isEmpty(deviceName)) {//nickName
                            if (device.deviceInfo?.productName?.contains("集成灶") == true) {
                                deviceName = "集成灶" + (device.deviceInfo?.productModel?:"")
                            } else {//洗碗机
                                deviceName = "洗碗机" + (device.deviceInfo?.productModel?:"")
                            }
                        }

                        // owned == 1 sets both flags, so both are false when deviceInfo is null.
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

                    // The appended entries have no icon and a null device. Their category is 2
                    // when productTypeName contains 集成灶 and 1 otherwise.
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

    override fun showShare(entity: FamilyShowDeviceEntity) {

        // The loading state opened here is closed in every listener callback, on success and on
        // failure.
        view.showLoading()
        var arrayList: ArrayList<String> = ArrayList()
        // A missing deviceInfo sends an empty iotId.
        arrayList.add(entity.deviceInfo?.iotId ?: "")
        EqShareBusiness.getInstance().generateShareQrCode(arrayList, null, object : OnDevCompletedListener<String> {
            override fun onSuccess() {
                getView().hideLoading()
            }

            override fun onFailed(i: Int, s: String?, s1: String?) {
                getView().hideLoading()
                ToastHelper.toast("获取分享码失败，请确认设备是否被强占")
                refresh()
            }

            override fun onFailed(e: Exception?) {
                getView().hideLoading()
                ToastHelper.toast("获取分享码失败，请确认设备是否被强占")
                refresh()
            }

            override fun onSuccess(result: String?) {
                // The dialog work is posted to the main thread because a fragment dialog is shown
                // from inside the listener.
                ThreadPool.MainThreadHandler.getInstance().post({
                    getView().hideLoading()
                    // An empty or null code closes the loading state without opening a dialog, so
                    // result!! only runs on a non-empty value.
                    if (!TextUtils.isEmpty(result)) {
                        var dialog = ShareDeviceDialog()
                        dialog.showShareDevice(
                            context as FragmentActivity,
                            entity.icon, entity.showName, result!!
                        )
                    }
                })

            }

        })
    }


}
