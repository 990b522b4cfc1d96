/*
 * Shows the family's devices in a two-column grid and lets the user share an owned device, either
 * as a QR code in a dialog or as a WeChat mini-program message. The presenter drives the screen
 * through showDevices, showDialog and refreshQR. A tap on a shareable card, or a list holding a
 * single owned device, calls presenter.showShare, which is expected to answer with showDialog. The
 * dialog's refresh callback goes back to presenter.refreshQR, and the new URL returns through
 * refreshQR. showDeviceDialog is the state these calls share, so showDialog must have assigned it
 * before refreshQR runs. The lifecycle overrides only wrap the superclass calls in page tracing.
 */
package com.aliyun.iot.ilop.homepage.family

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.homepage.data.FamilyShowDeviceEntity
import com.aliyun.iot.ilop.homepage.dialog.ShareDeviceDialogBlack
import com.aliyun.iot.ilop.homepage.dialog.onRefreshListener
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WechatManager
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.umeng.pagesdk.PageManger

import java.io.ByteArrayOutputStream

@Route(path = "/dev/familymanageblack")
class FamilyDeviceManageBlackActivity : BizViewExtraActivity<FamilyDeviceManageBlackPresenter>(), FamilyDeviceManageBlackContract.View {
    /**
     * Two-column grid of device cards, bound to mAdapter in initContentView.
     */
    private lateinit var mRvList: RecyclerView

    /**
     * Wraps the grid and is hidden whenever the device list is empty.
     */
    private lateinit var mSmartRefresh: SmartRefreshLayout


    private var mBackImg: AppCompatImageView? = null


    /**
     * Empty-state layout, shown instead of the refresh layout when there are no devices.
     */
    private var mLlDeviceEmpty: LinearLayout? = null

    /**
     * Assigned only by showDialog when it gets a non-empty URL, and each call replaces it;
     * refreshQR reads it, so showDialog must have run first.
     */
    private lateinit var showDeviceDialog: ShareDeviceDialogBlack

    private lateinit var mAdapter: BaseQuickAdapter<FamilyShowDeviceEntity, BaseViewHolder>

