/*
 * Shows a full-height dialog, anchored to the right, for a washer device. It has a banner of
 * remote images and a flow of function tiles, and both tiles and banner pages route their clicks
 * through doAction. That method opens activities, routes URIs, posts EventBus events or navigates,
 * and in most cases then dismisses the dialog. showDialog must run before the dialog is shown,
 * because it stores the device handle and the OTA flag. The content setup then casts that handle
 * to AiCommonWasherImpl to pick the tiles by product key. The banner is filled later, when the
 * network response arrives, and updateNote rebuilds the tiles if the OTA flag turns on after the
 * dialog is shown.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.fragments

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.horizontal_page.event.SpeechShowStartEvent
import com.aliyun.iot.ilop.horizontal_page.event.WasherMainStartAppointEvent
import com.aliyun.iot.ilop.horizontal_page.washer.DeviceStartDialogActWasher
import com.aliyun.iot.ilop.horizontal_page.washer.handle.AiCommonWasherImpl
import com.aliyun.iot.ilop.horizontal_page.washer.views.WasherItemFunctionView
import data.BannerInfoEntity
import com.aliyun.iot.ilop.model.service.IHxrDeviceServiceExpand
import com.aliyun.iot.ilop.template.dishwasher.handle.IWasherDeviceService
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
import com.youth.banner.listener.OnBannerListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class HxrHorizonWasherMoreFunctionDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mFlowLayout: FlowLayout
    /**
     * Assigned in initContentView, then sized and given an adapter only in initBanner, which runs
     * from the banner network callback.
     */
    private lateinit var mBanner: Banner<FunctionBannerEntity, BannerAdapter<FunctionBannerEntity, BannerImageHolder>>
    private lateinit var mContentLayout: ScrollView
    /**
     * Radius passed to RoundImageView.setRadius for every banner page.
     */
    private val cornerRadius = 8
    /**
     * Cleared at the start of getBannerInfo and refilled from the response; the adapter receives
     * this same list object.
     */
    private val bannerInfo = ArrayList<FunctionBannerEntity>()
    private var adapter: BannerAdapter<FunctionBannerEntity, BannerImageHolder>? = null
    /**
     * Controls the dot on tiles whose showDot is set; after showDialog, updateNote can only switch
     * it from false to true.
     */
    private var needOta : Boolean = false

    /**
     * Null until showDialog stores it; QUICK_DIALOG checks its type, while initFunction and the
     * other device actions cast it directly to AiCommonWasherImpl.
     */
    private var mDeviceHandle: IWasherDeviceService? = null

    private fun createItem(item: FunctionEnum): View {
        val context = context ?: return View(context)
        var itemView = WasherItemFunctionView(context)
        // The content panel is 45% of the display width, split into three columns with integer
        // division, minus 1px. For example, 1920 * 0.45 = 864, then 864 / 3 - 1 = 287px per tile.
        val itemWidth = (PhoneUtils.displayWidth(context) * 0.45).toInt() / 3 - 1
        itemView.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.initView(item)
        if (item.showTip) {
            itemView.showTips("精选")
        }
        if (item.showDot) {
            // Dot visibility is fixed when the tile is created, so updateNote must rebuild the
            // tiles to change it.
            itemView.showDot(needOta)
        }
        itemView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                doAction(item.action)
            }
        })
        return itemView
    }

    /**
     * Most branches dismiss the dialog after acting. DEVICE_INTRO and SMART_KF leave it open, and
     * enum values with no branch fall into else and do nothing.
     */
    private fun doAction(action: FunctionActionEnum) {
        when (action) {
            FunctionActionEnum.QUICK_DIALOG -> {
                // Acts only when the handle is set and is an AiCommonWasherImpl; in any other case
                // the click does nothing and the dialog stays open.
                mDeviceHandle?.let {
                    if (it is AiCommonWasherImpl) {
                        val intent = Intent(context, DeviceStartDialogActWasher::class.java)
                        intent.putExtra("iotId", it.mDevice.iotId)
                        intent.putExtra("productKey", it.productKey)
                        intent.putExtra("isFirst", false)
                        context?.startActivity(intent)
                        dismiss()
                    }
                }
            }
            FunctionActionEnum.APPOINT_LEFT -> {
                // The dialog does not start the appointment itself; whichever subscriber receives
                // this event handles it.
                EventBus.getDefault().post(WasherMainStartAppointEvent())
                dismiss()
            }
            FunctionActionEnum.QUICK_MENU -> {
                // Uses the nav controller found from this dialog fragment, so the destination must
                // be part of the host's navigation graph.
                findNavController().navigate(R.id.conveniMenuFragment)
                dismiss()
            }
            FunctionActionEnum.COOK_HISTORY -> {
                val bundle = Bundle()
                bundle.putString("iotId", (mDeviceHandle as AiCommonWasherImpl).mDevice.iotId)
                bundle.putString("productKey", (mDeviceHandle as AiCommonWasherImpl).mDevice.productKey)
                findNavController().navigate(R.id.washHistoryFragment, bundle)
                dismiss()
            }

            FunctionActionEnum.DEVICE_INTRO -> {
                // Routed by URI only, with no device ids attached, and the dialog is not
                // dismissed.
                RouterUtil.excuter("huofen://aftersales/devinstruction", context)
            }

            FunctionActionEnum.TAKE_PHOTO -> {
                val productKey = (mDeviceHandle as AiCommonWasherImpl).mDevice.productKey
                // The query string carries iotId, productKey and a deviceType looked up from
                // DeviceInfoEnum by the same product key.
                RouterUtil.excuter(
                    "huofen://menu/ocrMaterialForNfc?iotId=" +
                            (mDeviceHandle as AiCommonWasherImpl).mDevice.iotId +
                            "&productKey=" + productKey+"&deviceType="+DeviceInfoEnum.getEnumByValue(productKey).productType, context
                )
                dismiss()
            }
            FunctionActionEnum.SMART_KF -> {
                KefuHelper.enterCommonKefu(context, "ai屏功能")
            }
            FunctionActionEnum.SETTING -> {
                val bundle = Bundle()
                bundle.putString("iotId", (mDeviceHandle as AiCommonWasherImpl).mDevice.iotId)
                bundle.putString("productKey", (mDeviceHandle as AiCommonWasherImpl).mDevice.productKey)
                findNavController().navigate(R.id.devicesetting, bundle)
                dismiss()
            }
            FunctionActionEnum.SPEECH -> {
                EventBus.getDefault().post(SpeechShowStartEvent())
                dismiss()
            }
            FunctionActionEnum.AFTERSALE_SKILL -> {
                val pk = (mDeviceHandle as AiCommonWasherImpl).mDevice.productKey
                val bundle = Bundle()
                // containerFragment is given the target route in "path", together with the device
                // ids and the product type derived from the key.
                bundle.putString("path", "huofen://aftersales/fragment/maintenanceskill")
                bundle.putString("iotId", (mDeviceHandle as AiCommonWasherImpl).mDevice.iotId)
                bundle.putString("productKey", pk)
                bundle.putString("productType", DeviceInfoEnum.getProductTypeByProductKey(pk))
                findNavController().navigate(R.id.containerFragment, bundle)
                dismiss()
            }
            else -> {

            }
        }
    }

    private fun requestSettingState() {

    }

    private fun isDoubleStoveOrder(productKey: String?): Boolean {
        // True only when productKey equals one of these two DeviceInfoEnum keys; a null key gives
        // false.
        return productKey == DeviceInfoEnum.X5BCZ03.productKey || productKey == DeviceInfoEnum.X5BC03.productKey
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    /**
     * The window spans the full display width (factor 1f) and full height. The visible panel is
     * the 45%-wide content, and view_blank fills the rest of the width.
     */
    override fun prepareContent() {
        // Hides the status and navigation bars while the dialog is shown.
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init()
        checkNotNull(checkNotNull(dialog).window).let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val attr = window.attributes
            attr.width = (PhoneUtils.displayWidth(context) * 1f).toInt()
            attr.height = ViewGroup.LayoutParams.MATCH_PARENT
            attr.gravity = Gravity.RIGHT
            attr.windowAnimations = com.tortelin.mylibrary.R.style.RightShootDialogAnimation
            window.attributes = attr
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.hxr_dialog_horizon_more_function
    }

    override fun initContentView(view: View?) {
        mBanner = findViewById(R.id.xbanner)
        mFlowLayout = findViewById(R.id.layout_flow)
        mContentLayout = findViewById(R.id.layout_content)
        // Fixes the panel at 45% of the display width; createItem and initBanner size their views
        // from the same 0.45 factor.
        mContentLayout.layoutParams.width = (PhoneUtils.displayWidth(context) * 0.45f).toInt()

        // Starts the network request before the tiles are built; the banner appears only when the
        // response arrives.
        getBannerInfo()

        mFlowLayout.setHorizontalSpacing(0)
        mFlowLayout.setVerticalSpacing(10)
        initFunction()
        findViewById<View>(R.id.layout_functions_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        // Tapping the blank area outside the panel closes the dialog, the same as the close
        // button.
        findViewById<View>(R.id.view_blank).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun initFunction() {
        // Clearing first lets updateNote call this again without duplicating tiles.
        mFlowLayout.removeAllViews()
        FunctionEnum.getFunctionsByProductKey((mDeviceHandle as AiCommonWasherImpl).mDevice.productKey).forEach { item ->
            val view = createItem(item)
            mFlowLayout.addView(view)
        }
    }

    private fun getBannerInfo() {
        bannerInfo.clear()
        ServiceManager.createNew(IHxrDeviceServiceExpand::class.java)
            .getBannerInfo(10)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<BannerInfoEntity>() {
                override fun onResponse(bannerInfoEntity: BannerInfoEntity) {
                    // With null data the list stays empty, but initBanner still runs and the
                    // banner gets an adapter with no pages.
                    if (bannerInfoEntity.data != null) {
                        bannerInfoEntity.data.forEach { data ->
                            val img = data.image
                            val url = data.link
                            // Only the image and link of each entry are kept; the other fields get
                            // fixed values.
                            bannerInfo.add(FunctionBannerEntity("", img, 0, url))
                        }
                    }
                    initBanner()
                }
            })
    }

    private fun initBanner() {
        val width = (PhoneUtils.displayWidth(context) * 0.45).toInt()
        val params: ViewGroup.LayoutParams = mBanner.layoutParams
        // Banner width is the panel width minus 30dp, and height is 30% of that. For example,
        // 864px - 90px (30dp at density 3) = 774px wide and 232px tall.
        params.width = width - SizeUtils.dp2px(30f)
        params.height = ((width - SizeUtils.dp2px(30f)) * 0.3).toInt()
        mBanner.layoutParams = params
        // Created with no data; showBannerInfo supplies the list after the indicator is set.
        adapter = object : BannerAdapter<FunctionBannerEntity, BannerImageHolder>(null) {
            override fun onBindView(holder: BannerImageHolder?, data: FunctionBannerEntity?, position: Int, size: Int) {
                ImageUtils.showImageWithDefault(context, holder?.imageView, data?.img)
            }

            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                val imageView = RoundImageView(parent.context)
                imageView.setRadius(cornerRadius)
                imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                return BannerImageHolder(imageView)
            }
        }.apply {
            setOnBannerListener(OnBannerListener { data, _ ->
                val url = data.url
                when (url) {
                    "huofen://deviceScreen/cloudMenu/List" -> {
                        doAction(FunctionActionEnum.SMART_MENU)
                    }
                    "huofen://deviceScreen/skill/List" -> {
                        doAction(FunctionActionEnum.AFTERSALE_SKILL)
                    }
                    else -> {
                        doAction(FunctionActionEnum.AFTERSALE_SKILL)
                    }
                }
            })
        }
        mBanner.setAdapter(adapter)
            .setIndicator(CircleIndicator(context), true)
            .setIndicatorGravity(1)
            .setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(10F)))
        showBannerInfo(bannerInfo)
    }

    private fun showBannerInfo(list: ArrayList<FunctionBannerEntity>) {
        adapter?.setDatas(list)
    }

    private fun hideBar() {
        activity?.let { ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init() }
    }

    override fun onResume() {
        super.onResume()
    }

    fun showDialog(context: FragmentActivity, handle : IWasherDeviceService, needOta: Boolean) {
        Logger.t("HxrHorizonWasherMoreFunctionDialog").d("add")
        // When the dialog is already added, the call returns early, so the new handle and flag
        // from a repeat call are ignored.
        if (isAdded) return
        mDeviceHandle = handle
        this.needOta = needOta
        commitShow(context)
    }

    fun updateNote(needOta: Boolean){
        Logger.t("HxrHorizonWasherMoreFunctionDialog").d("isadd=$isAdded"+"-needota="+this.needOta+"-update="+needOta)
        // Rebuilds only while added and only when the flag goes from false to true; a later false
        // leaves the stored flag and the dots unchanged.
        if (isAdded && this.needOta!=true && needOta) {
            this.needOta = needOta
            Logger.t("HxrHorizonWasherMoreFunctionDialog").d("updata")
            initFunction()
        }
    }
}
