/*
 * Builds the selection state for the automatic-linkage scene page. onCreate reads the scene ids
 * and loads the scene entity. Its response fills two lists, JCZ devices with category 2 and
 * washers with category 1, from the bound devices filtered by the scene's device types. Each list
 * gets exactly one selected entry whenever it is non-empty, and the page is told to bind its views
 * only after both lists are built. saveSceneConfig posts the edited config straight through
 * IHxrDeviceService and closes the page on status 200. deleteScene goes through the model and
 * reports success to the view.
 */
package com.aliyun.iot.ilop.template.page.smartscene

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.SceneUser
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

/**
 * Presenter of the automatic-linkage scene page (TemplateAutoRunActivity). Like the one-key page's
 * presenter it builds the JCZ and washer selection lists for one scene, tracks one selected device
 * per list and saves or deletes the scene config; while a save is under way the page shows its
 * loading view.
 */
class AutoRunPresenter constructor(mView: AutoRunContract.View) :
    ViewPresenter<AutoRunContract.View, AutoRunContract.Model>(),
    AutoRunContract.Presenter {
    /**
     * Filled only by the getSmartSceneEntity response and never cleared. The indexes passed to
     * changeJCZSelectDevice are positions in this list.
     */
    var mJCZDeviceList: ArrayList<SelectDeviceInfoBean>
    var mWasherDeviceList: ArrayList<SelectDeviceInfoBean>
    /**
     * Null until a response has been handled, and stays null when the filtered JCZ list is empty.
     */
    var mSelectJCZDeviceInfo: SelectDeviceInfoBean? = null
    var mSelectWasherDeviceInfo: SelectDeviceInfoBean? = null
    var mUserSceneId: Int = 0
    lateinit var mSmartSceneEntity: SmartSceneEntity
    lateinit var mSceneUser: SceneUser

    init {
        setView(mView)
        setModel(AutoRunModel())
        mJCZDeviceList = ArrayList()
        mWasherDeviceList = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        super.onCreate(savedInstanceState, extras)
        // Both ids come from savedInstanceState, not from extras. When it is null, both default to
        // 0, and scene 0 is requested.
        mUserSceneId = savedInstanceState?.getInt("userSceneId") ?: 0
        getSmartSceneEntity(savedInstanceState?.getInt("sceneId") ?: 0)
    }

    override fun getSmartSceneEntity(sceneId: Int) {
        model
            .getSmartSceneEntity(sceneId)
            .subscribe (object : BizCommonObserver<SmartSceneEntity>(view, this@AutoRunPresenter) {
                override fun onResponse(accountEntry: SmartSceneEntity) {
                    mSmartSceneEntity = accountEntry
                    mSceneUser = if (mSmartSceneEntity.sceneUser != null) mSmartSceneEntity.sceneUser!! else SceneUser()
                    // Selection rule, with the washer block below following it: the entry whose
                    // iotId equals the saved deviceId is selected. Example with devices A, B and
                    // C: a saved id of B selects index 1. A saved id of Z shows the not-found
                    // dialog at the last index and then selects index 0. An empty saved id selects
                    // index 0 with no dialog.
                    BindDeviceHelper.get().getFilteredJCZBindDeviceInfoBeans(mSmartSceneEntity.deviceTypeList?: ArrayList()).let { deviceList ->
                        if (deviceList.size > 0) {
                            deviceList.forEachIndexed { index, deviceInfoBean ->
                                SelectDeviceInfoBean().let {
                                    it.deviceInfoBean = deviceInfoBean
                                    it.isSelected = if (!TextUtils.isEmpty(mSceneUser.deviceId) && deviceInfoBean.iotId.equals(mSceneUser.deviceId)) true else false
                                    // Cabinet type is looked up from the product model here, and
                                    // looked up again when the entry is selected.
                                    it.cabinetType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel(deviceInfoBean.iotId ?: "", deviceInfoBean.productKey ?: ""))?.cabinetType ?: 0
                                    it.categoryId = 2
                                    mJCZDeviceList.add(it)

                                    // The index refers to mJCZDeviceList, so it lines up with
                                    // deviceList only while this loop is the list's first fill.
                                    if (!TextUtils.isEmpty(mSceneUser.deviceId) && deviceInfoBean.iotId.equals(mSceneUser.deviceId)) changeJCZSelectDevice(index)
                                    else if (index == deviceList.size - 1 && mSelectJCZDeviceInfo == null) {
                                        if (!TextUtils.isEmpty(mSceneUser.deviceId)) view.showDeviceNotFoundDialog(mSceneUser.deviceTypeName)
                                        changeJCZSelectDevice(0)
                                    }
                                }
                            }
                        } else {
                            // With no matching bound devices, nothing is selected. The dialog
                            // appears only if the scene had a saved device.
                            if (!TextUtils.isEmpty(mSceneUser.deviceId)) view.showDeviceNotFoundDialog(mSceneUser.deviceTypeName)
                        }
                    }

                    BindDeviceHelper.get().getFilteredWasherBindDeviceInfoBeans(mSmartSceneEntity.deviceTypeList?: ArrayList()).let { deviceList ->
                        if (deviceList.size > 0) {
                            deviceList.forEachIndexed { index, deviceInfoBean ->
                                SelectDeviceInfoBean().let {
                                    it.deviceInfoBean = deviceInfoBean
                                    it.isSelected = if (!TextUtils.isEmpty(mSceneUser.deviceIdWasher) && deviceInfoBean.iotId.equals(mSceneUser.deviceIdWasher)) true else false
                                    // Washers start with cabinet type 0, but
                                    // changeWasherSelectDevice recomputes it for the selected
                                    // entry.
                                    it.cabinetType = 0
                                    it.categoryId = 1
                                    mWasherDeviceList.add(it)

                                    if (!TextUtils.isEmpty(mSceneUser.deviceIdWasher) && deviceInfoBean.iotId.equals(mSceneUser.deviceIdWasher)) changeWasherSelectDevice(index)
                                    else if (index == deviceList.size - 1 && mSelectWasherDeviceInfo == null) {
                                        if (!TextUtils.isEmpty(mSceneUser.deviceIdWasher)) view.showDeviceNotFoundDialog(mSceneUser.deviceTypeNameWasher)
                                        changeWasherSelectDevice(0)
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(mSceneUser.deviceIdWasher)) view.showDeviceNotFoundDialog(mSceneUser.deviceTypeNameWasher)
                        }
                    }

                    // Called once, after both lists and selections are settled, even when both
                    // lists are empty.
                    view.bindViews()
                }
            })
    }

    override fun saveSceneConfig(isStart: Boolean, body: SceneUserWebDTO) {
        // The loading view is hidden in onComplete or onError. onNext itself does not hide it.
        view.showLoadingView()
        ServiceManager.createNew(IHxrDeviceService::class.java)
            .saveSceneConfig(body)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :Observer<ResultBean<Any>>{
                override fun onComplete() {
                    view.hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ResultBean<Any>) {
                    // Only status 200 logs the event and closes the page. Any other status leaves
                    // the page open and shows the server message.
                    if (t.status == 200) {
                        // The event describes the JCZ part when its deviceType is non-empty, and
                        // otherwise the washer part. The instruction JSON is chosen the same way,
                        // each field independently.
                        val deviceType = if (!TextUtils.isEmpty(body.deviceType)) body.deviceType else body.deviceTypeWasher
                        val iosOption: HashMap<String, String> = HashMap<String, String>()
                        iosOption["devType"] = deviceType
                        iosOption["sceneName"] = SceneManageEnum.getEnumByValue(body.sceneId).title
                        iosOption["instructionJson"] = if (!TextUtils.isEmpty(body.instructJson)) body.instructJson else body.instructJsonWasher

                        // isStart only chooses which event name is logged. The request is the same
                        // in both cases.
                        if (isStart) MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_PAGE_START_BTN_CLICK", iosOption)
                        else MarsBuriedUtil.instance.onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_PAGE_SAVE_BTN_CLICK", iosOption)
                        // On success, a message toast appears only when the server sent one. On
                        // failure, the message is always toasted.
                        if (!TextUtils.isEmpty(t.msg)) ToastHelper.toast(t.msg)
                        (getContext() as Activity).finish()
                    } else {
                        ToastHelper.toast(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    view.hideLoading()
                    ToastHelper.toast(e.message)
                }
            })
    }

    override fun deleteScene(id: Int) {
        model
            .deleteScene(id)
            .subscribe (object :BizCommonObserver<Any>(view, this@AutoRunPresenter, true) {
                // Success shows a fixed toast, then the view handles the deletion itself.
                override fun onResponse(t: Any?) {
                    ToastHelper.toast("删除成功")
                    view.deleteSceneSuccess()
                }
            })
    }

    /**
     * Sets the flag only on the new entry and does not clear isSelected on the previously selected
     * one. Position must be within mJCZDeviceList.
     */
    fun changeJCZSelectDevice(position: Int) {
        mJCZDeviceList[position].let {
            it.cabinetType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel(it.deviceInfoBean?.iotId?: "", it.deviceInfoBean?.productKey?: ""))?.cabinetType ?: 0
            it.isSelected = true
            mSelectJCZDeviceInfo = it
        }
    }

    fun changeWasherSelectDevice(position: Int) {
        mWasherDeviceList[position].let {
            it.cabinetType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(getHxrDeviceProductModel(it.deviceInfoBean?.iotId?: "", it.deviceInfoBean?.productKey?: ""))?.cabinetType ?: 0
            it.isSelected = true
            mSelectWasherDeviceInfo = it
        }
    }

    /**
     * Returns the transformed product model used to look up cabinet type. With no device name, it
     * falls back to the enum's product type. With a name, it tries the model manager first and
     * falls back the same way when that returns empty. A null transform result becomes "".
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val deviceName = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)?.deviceInfo?.deviceName ?: ""
        val deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        return if (TextUtils.isEmpty(deviceName)) ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: "" else {
            //判断设备型号
            HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName).let {
                if (!TextUtils.isEmpty(it)) ProductModeTransUtil.transProductMode(it) ?: ""
                else ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
            }
        }
    }

}
