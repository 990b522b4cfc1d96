/*
 * Drives a recipe step-preview screen: once the view exists it loads the recipe for the id taken
 * from the arguments and hands its steps to the view, and startCook fetches cook parameters per
 * device type, matches them against the user's bound devices, then offers binding, shows a
 * selection dialog or reports bad data. A chosen device and parameter set become a CookBookInfoNew
 * that is sent through the one-key-start service, whose success callback marks the recipe as
 * running so the next startCook opens that device's page instead. onCreate must run before
 * onViewCreated, because it injects the ARouter services and fills menuId, fromIotId and
 * currentMenuId, which later steps read. cookbookInfo is shared state, set by the load and read
 * later for the recipe name and id.
 */
package com.torsavio.menu.aiscreen

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.FragmentActivity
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
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.dialog.HxrNfcMenuDialog
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.dialog.StartCookInfoDialog
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the step-preview screen, backed by CookbookStepPreviewModel for both the recipe
 * request and the cook-parameter request.
 */
class CookbookStepPreviewPresenter : ViewPagerPresenter<CookbookStepPreviewContract.View, CookbookStepPreviewContract.Model>,
    CookbookStepPreviewContract.Presenter {

    private var menuId: Int? = null        //菜谱的id信息

    private var cookbookInfo: CookBookDetailMenuEntity? = null

    /**
     * When non-empty, checkDevice keeps only the bound device with this iotId, so a start from a
     * device's detail page targets that device alone.
     */
    private var fromIotId: String? = null      //查看详情时候传过来的设备iotid,表示只需要一了这个设备
    var iotId = ""
    /**
     * Compared as text with the loaded recipe's id, so "12" matches recipe id 12 and the cook
     * button opens in its current-recipe state.
     */
    var currentMenuId = ""      //查看详情时候传过来当前设备正在执行的菜谱id

    /**
     * Set only by the one-key-start success callback; once true, startCook navigates to the
     * running device's page instead of requesting parameters again.
     */
    private var isRunning = false       //记录当前的菜谱是否正在执行
    private var runningDeviceIotId: String? = null
    private var runningDeviceProducKey: String? = null

    /**
     * Filled by ARouter.inject in onCreate, then looked up again and reassigned from the arguments
     * block.
     */
    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    @Autowired(name = "/dev/onekeystart")
    lateinit var oneKeyStartModuleService: IOneKeyStartModuleService

    /**
     * Both constructors install the model, so model is ready before initData or startCook issue
     * requests.
     */
    constructor() : super() {
        model = CookbookStepPreviewModel()
    }

    constructor(view: CookbookStepPreviewContract.View?) : super(view) {
        model = CookbookStepPreviewModel()
    }


    /**
     * Does nothing while menuId is null; a null response also leaves cookbookInfo and the view
     * untouched.
     */
    private fun initData() {
        menuId?.let {
            val registerOB = model.requestCookbookInfo(it)
            registerOB.subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this, true) {
                override fun onResponse(t: CookBookDetailMenuEntity?) {
                    t?.let {
                        cookbookInfo = it
                        view.showStepPager(it.cookSteps)
                        // The second flag is true only when the recipe shown is the one the device
                        // is currently running.
                        view.showCookBtnState(true, currentMenuId == "${it.id}")
                    }
                }
            })
        }
    }

    override fun startCook() {
        // A recipe started from this screen is not started twice; the user is sent to the running
        // device's template page, or shown an error toast if no iotId was recorded.
        if (isRunning) {
            if (TextUtils.isEmpty(runningDeviceIotId)) {
                ToastHelper.toast("状态显示异常")
            } else {
                SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(context, runningDeviceIotId!!)
            }
            return
        }
        val list = SelectDevHelper.get().bindDeviceTypes
        // Every bound device type goes into one request as a comma-separated list, e.g. types A
        // and B become "A,B".
        val deviceType = list.joinToString(",")
        menuId?.let {
            model.requestCookParams(deviceType, it)
                .subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity>(view, this) {
                    override fun onError(e: Throwable) {
                        // A 404 from the API means no cook parameters exist for these device
                        // types; it gets its own toast, and every other error goes to the base
                        // observer.
                        if (e is ApiException && e.returnCode == 404) {
                            ToastHelper.toast("没有找到烹饪信息")
                        } else {
                            super.onError(e)
                        }
                    }

                    override fun onResponse(t: CookbookParamByDeviceEntity?) {
                        t?.let {
                            val currentList = SelectDevHelper.get().bindDeviceInfoBeans
                            val checkDevice = checkDevice(currentList, it.deviceTypeToParamsDTOS)
                            val cookbookName = cookbookInfo?.name ?: ""
                            val cookbookSpecificationsType = it.specificationsType
                            // Zero matching devices offers binding, several go straight to the
                            // selection dialog, and exactly one is checked for usable data first.
                            if (checkDevice.isEmpty()) {
                                //没有找到可以设备控制
                                showGotoBindDialog()
                            } else if (checkDevice.size == 1) {
                                val paramDTOSDTO = checkDevice[0]
                                // With a non-zero specifications type and more than one parameter
                                // set, the user must pick one; otherwise the first parameter set
                                // must hold at least one cook step before the same dialog opens.
                                if (cookbookSpecificationsType != 0 && paramDTOSDTO.publicMenuParameterDeviceDTOS.size > 1) {
                                    showSelectDeviceAndTimeDialog(checkDevice, cookbookSpecificationsType, cookbookName)
                                } else {
                                    if (paramDTOSDTO.publicMenuParameterDeviceDTOS.size < 1) {
                                        ToastHelper.toast("烹饪算法数据错误")
                                        // Returns from onResponse only, so no dialog is shown for
                                        // a device with no parameter sets.
                                        return
                                    }
                                    var publicParam = paramDTOSDTO.publicMenuParameterDeviceDTOS[0]
                                    if (publicParam.cookbookParamDeviceAgileList.size < 1) {
                                        ToastHelper.toast("烹饪参数错误")
                                    } else {
                                        showSelectDeviceAndTimeDialog(checkDevice, cookbookSpecificationsType, cookbookName)
                                    }
                                }
                            } else {
                                //有多个可用设备时弹出选择框
                                showSelectDeviceAndTimeDialog(checkDevice, cookbookSpecificationsType, cookbookName)
                            }
                        }
                    }
                })
        }
    }

    /**
     * The right button opens the product-list route so the user can add a supported device, then
     * closes the dialog; the left button only closes it.
     */
    private fun showGotoBindDialog() {
        HxrDialog.builder(context)
            .setTitle("暂无设备可以使用")
            .setContent("是否立即添加支持菜谱的智能设备?")
            .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
            .setLeftTxet("取消")
            .setLeftClick { dialog, v -> dialog.dismiss() }
            .setRightColorRes(context.resources.getColor(R.color.hxr_color_primary))
            .setRightText("立即添加")
            .setRightClick { dialog, v ->
                RouterUtil.excuter("huofen://iot/prodList")
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Uses only the first parameter set and sums its step timers into minutes, with a null timer
     * counting as 0; steps of 10, 5 and null give 15.
     */
    private fun showStartDialog(cookbookName: String, params: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO) {
        if (params.publicMenuParameterDeviceDTOS.size < 1) {
            ToastHelper.toast("烹饪算法数据错误")
            return
        }
        var publicParam = params.publicMenuParameterDeviceDTOS[0]
        var deviceCookTimer = 0
        publicParam.cookbookParamDeviceAgileList?.let {
            for (item in it) {
                deviceCookTimer += item.timer ?: 0
            }
        }

        var operDevice = "${cookbookInfo?.forKitchenElectric} | ${deviceCookTimer}分钟,是否开始一键启动"
        var operDeviceTips = ""

        // The reminder text is shown only when remind equals 1; any other value leaves the tips
        // empty.
        if (publicParam.remind == 1) {
            operDeviceTips = "${publicParam.remindText ?: ""}"
        }

        // The text up to the end of operDevice takes the normal font colour, and the rest, from
        // the newline through the tips, takes the red colour.
        val spannableStringBuilder = SpannableString("$operDevice\n$operDeviceTips")
        spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.hxr_font_color_3)), 0, operDevice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.cookbook_color_E64340)), operDevice.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StartCookInfoDialog.builder(context)
            .setTitle(cookbookInfo?.name ?: "")
            .setContent(operDevice)
            .setContentTips(operDeviceTips)
            .setLeftClick { dialog, v -> dialog.dismiss() }
            .setRightClick { dialog, v ->
                var deviceProductInfo = params.targetDevice
                // Starts on the device attached by checkDevice, using the same first parameter set
                // the dialog described.
                invokeStartMenuToDevice(deviceProductInfo, cookbookName, publicParam)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 开始执行菜谱
     */
    private fun invokeStartMenuToDevice(deviceInfo: DeviceInfoBean, cookbookName: String, dtosdto: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO) {
        val cookBookInfoNew = CookBookInfoNew().apply {
            this.cookbookName = cookbookName
            cookbookID = cookbookInfo?.id ?: 0
            cookbookParam = ArrayList()
            // Each cook step maps one-to-one, in order, with null numbers becoming 0 and null
            // reminder text becoming "".
            for (item in dtosdto.cookbookParamDeviceAgileList) {
                cookbookParam.add(CookbookParamNew().apply {
                    valid = item.valid ?: 0
                    paused = item.paused ?: 0
                    remindText = item.remindText ?: ""
                    mode = item.mode ?: 0
                    temp = item.temp ?: 0
                    timer = item.timer ?: 0
                    steamTime = item.steamTime ?: 0
                    fanTime = item.fanTime ?: 0
                    waterTime = item.waterTime ?: 0
                    // The gear is kept only when hasSteamGearChange is true and a gear is present;
                    // a step with steamGear 3 but no gear-change flag sends 0.
                    if (item.hasSteamGearChange == true && item.steamGear != null) {
                        steamGear = item.steamGear
                    } else {
                        steamGear = 0
                    }
                })
            }
            // The intro object is changed in place, its null fields set to "", and the same
            // instance is attached to the request.
            dtosdto.cookbookIntro?.let { introDeviceEntity ->
                cookbookIntro = introDeviceEntity.apply {
                    Intro = introDeviceEntity.Intro ?: ""
                    Materials = introDeviceEntity.Materials ?: ""
                    Steps = introDeviceEntity.Steps ?: ""
                }
            }
        }
        // Callbacks may arrive off the main thread, so view and state updates go through
        // runOnUiThread, which needs context to be a FragmentActivity.
        oneKeyStartModuleService.setOneKeyStartRequest(deviceInfo.iotId,
            deviceInfo.productKey,
            menuId!!,
            cookBookInfoNew, object : OneKeyStartCallback {
                override fun onOneKeyStartFailed(reason: String) {
                    (context as FragmentActivity).runOnUiThread {
                        view.hideLoading()
                        ToastHelper.toast(reason)
                    }
                }

                override fun onOneKeyStartSuccess() {
                    (context as FragmentActivity).runOnUiThread {
                        view.hideLoading()
                        view.showCookBtnState(true, true)

                        // Recording the device here makes the next startCook take the running
                        // branch and open this device's page.
                        isRunning = true
                        runningDeviceIotId = deviceInfo.iotId
                        runningDeviceProducKey = deviceInfo.productKey
                        ToastHelper.toast("设备已启动")
                    }

                    // Posted on the callback's own thread right after the UI work is queued, so
                    // listeners may receive it before that work has run.
                    val eventPopNavigation = OnPopNavigation()
                    EventBus.getDefault().post(eventPopNavigation)
                }

            })
    }

    /**
     * Hands the matched devices to HxrNfcMenuDialog, which reports the chosen device and parameter
     * set; if no parameter set is chosen, the user gets a toast and nothing is sent.
     */
    private fun showSelectDeviceAndTimeDialog(deviceProductList: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>, specificationsType: Int, cookbookName: String) {
        val nfcMenuDialog = HxrNfcMenuDialog()
        nfcMenuDialog.startCookLister = object : HxrNfcMenuDialog.OnStartCookListener {
            override fun startCook(
                device: DeviceInfoBean,
                menuParam: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?
            ) {
                if (menuParam == null) {
                    ToastHelper.toast("未选择烹饪参数")
                } else {
                    invokeStartMenuToDevice(device, cookbookName, menuParam)
                }
            }

        }
        nfcMenuDialog.showDialog(context as FragmentActivity, deviceProductList, specificationsType, cookbookName)
    }

    /**
     * 检测是绑定了符合菜谱类型设备，然后返回有效设备
     */
    private fun checkDevice(currentList: java.util.ArrayList<DeviceInfoBean>, deviceTypeToParamsDTOS: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>): ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO> {
        // Builds a new entry for each bound device whose product model has parameters, sharing the
        // parameter list and attaching the device as targetDevice; with devices X (model M1) and Y
        // (model M2) and parameters for M1 only, the result holds just X.
        val menuItemList = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()
        loop@ for (deviceInfo in currentList) {
            //如果是查看详情里面去执行，那么只执行自由的设备
            if (!TextUtils.isEmpty(fromIotId) && fromIotId != deviceInfo.iotId) {
                continue@loop
            }
            var cookbookParamDevice: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO? = null
            for (item in deviceTypeToParamsDTOS) {
                // If several parameter entries share this product model, the last one seen wins
                // because each match replaces the previous one.
                if (item.productModel == deviceInfo.productModel) {
                    cookbookParamDevice =
                        CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO().apply {
                            productModel = item.productModel
                            publicMenuParameterDeviceDTOS = item.publicMenuParameterDeviceDTOS
                            targetDevice = deviceInfo
                        }

                }
            }
            cookbookParamDevice?.apply {
                menuItemList.add(this)
            }
        }
        return menuItemList
    }

    /**
     * Returns the bound devices whose product model has parameters, without the fromIotId filter
     * that checkDevice applies.
     */
    private fun checkBindDevice(currentList: java.util.ArrayList<DeviceInfoBean>, deviceTypeToParamsDTOS: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>): ArrayList<DeviceInfoBean> {
        val menuItemList = ArrayList<DeviceInfoBean>()
        loop@ for (deviceInfo in currentList) {
            var deviceInfoBean: DeviceInfoBean? = null
            for (item in deviceTypeToParamsDTOS) {
                if (item.productModel == deviceInfo.productModel) {
                    deviceInfoBean = deviceInfo
                }
            }
            deviceInfoBean?.apply {
                menuItemList.add(this)
            }
        }
        return menuItemList
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        // Injection runs before the arguments are read, so the lateinit services are set even when
        // arguments is null.
        ARouter.getInstance().inject(this)
        arguments?.let {
            // Any exception while reading arguments is only printed, so menuId may stay null and
            // initData and startCook then do nothing.
            try {
                //从路由那边接受需要传的数据
                menuId = IntentDataUtils.getIntentDataInt(it, "menuId")
                fromIotId = it.getString("iotId", "")
                currentMenuId = it.getString("currentMenuId") ?: ""
                this.deviceProvider = ARouter.getInstance().navigation(IDeviceProvider::class.java)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Loading starts here, not in onCreate, because the response handler calls view methods to
     * show the steps and the button state.
     */
    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        initData()
    }
}
