/*
 * Drives a recipe preview screen: it loads the recipe detail for a menu id and renders its steps,
 * thumbnails, info and bottom buttons, then starts cooking on a bound smart device. onCreate must
 * run before onViewCreated, because it fills menuId, isSmart and fromIotId, and onViewCreated
 * injects the one-key start service before loading data. startCook either opens the control page
 * of the device already running this recipe, or fetches cooking parameters for all bound device
 * types and matches them to bound devices. Depending on the matches it shows a prompt to add a
 * device, a selection dialog or a confirm dialog. The dialog paths end in invokeStartMenuToDevice,
 * whose success flips the running state so the next startCook navigates instead.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.dialog.SelectCookDeviceAndTimeDialog
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.dialog.StartCookInfoDialog

class CookPreviewPresenter:ViewPresenter<CookPreviewContract.View,CookPreviewContract.Model>,
    CookPreviewContract.Presenter {
    /**
     * Null until onCreate reads it; initData loads nothing while it is null, and the start paths
     * dereference it with !!.
     */
    private var menuId:Int? = null

    //是否是智能菜谱。
    private var isSmart:Boolean = false

    /**
     * When non-empty, checkDevice keeps only the bound device with this iotId; it also sets the
     * "fromId" event value to "2", or "1" when empty.
     */
    private var fromIotId:String? = null

    /**
     * Set only in the one-key start success callback and never cleared here, so once a start
     * succeeds every later startCook navigates to the device page.
     */
    private var isRunning:Boolean = false

    /**
     * Recorded with the running flag; startCook needs it non-empty to navigate, otherwise it shows
     * an error toast.
     */
    private var runningDeviceIotId:String? = null

    private var runningDeviceProducKey:String? = null

    /**
     * Filled by the detail response; until then dialog titles and event values fall back to empty
     * strings.
     */
    private var cookbookInfo:CookBookDetailMenuEntity? = null

    /**
     * Injected by ARouter.inject in onViewCreated, so touching it before that throws because it is
     * lateinit.
     */
    @Autowired(name = "/dev/onekeystart")
    lateinit var oneKeyStartModuleService:IOneKeyStartModuleService

    /**
     * Both constructors install the same model, so getModel is set whichever one is used.
     */
    constructor():super(){
        setModel(CookPreviewModel())
    }

    constructor(view: CookPreviewContract.View?):super(view){
        setModel(CookPreviewModel())
    }

    /**
     * Values are read from saveInstance, not sceneIntent; any exception is printed and the fields
     * keep their defaults.
     */
    override fun onCreate(saveInstance: Bundle?, sceneIntent: Bundle?) {
        super.onCreate(saveInstance, sceneIntent)
        try {
            val isSmart = IntentDataUtils.getIntentDataInt(saveInstance, "isSmart")
            // Only the integer 1 counts as smart; 0 or any other value gives false.
            this.isSmart = isSmart == 1
            val menuId = IntentDataUtils.getIntentDataInt(saveInstance, "menuId")
            this.menuId = menuId
            // The "" default means a missing key behaves like no source device, since
            // TextUtils.isEmpty treats "" and null alike.
            fromIotId = saveInstance?.getString("iotId","")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loading is shown before injection and the request, so the service is available before any
     * start can be triggered.
     */
    override fun onViewCreated(saveInstance: Bundle?) {
        super.onViewCreated(saveInstance)
        getView().showInitLoading()
        ARouter.getInstance().inject(this)
        this.initData()
    }

    private fun initData(){
        val menuId = this.menuId
        if(menuId!=null){
            //请求菜谱具体详情信息。
            (getModel() as CookPreviewContract.Model).requestCookbookInfo(menuId).subscribe(object :
                CookBookBizCommonObserver<CookBookDetailMenuEntity>(getView(),this,true){
                // A null entity leaves the screen unrendered; cookbookInfo is stored first so
                // later dialogs and events can read the name and id.
                override fun onResponse(entity: CookBookDetailMenuEntity?) {
                    if(entity!=null){
                        cookbookInfo = entity
                        //显示阶段描述信息。
                        getView().showStepPager(entity.cookSteps)
                        //显示缩略图。
                        getView().showThumbList(entity.cookSteps)

                        getView().showMenuInfo(entity)
                        //显示底部信息。
                        showBottomState()
                    }
                }
            })
        }
    }

    /**
     * Passes false as the second flag, while the start success callback passes true for both
     * flags.
     */
    fun showBottomState(){
        getView().showButtonState(isSmart,false)
    }

    /**
     * 匹配可用设备
     */
    private fun checkBindDevice(devices:ArrayList<DeviceInfoBean>,
                                deviceParams:ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>):ArrayList<DeviceInfoBean>{
        val result = ArrayList<DeviceInfoBean>()
        devices.forEach { bean ->
            var device:DeviceInfoBean? = null
            deviceParams.forEach {
                if(it.productModel == bean.productModel){
                    device = bean
                }
            }
            device?.run {
                result.add(this)
            }
        }
        return result
    }

    /**
     * 核对是否是确定设备的参数。
     */
    private fun checkDevice(devices:ArrayList<DeviceInfoBean>,
                            deviceParams:ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>):ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>{
       val result = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
        devices.forEach { device ->
            if(!TextUtils.isEmpty(fromIotId) && fromIotId != device.iotId){
                return@forEach
            }

            var saveParam:CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO? = null
            deviceParams.forEach {
                if(it.productModel == device.productModel){
                    val param = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO()
                    param.productModel = it.productModel
                    param.publicMenuParameterDeviceDTOS = it.publicMenuParameterDeviceDTOS
                    param.targetDevice = device
                    saveParam = param
                }
            }
            saveParam?.run {
                result.add(this)
            }
        }
        return result
    }

    /**
     * 显示未绑定设备弹窗提示。
     */
    private fun showGotoBindDialog(){
        HxrDialog.builder(getContext()).setTitle("暂无设备可以使用")
            .setContent("是否立即添加支持菜谱的智能设备?")
            .setLeftColorRes(getContext().resources.getColor(R.color.hxr_font_color_6)).setLeftTxet("取消")
            .setLeftClick { dialog,which ->
                dialog.dismiss()
            }.setRightColorRes(getContext().resources.getColor(R.color.hxr_color_primary)).setRightText("立即添加")
            .setRightClick { dialog,which ->
                RouterUtil.excuter("huofen://iot/prodList")
                dialog.dismiss()
            }.show()
    }


    /**
     * 显示选择设备的弹窗。
     */
    private fun showSelectDeviceAndTimeDialog(list:ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>,
                                              specificationsType:Int,
                                              name:String,
                                              forKitchenElectric:String){
        val dialog = SelectCookDeviceAndTimeDialog()
        dialog.startCookLister = object : SelectCookDeviceAndTimeDialog.OnStartCookListener{
            override fun startCook(
                device: DeviceInfoBean,
                menuParam: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?
            ) {
                menuParam?.run {
                    val buriedPointMap = HashMap<String,String>()
                    buriedPointMap["deviceType"] = device.productType ?: "";
                    buriedPointMap["menuId"] = cookbookInfo?.id?.toString() ?: ""
                    buriedPointMap["menuName"] = cookbookInfo?.name ?: ""
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "MENU_DETAIL_COOKPARAM_CLICK", buriedPointMap)
                    invokeStartMenuToDevice(device,this)
                }?:ToastHelper.toast("未选择烹饪参数")

            }
        }
        dialog.showDialog(getContext() as FragmentActivity,list, specificationsType,name,forKitchenElectric)
    }

    //显示启动设备弹窗。
    private fun showStartDialog(typeParams:CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO){
        if(typeParams.publicMenuParameterDeviceDTOS.size<1){
            ToastHelper.toast("烹饪算法数据错误")
            return
        }
        val menuParam = typeParams.publicMenuParameterDeviceDTOS[0]
        var timer = 0
        // Total minutes are the sum of step timers, with null counted as 0; for example, steps of
        // 10, null and 15 give 25.
        menuParam.cookbookParamDeviceAgileList?.forEach {
            timer += it.timer ?: 0
        }
        val content = "${cookbookInfo?.forKitchenElectric} | ${timer}分钟,是否开始一键启动"
        // The reminder line appears only when remind equals 1, and then only if remindText is
        // non-null.
        val tip = if (menuParam.remind == 1) menuParam.remindText ?: "" else ""
        val info = SpannableString(content+"\n"+tip)
        info.setSpan(ForegroundColorSpan(getContext().resources.getColor(R.color.hxr_font_color_3)),0,content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        info.setSpan(ForegroundColorSpan(getContext().resources.getColor(R.color.cookbook_color_E64340)),content.length,info.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        StartCookInfoDialog.builder(getContext()).setTitle(cookbookInfo?.name ?: "").setContent(content)
            .setContentTips(tip)
            .setLeftClick { dialog, which ->
                dialog.dismiss()
            }.setRightClick { dialog, which ->
                invokeStartMenuToDevice(typeParams.targetDevice,menuParam)
                dialog.dismiss()
            }
            .show()
    }

    //发起唤醒菜谱设备信息。
    private fun invokeStartMenuToDevice(device:DeviceInfoBean,menuParam:CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO){
         val staratInfo = CookBookInfoNew()
        staratInfo.cookbookName = cookbookInfo?.name
        staratInfo.cookbookID = cookbookInfo?.id ?: 0
        staratInfo.cookbookParam = ArrayList()
        menuParam.cookbookParamDeviceAgileList.forEach{
            val cookParam = CookbookParamNew()
            cookParam.valid = it.valid ?:0
            cookParam.paused = it.paused ?:0
            cookParam.remindText = it.remindText ?:""
            cookParam.mode = it.mode ?: 0
            cookParam.temp = it.temp ?:0
            cookParam.timer = it.timer ?:0
            cookParam.steamTime = it.steamTime ?:0
            cookParam.fanTime = it.fanTime ?:0
            cookParam.waterTime = it.waterTime ?:0
            // Steam gear is sent only when hasSteamGearChange is true; for example, gear 3 with
            // the flag null or false is sent as 0.
            cookParam.steamGear = if(it.hasSteamGearChange ?:false) it.steamGear ?:0 else 0
            staratInfo.cookbookParam.add(cookParam)
        }
        // Missing intro fields are set to "" directly on the parameter's own intro object, which
        // is then attached to the request.
        menuParam.cookbookIntro?.run {
            this.Intro = this.Intro ?:""
            this.Materials = this.Materials ?:""
            this.Steps = this.Steps ?:""
            staratInfo.cookbookIntro = this
        }
        // Each callback below hides this loading indicator, on failure as well as on success.
        getView().showLoading()

        // Requires menuId to be set; the callback may arrive off the main thread, hence
        // runOnUiThread in both branches.
        oneKeyStartModuleService.setOneKeyStartRequest(device.iotId,device.productKey,menuId!!,staratInfo,object : OneKeyStartCallback {
            override fun onOneKeyStartFailed(reason: String) {
                (getContext() as FragmentActivity).runOnUiThread(Runnable {
                    getView().hideLoading()
                    ToastHelper.toast(reason)
                })
            }

            // Records the running device so the next startCook opens its page rather than starting
            // the recipe again.
            override fun onOneKeyStartSuccess() {
                (getContext() as FragmentActivity).runOnUiThread(Runnable {
                    getView().hideLoading()
                    getView().showButtonState(true,true)
                    isRunning = true
                    runningDeviceIotId = device.iotId
                    runningDeviceProducKey = device.productKey
                    ToastHelper.toast("设备已启动")
                    val buriedPointMap = HashMap<String,String>()
                    buriedPointMap["menuId"] = cookbookInfo?.id?.toString() ?: ""
                    buriedPointMap["menuName"] = cookbookInfo?.name ?: ""
                    // "1" marks a start with no source device and "2" a start from a given device.
                    buriedPointMap["fromId"] = if(TextUtils.isEmpty(fromIotId)) "1" else "2";
                    buriedPointMap["iotId"] = device.iotId ?: ""
                    buriedPointMap["deviceType"] = device.productModel
                    MarsBuriedUtil.getInstance().onEventObjectWithUser(getContext(), "MENU_DETAIL_START_COOK_SUCCESS", buriedPointMap)
                })
            }
        })
    }

    /**
     * Joins the bound device types with commas, for example ["a","b"] gives "a,b" and an empty
     * list gives "", then requests parameters and refreshes the bottom buttons on any response.
     */
    private fun requestAcceptDevice(){
        val devices = SelectDevHelper.get().bindDeviceTypes
        val sb = StringBuilder()
        devices.forEachIndexed { index, deviceType ->
            sb.append(deviceType)
            if(index < devices.size-1){
                sb.append(",")
            }
        }
        (getModel()).requestCookParams(sb.toString(),menuId!!).subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity>(getView(),this){

            override fun onResponse(entity: CookbookParamByDeviceEntity?) {
                entity?.run {
                    this@CookPreviewPresenter.checkBindDevice(SelectDevHelper.get().bindDeviceInfoBeans, deviceTypeToParamsDTOS)
                }
                this@CookPreviewPresenter.showBottomState()
            }
        })


    }

    /**
     * Either navigates to the running device or fetches parameters and chooses the start flow.
     */
    override fun startCook() {
        //如果该设备已经运行了这个菜谱时，就跳转到控制页。
        if(isRunning){
            if(TextUtils.isEmpty(runningDeviceIotId)){
                ToastHelper.toast("状态显示异常")
                return
            }
            SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(getContext(),runningDeviceIotId!!)
        }else{
            //调用烹饪接口
            val devices = SelectDevHelper.get().bindDeviceTypes
            // Same comma-joined list of bound types as in requestAcceptDevice; the server's
            // parameters are then matched locally against bound devices.
            var sb = StringBuilder()
            devices.forEachIndexed { index, deviceType ->
                sb.append(deviceType)
                if(index < devices.size-1){
                    sb.append(",")
                }
            }
            menuId?.run {
                (getModel()).requestCookParams(sb.toString(),menuId!!).subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity>(getView(),this@CookPreviewPresenter){
                    override fun onError(e: Throwable) {
                        // A 404 ApiException means this recipe has no cooking information, so a
                        // specific toast replaces the observer's default error handling.
                        if(e is ApiException && e.returnCode == 404){
                            ToastHelper.toast("没有找到烹饪信息")
                        }else{
                            super.onError(e)
                        }
                    }

                    override fun onResponse(entity: CookbookParamByDeviceEntity?) {
                        entity?.run {
                            val params = this@CookPreviewPresenter.checkDevice(SelectDevHelper.get().bindDeviceInfoBeans, deviceTypeToParamsDTOS)
                            // With no matching device, the user is offered to add one.
                            if(params.isEmpty()){
                                showGotoBindDialog()
                            }else{
                                // With one device there are three outcomes. If specificationsType
                                // is non-zero and there are several parameter sets, the selection
                                // dialog opens. A first set with exactly one step also opens the
                                // selection dialog, and several steps open the confirm dialog. For
                                // example, specificationsType 0 with one set of three steps leads
                                // to showStartDialog.
                                if(params.size == 1){
                                    val param = params[0]
                                    if((specificationsType ==null || specificationsType!= 0) && param.publicMenuParameterDeviceDTOS.size >1){
                                        showSelectDeviceAndTimeDialog(params,specificationsType!!,cookbookInfo?.name ?: "",cookbookInfo?.forKitchenElectric ?: "")
                                    }else{
                                        if(param.publicMenuParameterDeviceDTOS.size<1){
                                            ToastHelper.toast("烹饪算法数据错误")
                                        }else{
                                            val publicParam = param.publicMenuParameterDeviceDTOS[0]
                                            if(publicParam.cookbookParamDeviceAgileList.size<1){
                                                ToastHelper.toast("烹饪参数错误")
                                            }else{
                                                if(publicParam.cookbookParamDeviceAgileList.size == 1){
                                                    showSelectDeviceAndTimeDialog(params,specificationsType!!,cookbookInfo?.name ?: "",cookbookInfo?.forKitchenElectric ?: "")
                                                }else{
                                                    showStartDialog(param)
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // Several matching devices always go to the selection dialog,
                                    // which receives the whole list.
                                    showSelectDeviceAndTimeDialog(params,specificationsType!!,cookbookInfo?.name ?: "",cookbookInfo?.forKitchenElectric ?: "")
                                }
                            }
                        }
                    }

                })
            }

        }


    }

}
