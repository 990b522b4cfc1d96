/*
 * Presents recipe results for a page that can show matches for OCR-recognised or typed keywords,
 * and starts a cook on a bound device. onCreate reads the page arguments into the lateinit fields,
 * resolves the device services through ARouter and calls initData, so those fields must be filled
 * before any other method runs. initData either runs a keyword search, or runs an OCR-name search
 * plus a quick-menu fetch; each request's result goes straight to a view callback. startCook
 * either opens the running device's page, or requests cook parameters for the bound device types.
 * It then narrows them with checkDevice and picks a dialog based on how many devices and parameter
 * sets remain.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.activity.analyzeFoodMaterial.dialog.QuickMenuStartCookDialog
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.OcrSearchMenuEntity
import com.torsavio.menu.data.QuickMenuEntity
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.helper.data.CookBookListEntity

class OcrCookMenuPresenter : ViewPagerPresenter<OcrCookMenuContract.View, OcrCookMenuContract.Model>, OcrCookMenuContract.Presenter {
    /**
     * The lateinit fields here are assigned only in onCreate and only when arguments is non-null;
     * reading them otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var mIotId: String
    lateinit var mDeviceType: String

    /**
     * Chooses the branch in initData: true runs searchKeyWord only, false runs findByOcrNames and
     * getQuickMenuList.
     */
    var mIsSearch = false
    lateinit var mKeywords: ArrayList<String>
    lateinit var mProductKey: String

    /**
     * Although marked for injection, this field is also assigned explicitly in onCreate through
     * ARouter navigation.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    //是否正在炖煮
    var isRunning: Boolean = false
    /**
     * Read by startCook only while isRunning is true, to pick the device page to open.
     */
    var runningDeviceIotId: String? = null
    var runningDeviceProducKey: String? = null

    @Autowired(name = "/dev/onekeystart")
    lateinit var oneKeyStartModuleService: IOneKeyStartModuleService

    /**
     * Unlike the view constructor, this one does not assign an OcrCookMenuModel to model here.
     */
    constructor()
    constructor(view: OcrCookMenuContract.View?) : super(view) {
        model = OcrCookMenuModel()
    }

    /**
     * Pairs bound devices with server parameter entries of the same productModel, copying the
     * entry's parameters and attaching the bound device as targetDevice. An empty target key
     * considers every bound device; otherwise only those whose product key matches. Example: bound
     * A (model X) and B (model Y) with entries for X and Z give one DTO, for A.
     */
    private fun checkDevice(
        targetDevProductKey: String?,
        bindDevices: ArrayList<DeviceInfoBean>,
        devices: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>
    ): ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO> {
        var data = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
        if (TextUtils.isEmpty(targetDevProductKey)) {
            for (i in bindDevices.indices) {
                val bindDevice = bindDevices[i]
                // dto is reset for each bound device; if several entries share its model, the last
                // one wins.
                var dto: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO? = null
                for (j in devices.indices) {
                    val device = devices[j]
                    if (device.productModel == bindDevice.productModel) {
                        dto = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO()
                        dto.productModel = device.productModel
                        dto.publicMenuParameterDeviceDTOS = device.publicMenuParameterDeviceDTOS
                        dto.targetDevice = bindDevice
                    }
                }
                // A bound device with no matching entry adds nothing, so the result can be shorter
                // than bindDevices or empty.
                if (dto != null) data.add(dto)
            }
        } else {
            for (i in bindDevices.indices) {
                val bindDevice = bindDevices[i]
                // Each bound device with this product key yields its own entry, so duplicates of
                // one key can give several results.
                if (bindDevice.getProductKey() == targetDevProductKey) {
                    var dto: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO? = null
                    for (j in devices.indices) {
                        val device = devices[j]
                        if (device.productModel == bindDevice.productModel) {
                            dto = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO()
                            dto.productModel = device.productModel
                            dto.publicMenuParameterDeviceDTOS = device.publicMenuParameterDeviceDTOS
                            dto.targetDevice = bindDevice
                        }
                    }
                    if (dto != null) data.add(dto)
                }
            }
        }
        return data
    }

    override fun findByOcrNames(deviceType: String, key: String) {
        model.findByOcrNames(deviceType, key)
            .subscribe(object : CookBookBizCommonObserver<CookBookListEntity<OcrSearchMenuEntity>?>(view, this@OcrCookMenuPresenter) {
                override fun onResponse(datas: CookBookListEntity<OcrSearchMenuEntity>?) {
                    // A null response passes null records to the view.
                    view.refreshSearchDataByImg(datas?.records)
                }
            })
    }

    /**
     * Joins every keyword after index 0 with commas, since index 0 holds the label onCreate
     * inserts. Example: [label, "egg", "tomato"] gives "egg,tomato"; lists of size 0 or 1 give "".
     */
    fun getKeyWordStr(keywords: ArrayList<String>): String {
        if (keywords.size <= 1) return ""
        val subList = keywords.subList(1, keywords.size)

        return StringBuilder().let {
            subList.forEachIndexed { index: Int, string: String ->
                it.append(string)
                if (index < subList.size - 1) it.append(",")
            }
            return@let it.toString()
        }
    }

    override fun getQuickMenuList(productModel: String) {
        model.getQuickMenuList(productModel)
            .subscribe(object : CookBookBizCommonObserver<ArrayList<QuickMenuEntity>>(view, this@OcrCookMenuPresenter) {
                override fun onResponse(datas: ArrayList<QuickMenuEntity>) {
                    view.showQuickMenuList(datas)
                }
            })
    }

    /**
     * An empty keyword string skips the search call, but in non-search mode quick menus are still
     * fetched, using mDeviceType as the product model.
     */
    override fun initData() {
        var keyWordStr = getKeyWordStr(mKeywords)
        if (mIsSearch) {
            if (keyWordStr != "") searchKeyWord(mDeviceType, keyWordStr)
        } else {
            if (keyWordStr != "") findByOcrNames(mDeviceType, keyWordStr)
            getQuickMenuList(mDeviceType)
        }
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        arguments?.let {
            // getString with a default is non-null for a missing key; the elvis also covers a key
            // stored with a null value.
            mIotId = it.getString("iotId", "") ?: ""
            mDeviceType = it.getString("deviceType", "") ?: ""
            mProductKey = it.getString("productKey", "") ?: ""
            // The unchecked cast throws ClassCastException if "Keywords" holds a Serializable that
            // is not an ArrayList.
            mKeywords = if (it.getSerializable("Keywords") != null) it.getSerializable("Keywords") as ArrayList<String> else ArrayList()
            mIsSearch = it.getBoolean("isSearch", false)
            // Inserts the label at index 0 only for a non-empty list that does not already start
            // with it, so getKeyWordStr drops exactly the label.
            if (mKeywords.size > 0 && "推荐匹配菜谱" != mKeywords[0]) {
                mKeywords.add(0, "推荐匹配菜谱")
            }
            oneKeyStartModuleService = ARouter.getInstance().navigation(IOneKeyStartModuleService::class.java)
            deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
            // initData runs only inside this block, so null arguments mean no initial requests at
            // all.
            initData()
        }
    }

    override fun searchKeyWord(deviceType: String, key: String) {
        // Uses the same model call as findByOcrNames, but sends the records to the keyword-result
        // callback instead of the image one.
        model.findByOcrNames(deviceType, key)
            .subscribe(object : CookBookBizCommonObserver<CookBookListEntity<OcrSearchMenuEntity>?>(view, this@OcrCookMenuPresenter) {
                override fun onResponse(searchBean: CookBookListEntity<OcrSearchMenuEntity>?) {
                    view.refreshSearchDataByKeyWord(searchBean?.records)
                }
            })
    }

    /**
     * 显示启动询问弹窗
     */
    override fun showStartDialog(item: QuickMenuEntity) {
        // The dialog gets the page's own iotId and productKey; the cast throws if context is not a
        // FragmentActivity.
        QuickMenuStartCookDialog().apply {
            setCookStartData(item)
            setCookDeviceInfo(mIotId, mProductKey)
            show(this@OcrCookMenuPresenter.context as FragmentActivity)
        }
    }

    override fun startCook(
        cookbookId: Int,
        cookbookVersion: Int,
        cookbookName: String,
        cookbookMode: String
    ) {
        //正在炖煮
        if (isRunning) {
            // With isRunning set but no running device id, a toast is shown and nothing else
            // happens.
            if (TextUtils.isEmpty(runningDeviceIotId)) {
                ToastHelper.toast("状态显示异常")
                return
            }
            // 跳转到正在运行的设备页面
            val service: IDeviceProvider = SelectDevHelper.get().defaultDeviceProvider
            // The !! operators throw if context or the running id is null at this point.
            service.jumpTemplateDevicePage(context!!, runningDeviceIotId!!);
        } else {
            // Bound device types are joined with commas, e.g. ["a","b"] gives "a,b"; an empty list
            // sends "".
            val list = SelectDevHelper.get().bindDeviceTypes

            StringBuilder().let {
                list.forEachIndexed { index: Int, s: String ->
                    it.append(s)
                    if (index < list.size - 1) it.append(",")
                }
                return@let it.toString()
            }.let {
                model.requestCookParams(
                    it,
                    cookbookVersion
                )
            }.subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity?>(view, this@OcrCookMenuPresenter) {
                override fun onResponse(entity: CookbookParamByDeviceEntity?) {
                    // A null entity ends the callback without any view change.
                    entity?.let {
                        //获取绑定设备
                        checkDevice(mProductKey, SelectDevHelper.get().bindDeviceInfoBeans, it.deviceTypeToParamsDTOS).let {
                            when {
                                //未绑定设备
                                it.isEmpty() -> {
                                    view.showGotoBindDialog()
                                }
                                //绑定设备唯一
                                it.size == 1 -> {
                                    it[0].apply {
                                        //设备有多规格，跳转选择规格界面
                                        if (entity.specificationsType != 0 && this.publicMenuParameterDeviceDTOS.size > 1) {
                                            view.showSelectDeviceAndTimeDialog(
                                                cookbookId,
                                                it,
                                                entity.specificationsType,
                                                cookbookName ?: "",
                                                cookbookMode ?: "",
                                                cookbookVersion
                                            )
                                        }
                                        //单一菜谱
                                        else {
                                            if (this.publicMenuParameterDeviceDTOS.size < 1) {
                                                ToastHelper.toast("烹饪算法数据错误")
                                                // Because apply is inline, this return leaves
                                                // onResponse itself, with only the toast shown.
                                                return
                                            }
                                            var deviceData = this.publicMenuParameterDeviceDTOS[0]
                                            //没有菜谱加热参数
                                            if (deviceData.cookbookParamDevices.size < 1) {
                                                ToastHelper.toast("烹饪参数错误")
                                            }
                                            //一个设备一个参数
                                            else if (deviceData.cookbookParamDevices.size == 1) {
                                                view.showSelectDeviceAndTimeDialog(
                                                    cookbookId,
                                                    it,
                                                    entity.specificationsType,
                                                    cookbookName ?: "",
                                                    cookbookMode ?: "",
                                                    cookbookVersion
                                                )
                                            }
                                            //一个设备多参数
                                            else {
                                                view.showStartDialog(
                                                    cookbookId,
                                                    this,
                                                    cookbookName ?: "",
                                                    cookbookMode ?: "",
                                                    cookbookVersion
                                                )
                                            }
                                        }
                                    }
                                }
                                //绑定设备不唯一
                                else -> {
                                    //检查当前设备可匹配的数据
                                    val datas = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
                                    // Keeps only entries whose bound device is this page's device;
                                    // the dialog can receive an empty list if none match.
                                    it.forEach {
                                        if (this@OcrCookMenuPresenter.mIotId == it.targetDevice.iotId) datas.add(it)
                                    }
                                    view.showSelectDeviceAndTimeDialog(
                                        cookbookId,
                                        datas,
                                        entity.specificationsType,
                                        cookbookName ?: "",
                                        cookbookMode ?: "",
                                        cookbookVersion
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // A 404 from the API shows its own toast; every other error is handled by the
                    // base observer.
                    if (e is ApiException && e.returnCode == 404) {
                        ToastHelper.toast("没有找到烹饪信息")
                    } else
                        super.onError(e)
                }
            })
        }
    }
}
