/*
 * Shows one tab of smart cookbooks and starts a chosen recipe on one of the user's bound cooking
 * devices. onCreate restores the tab's device and position arguments, and onViewCreated then loads
 * the cookbook list for that tab. Starting a cook follows one chain: startCook loads the recipe
 * detail into cookbookInfo, goToStartCook asks for cooking parameters for the bound device types,
 * and checkDevice pairs devices with parameter sets by product model. The result then opens either
 * a bind-device prompt or the device/parameter dialog, whose choice reaches
 * invokeStartMenuToDevice. A successful start sets isRunning and the running device id, and later
 * start requests read these instead of calling the network.
 */
package com.torsavio.menu.aiscreen

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.event.OnPopNavigation
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.device.IAiProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.aiscreen.bean.SmartCookMethodEnum
import com.torsavio.menu.aiscreen.bean.SmartCookbookMenuEntity
import com.torsavio.menu.aiscreen.view.toast.SmartCookbookHorizonToastHelper
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.dialog.HxrNfcMenuDialog
import com.torsavio.menu.dialog.SelectDevHelper
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for one cookbook tab; the model is created only by the one-argument constructor, so
 * the no-argument constructor leaves model to the base class.
 */
class CookbookTabDetailPresenter : ViewPagerPresenter<CookbookTabDetailContract.View,CookbookTabDetailContract.Model>,
    CookbookTabDetailContract.Presenter {

    var mDatas: ArrayList<SmartCookbookMenuEntity>  = ArrayList()
    /**
     * Detail of the recipe last loaded by cookPreview or startCook; its id becomes cookbookID in
     * the start request, or 0 when nothing has been loaded yet.
     */
    private var cookbookInfo: CookBookDetailMenuEntity? = null
    /**
     * Assigned in onCreate only when a saved-state bundle is present; as a lateinit property,
     * reading it before that throws UninitializedPropertyAccessException.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider:IDeviceProvider
    /**
     * Becomes true only in the one-key-start success callback and is never reset here, so once a
     * device has started, goToStartCook stops requesting cooking parameters.
     */
    private var isRunning = false
    private var isSmart = false
    /**
     * Read by goToStartCook while isRunning is true: null or empty shows an error toast, otherwise
     * a pop-navigation event is posted.
     */
    private var runningDeviceIotId:String? = null
    private var runningDeviceProducKey:String? = null
    /**
     * Tab arguments restored in onCreate; each falls back to an empty string, and mPosition to 0,
     * when the saved-state key is absent.
     */
    var mProductType: String = ""
    /**
     * When non-empty, checkDevice keeps only bound devices with this product key; it is also
     * passed on when opening the recipe detail.
     */
    var mProductKey = ""
    var iotId = ""
    /**
     * Index turned into a cook method through SmartCookMethodEnum.getEnumByValue when the list is
     * loaded.
     */
    var mPosition :Int = 0
    var mMacList = ""
    /**
     * Resolved through ARouter in onViewCreated; while it is still null, goToCookbookDetail does
     * nothing.
     */
    var aiProvider: IAiProvider? = null
    /**
     * Replaced with a fresh ARouter lookup on every invokeStartMenuToDevice call, so any injected
     * value is not the one used.
     */
    @Autowired(name = "/dev/onekeystart")
    lateinit var oneKeyStartModuleService: IOneKeyStartModuleService
    constructor() : super()
    constructor(view: CookbookTabDetailContract.View) : super() {
        model = CookbookTabDetailModel()
    }
    /**
     * Builds one entry per bound device whose productModel has a parameter set, holding that
     * device as targetDevice. An empty productKey considers every device; otherwise only devices
     * with an equal productKey are considered. If several parameter sets share a model, the last
     * one in paramList wins. Example: device A (model M1, key K1), device B (model M2, key K2),
     * params only for M1; key "" gives [A], "K1" gives [A], "K2" gives [].
     */
    private fun checkDevice(productKey:String,devices: ArrayList<DeviceInfoBean>, paramList:ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>):ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>{
        var dtos: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO?
        val devs = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
        if(TextUtils.isEmpty(productKey)){
            for (d in devices){
                dtos = null
                for (p in paramList){
                    if(p.productModel==d.productModel){
                      dtos = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO()
                        dtos.productModel = p.productModel
                        dtos.publicMenuParameterDeviceDTOS = p.publicMenuParameterDeviceDTOS
                        dtos.targetDevice = d
                    }
                }
                if (dtos != null) {
                    devs.add(dtos)
                }
            }
        }else{
            for (d in devices){
                if(d.productKey == productKey){
                    dtos = null
                    for (p in paramList){
                        if(p.productModel==d.productModel){
                            dtos = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO()
                            dtos.productModel = p.productModel
                            dtos.publicMenuParameterDeviceDTOS = p.publicMenuParameterDeviceDTOS
                            dtos.targetDevice = d
                        }
                    }
                    if (dtos != null) {
                        devs.add(dtos)
                    }
                }
            }
        }

        return devs
    }
    /**
     * Keeps, in their original order, the devices whose productModel appears in paramList; each
     * device is added at most once, however many sets match.
     */
    private fun checkBindDevice(devices: ArrayList<DeviceInfoBean>, paramList:ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>):ArrayList<DeviceInfoBean>{
        var dtos: DeviceInfoBean?
        val devs = ArrayList<DeviceInfoBean>()
        for (d in devices){
            dtos = null
            for (p in paramList){
                if(p.productModel==d.productModel){
                    dtos = d
                }
            }
            if (dtos != null) {
                devs.add(dtos)
            }
        }
        return devs
    }
    /**
     * Same pairing as the empty-key branch of the productKey overload, applied to every device.
     */
    private fun checkDevice(devices: ArrayList<DeviceInfoBean>, paramList:ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>):ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>{
        var dtos: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO?
        val devs = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
        for (d in devices){
            dtos = null
            for (p in paramList){
                if(p.productModel==d.productModel){
                    dtos = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO()
                    dtos.productModel = p.productModel
                    dtos.publicMenuParameterDeviceDTOS = p.publicMenuParameterDeviceDTOS
                    dtos.targetDevice = d
                }
            }
            if (dtos != null) {
                devs.add(dtos)
            }
        }
        return devs
    }
    /**
     * 菜谱预览
     */
    fun cookPreview(menuBean:SmartCookbookMenuEntity?){
        // A null menuBean or null menuId ends the call without a request.
        val menuId:Int? = menuBean?.menuId
        if (menuId != null) {
            model.requestCookbookInfo(menuId)
                .subscribe(object: CookBookBizCommonObserver<CookBookDetailMenuEntity>(view,this,false){
                    override fun onError(e: Throwable) {
                        view.hideLoading()
                        // Return code 9204 gets its own removed-recipe toast; every other failure
                        // goes to the base observer's handling.
                        if(e is ApiException && e.returnCode == 9204){
                            ToastHelper.toast("该菜谱已下架!")
                        }else{
                            super.onError(e)
                        }
                    }

                    override fun onResponse(it: CookBookDetailMenuEntity?) {
                        if (it != null) {
                            cookbookInfo = it
                            // The detail page opens only after the detail loads, so cookbookInfo
                            // is always current when navigation happens.
                            goToCookbookDetail(menuBean)
                        }
                    }

                })
        }

    }

    /**
     * 去菜谱详情页
     */
    fun goToCookbookDetail(entity: SmartCookbookMenuEntity?){
        // Navigation is handed to aiProvider with the menu id as a string, the tab's iotId and
        // product key, and the recipe's intelligence flag.
        entity?.run {
            val menuId = this.menuId
            var args = Bundle()
            args.putString("menuId", menuId.toString())
            args.putString("isSmart", if (this.intelligence) "1" else "0")
            if(!TextUtils.isEmpty(iotId)){
                args.putString("iotId",iotId)
            }
            aiProvider?.navigationToAiMenuDetail(context,menuId.toString(),iotId,mProductKey,this.intelligence)
        }
    }

    /**
     * 选择烹饪
     */
    fun goToStartCook(cookState: Int, entity: SmartCookbookMenuEntity?){
        // A device already started from this presenter short-circuits the flow, so parameters are
        // not fetched again.
        if (isRunning){
            if(TextUtils.isEmpty(runningDeviceIotId)){
                ToastHelper.toast("状态显示异常")
            }else{
                EventBus.getDefault().post(OnPopNavigation())
            }
        }else {
            // Bound device types are sent comma-joined, e.g. ["a","b"] becomes "a,b"; with no
            // bound devices the request carries an empty string.
            val types: ArrayList<String> = SelectDevHelper.get().bindDeviceTypes
            val joinToString = types.joinToString(",")
            entity?.run {
                val menuId = this.menuId
                model.requestCookParams(joinToString,menuId).subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity>(view, this@CookbookTabDetailPresenter) {
                    override fun onError(e: Throwable) {
                        // Return code 404 means no cooking parameters were found for these device
                        // types, and only a toast is shown.
                        if(e is ApiException && e.returnCode == 404){
                            ToastHelper.toast("没有找到烹饪信息")
                        }else {
                            super.onError(e)
                        }
                    }
                    override fun onResponse(t: CookbookParamByDeviceEntity?) {
                        t?.let {
                            var devs = SelectDevHelper.get().bindDeviceInfoBeans
                            val targetDevs = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
                            // The bound devices are paired with the returned parameter sets,
                            // filtered by the tab's product key when one is set.
                            val arrayList = checkDevice(mProductKey,devs, t.deviceTypeToParamsDTOS)
                            if(arrayList.isNotEmpty()){
                                targetDevs.addAll(arrayList)
                            }
                            var showSelect = false
                            // No match opens the bind prompt, and two or more matches always open
                            // the selection dialog. A single match with specificationsType 0, or
                            // at most one parameter set, needs a first set whose step list is not
                            // empty. Example: one device, type 0, one set with empty steps gives
                            // the parameter-error toast and no dialog. One device, type 1, three
                            // sets opens the dialog.
                            if(targetDevs.isEmpty()) {
                                // 无可选
                                showGotoBindDialog()
                            }else if(targetDevs.size==1){
                                var targetDev = targetDevs[0]
                                if(t.specificationsType==0 ||  targetDev.publicMenuParameterDeviceDTOS.size<=1){
                                    if(targetDev.publicMenuParameterDeviceDTOS.size<1){
                                        ToastHelper.toast("烹饪算法数据错误")
                                    }else {
                                        var dtosdto = targetDev.publicMenuParameterDeviceDTOS[0]
                                        if (dtosdto.cookbookParamDeviceAgileList.size<1) {
                                            ToastHelper.toast("烹饪参数错误")
                                        }else{
                                            showSelect = true
                                        }
                                    }
                                }else{
                                    showSelect = true
                                }
                            }else{
                                showSelect = true
                            }
                            if(showSelect){
                                val menuId = entity?.menuId ?: 0
                                // The non-null assertion throws if the response has no
                                // specificationsType.
                                val specificationsType = t.specificationsType!!
                                val title = entity?.title ?: ""
                                showSelectDeviceAndTimeDialog(menuId,cookState,
                                    targetDevs,
                                    specificationsType,title)
                            }
                        }
                    }
                })
            }
        }
    }
    /**
     * The left button only dismisses; the right button routes to the device product list through
     * RouterUtil, then dismisses.
     */
    private fun showGotoBindDialog(){
        HxrDialog.builder(context)
            .setTitle("暂无设备可以使用")
            .setContent("是否立即添加支持菜谱的智能设备?")
            .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
            .setLeftTxet("取消")
            .setLeftClick { it, _ ->
                it.dismiss()
            }
            .setRightColorRes(context.resources.getColor(R.color.hxr_color_primary))
            .setRightText("立即添加")
            .setRightClick { it, _ ->
                RouterUtil.excuter("huofen://iot/prodList")
                it.dismiss()
            }.show()
    }
    /**
     * The dialog reports the chosen device and parameter set; a null set shows a toast and nothing
     * is sent to a device.
     */
    private fun showSelectDeviceAndTimeDialog(menuId: Int, cookState: Int,
                                              devs: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>,
                                              specificationsType: Int,
                                              title: String){
        val dialog = HxrNfcMenuDialog()
        dialog.startCookLister = object : HxrNfcMenuDialog.OnStartCookListener {
            override fun startCook(
                deviceInfo: DeviceInfoBean,
                dtosdto: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?
            ) {
                if (dtosdto == null) {
                    ToastHelper.toast("未选择烹饪参数")
                } else {
                    invokeStartMenuToDevice(menuId, cookState, deviceInfo, title,dtosdto)
                }
            }
        }
        // Casting context to FragmentActivity throws ClassCastException when the presenter is
        // attached to any other context.
        dialog.showDialog(context as FragmentActivity, devs, specificationsType ,title)
    }

    private fun invokeStartMenuToDevice(
        menuId: Int,
        cookState: Int,
        devInfo: DeviceInfoBean,
        title: String,
        dtosdto:  CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO
    ) {
        val req = CookBookInfoNew()
        req.cookbookName = title
        // Relies on startCook having stored cookbookInfo first; without it the device receives
        // cookbook id 0.
        req.cookbookID = cookbookInfo?.id ?: 0
        val params = ArrayList<CookbookParamNew>()
        // Each step in the agile list becomes one CookbookParamNew in the same order, with null
        // numbers replaced by 0 and a null reminder by an empty string.
        dtosdto.cookbookParamDeviceAgileList.forEach {
            CookbookParamNew().apply {
                valid = it.valid ?: 0
                paused = it.paused ?: 0
                remindText = it.remindText ?: ""
                mode = it.mode ?: 0
                temp = it.temp ?: 0
                timer = it.timer ?: 0
                steamTime = it.steamTime ?: 0
                fanTime = it.fanTime ?: 0
                waterTime = it.waterTime ?: 0
                // The steam gear is sent only when hasSteamGearChange is true; e.g.
                // hasSteamGearChange null with steamGear 3 sends 0.
                steamGear = if (it.hasSteamGearChange == true) it.steamGear ?: 0 else 0
                params.add(this)
            }
        }
        req.cookbookParam = params
        // Null intro fields are set to empty strings on the parameter set's own intro object,
        // which is then attached; a null intro leaves req.cookbookIntro unset.
        dtosdto.cookbookIntro?.apply {
            Intro = this.Intro ?: ""
            Materials = this.Materials ?: ""
            Steps = this.Steps ?: ""
            req.cookbookIntro = this
        }
        oneKeyStartModuleService = ARouter.getInstance().navigation(IOneKeyStartModuleService::class.java)
        val devIotId = devInfo.iotId ?: ""
        val devProductKey = devInfo.productKey ?: ""
        // Missing iotId or productKey on the device are sent as empty strings.
        oneKeyStartModuleService.setOneKeyStartRequest(devIotId,devProductKey,menuId,req,object : OneKeyStartCallback{
            override fun onOneKeyStartFailed(reason: String) {
                (context as FragmentActivity).runOnUiThread {
                    view.hideLoading()
                    SmartCookbookHorizonToastHelper.toast(reason)
                }
            }

            override fun onOneKeyStartSuccess() {
                (context as FragmentActivity).runOnUiThread {
                    view.hideLoading()
                    view.showCookBtnState(cookState, true)
                    // The running state changes inside the posted runnable, while the
                    // pop-navigation event below is posted right away from the callback's thread
                    // without waiting for it.
                    isRunning = true
                    runningDeviceIotId = devIotId
                    runningDeviceProducKey = devProductKey
                    SmartCookbookHorizonToastHelper.toast("设备已启动")
                }
                EventBus.getDefault().post(OnPopNavigation())
            }


        })
    }
    private fun showStartDialog(cookState: Int, dtosdto : CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO){
        if(dtosdto.publicMenuParameterDeviceDTOS.size<1){
            ToastHelper.toast("烹饪算法数据错误")
            return
        }
        var dtos = dtosdto.publicMenuParameterDeviceDTOS[0]
        dtos.cookbookParamDeviceAgileList?.forEach {
            val timer: Int = it.timer ?: 0
        }
    }
    /**
     * 获取智能菜谱列表
     */
    override fun getSmartCookbook(cookMethod: String, deviceType: String, deviceMacList: String){
        // The list result is passed untyped to the view, which is left to interpret it.
        model.getSmartCookbook(cookMethod,deviceType,deviceMacList).subscribe(object: CookBookBizCommonObserver<Any>(view, this, true){
            override fun onResponse(t: Any?) {
                view.refreshSmartCookbook(t)
            }
        })
    }
    /**
     * Arguments are read from savedInstanceState, not from bundle; when it is null, every field
     * keeps its default and deviceProvider stays uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.onCreate(savedInstanceState, bundle)
        savedInstanceState?.let {
            this.iotId = it.getString("iotId") ?: ""
            this.mProductKey = it.getString("productKey") ?: ""
            this.mProductType = it.getString("productType") ?: ""
            this.mMacList = it.getString("mac") ?: ""
            this.mPosition = it.getInt("position")
            deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The cast to IAiProvider throws if the route gives no instance. After it, the list is
        // loaded with the method description for mPosition plus the restored product type and MAC
        // list.
        aiProvider = ARouter.getInstance().build("/device/aiprovider").navigation() as IAiProvider
        // 获取菜谱数据
        getSmartCookbook(SmartCookMethodEnum.getEnumByValue(mPosition).desc,mProductType,mMacList)
    }

    /**
     * 开始烹饪选择设备
     */
    fun startCook(cookState: Int, entity: SmartCookbookMenuEntity?) {
        // The detail is fetched first so that cookbookInfo holds the recipe id before
        // goToStartCook runs with the same entity; a null entity does nothing.
        entity?.run {
            val menuId = this.menuId
            model.requestCookbookInfo(menuId)
                .subscribe(object: CookBookBizCommonObserver<CookBookDetailMenuEntity>(view,this@CookbookTabDetailPresenter,false){
                    override fun onError(e: Throwable) {
                        view.hideLoading()
                        // 菜谱 被下架
                        if(e is ApiException && e.returnCode == 9204){
                            ToastHelper.toast("该菜谱已下架!")
                        }else{
                            super.onError(e)
                        }
                    }
                    override fun onResponse(it: CookBookDetailMenuEntity?) {
                        if (it != null) {
                            cookbookInfo = it
                            goToStartCook(cookState,this@run)
                        }
                    }

                })
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun resume(){
    }
}
