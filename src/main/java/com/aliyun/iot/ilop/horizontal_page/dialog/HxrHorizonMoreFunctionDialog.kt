/*
 * Shows a right-anchored, full-screen side panel of device functions for a stove handle. It has a
 * banner carousel filled from a network request and a flow grid of function tiles. showDialog
 * stores the device handle and OTA flag before the fragment is added, and the view setup then
 * casts that handle to SingleBoxStoveImpl. Banner data arrives asynchronously, and only then is
 * the adapter built and filled. Tile taps and banner taps both go through doAction, which
 * navigates, posts EventBus events or opens burner timer dialogs, and usually dismisses the panel.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.horizontal_page.event.SingleMainStartAppointEvent
import com.aliyun.iot.ilop.horizontal_page.event.SpeechShowStartEvent
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.horizontal_page.util.AiDeviceUtil
import com.aliyun.iot.ilop.horizontal_page.views.AiTopNotificationHelper
import com.aliyun.iot.ilop.horizontal_page.views.ItemFunctionView
import com.aliyun.iot.ilop.horizontal_page_new.dialog.DeviceStartDialogActNew
import data.BannerInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceServiceExpand
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.RoundImageView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

class HxrHorizonMoreFunctionDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mBanner: Banner<FunctionBannerEntity, BannerAdapter<FunctionBannerEntity, BannerImageHolder>>
    /**
     * Stays null until the first banner response arrives and initBanner builds it; showBannerInfo
     * depends on this to do nothing before then.
     */
    private var adapter: BannerAdapter<FunctionBannerEntity, BannerImageHolder>? = null

    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mContentLayout: ScrollView

    private var mDeviceHandle: IDeviceHandle? = null
    private val cornerRadius: Int = 8
    /**
     * Filled by the banner request callback and handed to the adapter. It is cleared at the start
     * of each request, so repeated view setups do not stack duplicate entries.
     */
    private val bannerInfo: ArrayList<FunctionBannerEntity> = ArrayList()

    /**
     * Drives the update dot on tiles that have showDot. showDialog sets it, and updateNote only
     * ever raises it from false to true.
     */
    private var needOta = false

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun prepareContent() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
        // Makes the window the full display width (factor 1) and full height, with right gravity
        // and zero decor padding, so the inflated layout alone sizes the visible panel.
        val window = dialog!!.window!!
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = (PhoneUtils.displayWidth(context) * 1f).toInt()
        lp.height = MATCH_PARENT
        lp.gravity = Gravity.RIGHT
        lp.windowAnimations = com.tortelin.mylibrary.R.style.RightShootDialogAnimation
        window.attributes = lp
    }

    override fun getContentLayoutId(): Int {
        return R.layout.hxr_dialog_horizon_more_function
    }

    override fun initContentView(view: View?) {
        mBanner = findViewById(R.id.xbanner)
        mFlowLayout = findViewById(R.id.layout_flow)
        mContentLayout = findViewById(R.id.layout_content)
        // The scrolling content column takes 45% of the display width; for example, a 1920 px
        // display gives 864 px. The same 0.45 factor is reused for the banner and tile widths so
        // they fit this column. The params object is changed in place before the first layout.
        var lp = mContentLayout.layoutParams
        lp.width = (PhoneUtils.displayWidth(context) * 0.45F).toInt()
        // Starts the async banner fetch; the banner itself is configured later, in the response
        // callback.
        getBannerInfo()
        mFlowLayout.setHorizontalSpacing(0)
        mFlowLayout.setVerticalSpacing(10)
        // Needs mDeviceHandle to be a SingleBoxStoveImpl already, so showDialog must run before
        // the view is created; otherwise the cast throws.
        initFunction()
        findViewById<View>(R.id.layout_functions_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        findViewById<View>(R.id.view_blank).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun getBannerInfo() {
        bannerInfo.clear()
        // Requests banner entries with argument 5 and delivers the result on the main thread
        // through io_main, so the callback can touch views.
        ServiceManager.createNew(IHxrDeviceServiceExpand::class.java)
            .getBannerInfo(5)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<BannerInfoEntity>() {
                override fun onResponse(data: BannerInfoEntity) {
                    // The response may arrive after the dialog was dismissed or detached;
                    // returning here avoids building views without a context.
                    if (!isAdded || context == null) return
                    data.data?.forEach {
                        // Only the image and link are kept, with an empty title and 0 in the third
                        // field. A response with null data adds nothing but still builds an empty
                        // banner.
                        bannerInfo.add(FunctionBannerEntity("", it.image, 0, it.link))
                    }
                    initBanner()
                }
            })
    }

    private fun requestSettingState() {
    }

    private fun initFunction() {
        // Clearing first lets updateNote call this again to rebuild every tile with the new
        // needOta value instead of appending a second set.
        mFlowLayout.removeAllViews()
        // The tile list depends only on the device's productKey, through FunctionEnum.
        FunctionEnum.getFunctionsByProductKey((mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey)
                .forEach {
                    mFlowLayout.addView(createItem(it))
                }
    }

    private fun initBanner() {
        // Banner width is the 45% column minus 30 dp, and its height is 0.3 of that width. For
        // example, an 864 px column with dp2px(30)=90 gives 774 × 232 (774 × 0.3 = 232.2,
        // truncated).
        val width: Int = (PhoneUtils.displayWidth(context) * 0.45).toInt()
        var layout = mBanner.layoutParams
        layout.width = width - SizeUtils.dp2px(30F)
        layout.height = ((width - SizeUtils.dp2px(30F)) * 0.3).toInt()
        mBanner.layoutParams = layout
        // A new adapter is built on every response and starts with no data; showBannerInfo
        // supplies the items afterwards.
        adapter = object: BannerAdapter<FunctionBannerEntity, BannerImageHolder>(null) {
            override fun onBindView(holder: BannerImageHolder?, data: FunctionBannerEntity?, position: Int, size: Int) {
                ImageUtils.showImageWithDefault(context, holder?.imageView, data?.img)
            }

            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val imageView = RoundImageView(parent.context)
                imageView.setRadius(cornerRadius) // 设置圆角半径
                imageView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP) // 设置缩放类型，通常为CENTER_CROP或CENTER

                return BannerImageHolder(imageView)            }
        }
        // Links are matched by exact string. The cloud-menu link opens SMART_MENU, and every other
        // link, including the skill link, opens AFTERSALE_SKILL.
        adapter!!.setOnBannerListener { data, position ->
            when(data.url) {
                "huofen://deviceScreen/cloudMenu/List" ->  doAction(FunctionActionEnum.SMART_MENU)
                "huofen://deviceScreen/skill/List" -> doAction(FunctionActionEnum.AFTERSALE_SKILL)
                else -> doAction(FunctionActionEnum.AFTERSALE_SKILL)
            }
        }
        mBanner.setAdapter(adapter)
            .setIndicator(CircleIndicator(context), true)
            .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(10F)))
        // Runs after setAdapter, so the adapter is non-null and the collected list is actually
        // shown.
        showBannerInfo(bannerInfo)
    }

    /**
     * Builds one tile for each function. When the fragment has no context, it returns an empty
     * View, so the flow layout still gets a child.
     */
    private fun createItem(entity: FunctionEnum): View {
        if (context != null) {
            val view = ItemFunctionView(context!!)
            // Fits three tiles per row: an 864 px column gives 288 px, and the 1 px subtraction
            // below makes three 287 px tiles take 861 px.
            val width = ((PhoneUtils.displayWidth(context) * 0.45).toInt()) / 3 //这里用的屏幕宽度的百分比 具体根据需求修改
            val lp = ViewGroup.LayoutParams(width - 1, WRAP_CONTENT)
            view.setLayoutParams(lp)
            view.initView(entity)
            if (entity.showTip) {
                view.showTips("精选")
            }
            if (entity.showDot) {
                // The dot shows needOta as it was when the tile was built; a later change appears
                // only when initFunction rebuilds the tiles.
                view.showDot(needOta)
            }
            view.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Each tile's FunctionEnum must have a non-null action, or the tap throws
                    // here.
                    doAction(entity.action!!)
                }
            })
            return view
        }
        return View(context)
    }

    /**
     * Dispatches tile and banner taps. Most branches cast mDeviceHandle to SingleBoxStoveImpl to
     * read iotId and productKey, then navigate and dismiss. DEVICE_INTRO and SMART_KF leave the
     * panel open, and unlisted actions do nothing.
     */
    private fun doAction(action: FunctionActionEnum) {
        when(action) {
            FunctionActionEnum.RIGHT_STOVE_ORDER -> {
                // The timer is offered only while the right burner is on. The panel is dismissed
                // first, then a StoveOrderDialog is prepared and handed to the handle with an
                // empty completion callback.
                if (mDeviceHandle != null && mDeviceHandle!!.rightStoveStatus) {
                    dismiss()
                    val dialog = StoveOrderDialog()
                    dialog.startTime = mDeviceHandle!!.leftTimer
                    // For double-stove products, the timer dialog gets a burner label naming this
                    // side.
                    if(AiDeviceUtil.isDoubleStoveOrder((mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey)){
                        dialog.startLabel = "右灶"
                    }
                    dialog.attachContext = context
                    mDeviceHandle?.let { context?.let { ctx -> it.startRightStoveOrder(ctx, dialog) { _, _ -> } } }
                }else {
                    // When the burner is off, a top toast is anchored to this dialog's decor view,
                    // or to a detached View if the window is gone. When the toast finishes,
                    // hideBar re-applies the full-screen, hidden-bar mode.
                    context?.let { ctx -> AiTopNotificationHelper.get().showTopToast(ctx,
                        dialog?.window?.decorView ?: View(ctx) ,"温馨提示", "右灶未开启，开启后才可以定时关火", "", object : AiTopNotificationHelper.OnFinishListener {
                        override fun onFinish() {
                            hideBar()
                        }
                    }) }
                }
            }

            FunctionActionEnum.LEFT_STOVE_ORDER -> {
                // Follows the same flow as the right burner, using the left burner's status and
                // its remaining order time.
                if (mDeviceHandle != null && mDeviceHandle!!.leftStoveStatus) {
                    dismiss()
                    val dialog = StoveOrderDialog()
                    dialog.startTime = mDeviceHandle!!.leftStoveOrderLeftTime
                    if(AiDeviceUtil.isDoubleStoveOrder((mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey)){
                        dialog.startLabel = "左灶"
                    }
                    dialog.attachContext = context
                    mDeviceHandle?.let { context?.let { ctx -> it.selectLeftStoveOrderTimer(ctx, dialog) { _, _ -> } } }
                } else {
                    context?.let { ctx -> AiTopNotificationHelper.get().showTopToast(ctx,
                        dialog?.window?.decorView ?: View(ctx) ,"温馨提示", "左灶未开启，开启后才可以定时关火", "", object : AiTopNotificationHelper.OnFinishListener {
                    override fun onFinish() {
                        hideBar()
                    }
                })
                    }
                }
            }

            FunctionActionEnum.APPOINT_LEFT -> {
                // Starting an appointment is left to whichever subscriber receives this event; the
                // panel just closes.
                EventBus.getDefault().post(SingleMainStartAppointEvent())
                dismiss()
            }

            FunctionActionEnum.DEVICE_INTRO -> {
                RouterUtil.excuter("huofen://aftersales/devinstruction", context)
            }

            FunctionActionEnum.QUICK_MENU -> {
                // Navigates through this fragment's NavController, so the destination id must be
                // reachable from the graph that hosts this dialog.
                findNavController().navigate(R.id.conveniMenuFragment)
                dismiss()
            }

            FunctionActionEnum.QUICK_DIALOG -> {
                // Opens only for a SingleBoxStoveImpl handle; with any other handle the tap does
                // nothing.
                if(mDeviceHandle is SingleBoxStoveImpl) {
                    val intent = Intent(context, DeviceStartDialogActNew::class.java)
                    intent.putExtra("iotId", (mDeviceHandle as SingleBoxStoveImpl).mDevice.iotId)
                    intent.putExtra(
                        "productKey",
                        (mDeviceHandle as SingleBoxStoveImpl).productKey
                    )
                    intent.putExtra("isFirst", false)

                    context?.startActivity(intent)
                    dismiss()
                }
            }

            FunctionActionEnum.COOK_HISTORY -> {
                val bundle = Bundle()
                bundle.putString("iotId", (mDeviceHandle as SingleBoxStoveImpl).mDevice.iotId)
                bundle.putString("productKey", (mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey)
                findNavController().navigate(R.id.cookHistoryFragment, bundle)
                dismiss()
            }

            FunctionActionEnum.SMART_MENU -> {
                val dev = (mDeviceHandle as SingleBoxStoveImpl).mDevice
                val deviceInfoEnum: DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(dev.productKey)
                // Requires the device to expose a WifiMac param of type WifiMacImpl, or the cast
                // throws. Its state is passed on as the mac argument.
                val wifiMac = dev.getParamImpl("WifiMac") as WifiMacImpl
                val mac = wifiMac.`state`

                val bundle = Bundle()
                // SMART_MENU and AFTERSALE_SKILL both navigate to containerFragment and differ in
                // this path argument and the device fields.
                bundle.putString("path", "huofen://sm/aiscreen/tabpage")
                bundle.putString("iotId", dev.iotId)
                bundle.putString("productKey", dev.productKey)
                bundle.putString("productType", deviceInfoEnum.productType)
                bundle.putString("mac", mac)

                findNavController().navigate(R.id.containerFragment, bundle)
                dismiss()
            }

            FunctionActionEnum.SMART_KF -> {
                KefuHelper.enterCommonKefu(context, "ai屏功能")
            }

            FunctionActionEnum.TAKE_PHOTO -> {
                val productKey = (mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey
                val productType = DeviceInfoEnum.getEnumByValue(productKey).productType
                // Device fields travel as query parameters of the router URL instead of a Bundle.
                RouterUtil.excuter("huofen://menu/ocrMaterialForNfc?iotId=${(mDeviceHandle as SingleBoxStoveImpl).mDevice.iotId}&productKey=$productKey&deviceType=$productType", context)
                dismiss()
            }

            FunctionActionEnum.AFTERSALE_SKILL -> {
                val productKey = (mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey
                // Product type comes from getProductTypeByProductKey here, unlike SMART_MENU and
                // TAKE_PHOTO, which use getEnumByValue.
                val productType = DeviceInfoEnum.getProductTypeByProductKey(productKey)
                val bundle = Bundle()
                bundle.putString("path", "huofen://aftersales/fragment/maintenanceskill")
                bundle.putString("iotId", (mDeviceHandle as SingleBoxStoveImpl).mDevice.iotId)
                bundle.putString("productKey", productKey)
                bundle.putString("productType", productType)
                findNavController().navigate(R.id.containerFragment, bundle)
                dismiss()
            }

            FunctionActionEnum.SETTING -> {
                val bundle = Bundle()
                bundle.putString("iotId", (mDeviceHandle as SingleBoxStoveImpl).mDevice.iotId)
                bundle.putString("productKey", (mDeviceHandle as SingleBoxStoveImpl).mDevice.productKey)
                findNavController().navigate(R.id.devicesetting, bundle)
                dismiss()
            }
            FunctionActionEnum.SPEECH -> {
                // Starting speech is handed off by EventBus, as with appointments, and the panel
                // closes.
                EventBus.getDefault().post(SpeechShowStartEvent())
                dismiss()
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Entry point: stores the handle and OTA flag, then hands off to commitShow. A call made while
     * the dialog is already added returns early, so its handle and flag are ignored.
     */
    fun showDialog(context: FragmentActivity, handle: IDeviceHandle, needOta: Boolean) {
        Logger.t("HxrHorizonMoreFunctionDialog").d("add")
        if (isAdded) {
            return
        }
        mDeviceHandle = handle
        this.needOta = needOta
        commitShow(context)
    }

    fun updateNote(needOta: Boolean) {
        Logger.t("HxrHorizonMoreFunctionDialog").d("isadd=${isAdded}-needota=${this.needOta}-update=${needOta}")
        // Only a false-to-true change while the dialog is shown rebuilds the tiles. A
        // true-to-false change, or any call before the dialog is added, is dropped, so a later
        // showDialog must pass the current flag.
        if (isAdded && !this.needOta && needOta) {
            this.needOta = needOta
            Logger.t("HxrHorizonMoreFunctionDialog").d("updata")
            initFunction()
        }
    }

    /**
     * 设置轮播图数据
     *
     * @param list
     */
    private fun showBannerInfo(list: ArrayList<FunctionBannerEntity>) {
        // Does nothing until initBanner has created the adapter.
        adapter?.let {
            it.setDatas(list);
        }
    }

    private fun isDoubleStoveOrder(productKey: String): Boolean {
        return productKey == DeviceInfoEnum.X5BCZ03.productKey ||
                productKey == DeviceInfoEnum.X5BC03.productKey
    }

    private fun hideBar() {
        // Skipped once the fragment is detached from its activity, for example when a toast
        // finishes after the panel was dismissed.
        if (activity != null) {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        }
    }
}