    /**
     * Replaces the default title bar with a custom one sized to sit under a transparent status
     * bar, then builds the card adapter and the grid.
     */
    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
        viewExtras.titleBar.hideDefaultTitleBar()
        val rlLayout = findViewById<RelativeLayout>(R.id.rl_layout)
        val frameLayout = findViewById<FrameLayout>(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The title area's height is the status bar height plus 51dp; for example, a 72px status
        // bar at density 3 gives 72 + 153 = 225px.
        frameLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        // Makes the status and navigation bars transparent, hides the navigation bar and uses
        // rlLayout as the title bar, so the content is padded below the status bar.
        ImmersionBar.with(this@FamilyDeviceManageBlackActivity)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(rlLayout)
            .fitsSystemWindows(true)
            .init()
        //标题栏
        val titleView = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(titleView, "设备管理")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        mLlDeviceEmpty = findViewById(R.id.ll_device_empty)


        //设备列表
        mSmartRefresh = findViewById(R.id.smart_refresh)
        mRvList = findViewById(R.id.rv_list)
        // Binds one FamilyShowDeviceEntity to a card; a null item leaves the recycled view as it
        // was.
        mAdapter = object : BaseQuickAdapter<FamilyShowDeviceEntity, BaseViewHolder>(R.layout.view_family_device_item_black) {
            override fun convert(holder: BaseViewHolder, deviceItem: FamilyShowDeviceEntity?) {
                deviceItem?.let { name ->
                    val context = this@FamilyDeviceManageBlackActivity
                    val device_name = holder.getView<TextView>(R.id.tv_device_name)
                    val imageView = holder.getView<ImageView>(R.id.iv_image)
                    val device_type = holder.getView<TextView>(R.id.device_type)
                    val devicestate = holder.getView<FrameLayout>(R.id.fl_device_state)
                    val float_devicestate = holder.getView<FrameLayout>(R.id.fl_unsupported)
                    // Both prefixes are three characters long, so a name such as the prefix
                    // followed by "X1" shows the prefix as the name and "X1" as the type. A name
                    // that is only the prefix, or any other name, is shown whole, with the type
                    // view INVISIBLE so that it still takes up space.
                    if (name.showName.startsWith("集成灶") || name.showName.startsWith("洗碗机")) {
                        if (name.showName.length > 3) {
                            val namePart = name.showName.substring(0, 3);
                            val typePart = name.showName.substring(3, name.showName.length);
                            device_name.text = namePart
                            device_type.text = typePart
                            device_type.visibility = View.VISIBLE

                        } else {
                            device_name.text = name.showName
                            device_type.visibility = View.INVISIBLE
                        }
                    } else {
                        device_name.text = name.showName
                        device_type.visibility = View.INVISIBLE
                    }
                    // A categoryId of 2 picks one default image, and every other value picks the
                    // other one.
                    if (name.categoryId == 2) {
                        ImageUtils.showImageWithDefault(context, imageView, R.mipmap.img_device_jcz_multiple)
                    } else {
                        ImageUtils.showImageWithDefault(context, imageView, R.mipmap.img_device_xwj_multiple)
                    }
                    //是否展示非自主产权标签，非:去除，是:显示
                    holder.getView<TextView>(R.id.tv_device_tag).visibility = if (name.isOwner) View.GONE else View.VISIBLE
                    //是否可以分享
                    if (name.shareAble) {
                        devicestate.isEnabled = true
                        devicestate.visibility = View.VISIBLE
                        float_devicestate.visibility = View.GONE

                    } else {
                        devicestate.isEnabled = false
                        devicestate.visibility = View.GONE
                        float_devicestate.visibility = View.VISIBLE
                    }
                    // The listener is set on every card, but on a non-shareable card the frame is
                    // GONE and disabled, so it cannot be tapped.
                    devicestate.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            presenter.showShare(name)
                        }
                    })
                }

            }
        }
        // The decoration is given the same span count of 2 as the layout manager, with a spacing
        // of 12f.
        mRvList.layoutManager = GridLayoutManager(this, 2)
        mRvList.addItemDecoration(DividerGridItemDecoration(2, 12f))
        mRvList.adapter = mAdapter
    }

    /**
     * Forwards a new QR URL only while the dialog is visible; a null URL becomes an empty string.
     */
    override fun refreshQR(singUrl: String?) {
        if (showDeviceDialog.isVisible)
            showDeviceDialog.refreshQR(singUrl ?: "")
    }

    /**
     * Switches between the empty state and the grid, and opens sharing by itself when the only
     * device is owned.
     */
    override fun showDevices(list: ArrayList<FamilyShowDeviceEntity>) {
        if (list.isEmpty()) {
            //没有设备
            mLlDeviceEmpty?.visibility = View.VISIBLE
            //隐藏智能刷新
            mSmartRefresh.visibility = View.GONE
        } else {
            //隐藏空布局
            mLlDeviceEmpty?.visibility = View.GONE
            mSmartRefresh.visibility = View.VISIBLE
            // Counts the owned devices that have deviceInfo and keeps the first one as
            // shareDevice. For example, two owned devices plus one shared device give count 2.
            var count = 0
            var shareDevice: FamilyShowDeviceEntity? = null //分享设备
            list.forEach {
                if (it.isOwner) {
                    if (it.deviceInfo != null) {
                        count++
                        if (count == 1)
                            shareDevice = it
                    }
                }
            }
            mRvList.visibility = View.VISIBLE
            mAdapter.setNewData(list)
            // Sharing opens by itself only when the list has exactly one entry and that entry
            // passed the filter above, so shareDevice cannot be null here. A list of two owned
            // devices opens nothing.
            if (list.size == 1 && count == 1) {
                if (shareDevice!!.isOwner) {
                    presenter.showShare(shareDevice!!)
                }
            }

        }
    }


    /**
     * A null or empty URL does nothing; otherwise a new dialog is built and replaces any earlier
     * one.
     */
    override fun showDialog(deviceItem: FamilyShowDeviceEntity, singUrl: String?) {
        if (!TextUtils.isEmpty(singUrl)) {
            showDeviceDialog = ShareDeviceDialogBlack()
            showDeviceDialog.also {
                it.showShareDevice(this, deviceItem.icon, deviceItem.showName, singUrl!!)
                it.setListener(object : onRefreshListener {
                    override fun inviteWx() {
                        // Builds a mini-program message that carries the device and the sharer's
                        // details in its page path.
                        val miniProgramObj = WXMiniProgramObject()
                        miniProgramObj.webpageUrl = "http://www.qq.com" // 网页链接
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE// 正式版:0，测试版:1，体验版:2
                        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
                        // deviceItem.deviceInfo must be non-null here, because it is forced with
                        // !! both here and in the line below.
                        val deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(deviceItem.deviceInfo!!.iotId)
                        val hxrDeviceProductModel = getHxrDeviceProductModel(deviceItem.deviceInfo!!.iotId, deviceItem.deviceInfo!!.productKey)
                        val hxrDeviceInfoByProductType = BindDeviceHelper.get().getHxrDeviceInfoByProductType(hxrDeviceProductModel)?.categoryId ?: 0
                        // A lookup that gives category 2 maps to deviceCode 1; any other category,
                        // including 0 when the lookup fails, maps to 2.
                        val getcatagoryid = if (hxrDeviceInfoByProductType == 2) 1 else 2
                        // The scene value joins the device MAC, two zeros and the user id with
                        // commas, and the mobile, model, code and avatar follow as query
                        // parameters.
                        miniProgramObj.path = "/pages/main/index?scene=${deviceInfo?.deviceMac}" +
                            ",0,0," +
                            "${UserLocalDataUtil.getUserId()}" +
                            "&shareMobile=${UserLocalDataUtil.getAccountInfo().mobile}" +
                            "&deviceType=${deviceInfo?.deviceInfo?.productModel ?: ""}" +
                            "&deviceCode=${getcatagoryid}" +
                            "&avatar=${UserLocalDataUtil.getAccountInfo().avatar}" // 小程序页面路径
                        val msg = WXMediaMessage(miniProgramObj);
                        msg.title = "邀请你使用智居小程序控制家庭设备" // 小程序消息title

                        msg.thumbData = getThumb() // 小程序消息封面图片

                        val req = SendMessageToWX.Req();
                        // The transaction id is "miniProgram" followed by the current time in
                        // milliseconds, so each request gets a distinct id.
                        req.transaction = buildTransaction("miniProgram");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession; // 分享到会话
                        // When the WeChat API is not available, the request is not sent and
                        // nothing is reported.
                        val wxApi: IWXAPI? = WechatManager.getInstance().wxAPI;
                        wxApi?.sendReq(req);
                    }

                    override fun onRefresh() {
                        // Requests a new QR code for this device, passing an empty iotId when
                        // deviceInfo is null.
                        presenter.refreshQR(deviceItem.deviceInfo?.iotId ?: "")
                    }
                })
            }
        }
    }

    /**
     * Resolves a display model in up to three steps. With no device name, it maps the product type
     * registered for productKey. Otherwise it asks HxrDeviceProductModelManage for a model by key
     * and name and maps that. If nothing is found, it falls back to the product type. A null
     * mapping result becomes an empty string.
     */
    fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        val deviceinfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val devicename = deviceinfo?.deviceInfo?.deviceName ?: ""
        if (TextUtils.isEmpty(devicename)) {
            return ProductModeTransUtil.transProductMode(DeviceInfoEnum.getEnumByValue(productKey).productType) ?: ""
        }
        //获取版本型号
        val productModel = HxrDeviceProductModelManage.get().getProductModel(productKey, devicename)
        if (!TextUtils.isEmpty(productModel)) return ProductModeTransUtil.transProductMode(productModel) ?: ""
        //没找到
        return ProductModeTransUtil.transProductMode(DeviceInfoEnum.getEnumByValue(productKey).productType)
            ?: ""
    }

    private fun buildTransaction(type: String?): String {
        // Appends the current time in milliseconds to type, or uses the time alone when type is
        // null.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Produces the message cover as a 400×320 JPEG without bilinear filtering. The source bitmap
     * is recycled only after encoding, because createScaledBitmap can return the same instance
     * when the sizes already match.
     */
    private fun getThumb(): ByteArray {
        val thumb = BitmapFactory.decodeResource(this@FamilyDeviceManageBlackActivity.resources, R.mipmap.img_share_to_wx_program)
        val result = Bitmap.createScaledBitmap(thumb, 400, 320, false)
        val bytes = bitmapToBytes(result)
        thumb.recycle()
        return bytes
    }

    fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // At quality 100 JPEG still drops any alpha, so transparent pixels lose their transparency
        // in the thumbnail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * The presenter receives this activity as its view and calls back into showDevices, showDialog
     * and refreshQR.
     */
    override fun createPresenter(): FamilyDeviceManageBlackPresenter {
        return FamilyDeviceManageBlackPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_family_device_manage_black
    }

    /**
     * The trace begins before super and ends after it, so the measured span covers the
     * superclass's creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    /**
     * Brackets the superclass pause with begin and end page traces.
     */
    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        // Records the restart before the superclass handles it.
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * Unlike onCreate, this records the launch trace with false, after the resume span has ended.
     */
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        // Records the start in both trackers, with the page span around the superclass call.
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        // Records the stop before the superclass handles it.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

}
