/*
 * Shows a device's firmware-update state as a settings row, and opens an OTA management screen
 * when the row is tapped. postBindView pulls the device and payload from the cell's services,
 * builds the two OTA managers and picks one query path from the bound device's platformType. Type
 * 0 or 1 asks HxrOTAManageImpl for doWhat. Any other value, including null, asks the platform
 * proxy about a fixed list of modules. Both paths end in showState, which switches the label and
 * dot. After the opened screen returns a result, the row waits three seconds and runs the same
 * query again.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.HxrOTAManageImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.libra.Color
import com.renlano.huofen.util.ThreadUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

//中台的ota
class PlatOTASettingBlackCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * The red-dot style marker. It is visible only while showState reports a newer version.
     */
    private val mIvPoint: AppCompatImageView
    private val mTvState: AppCompatTextView
    private val mLayoutContent: LinearLayout
    /**
     * Bound-device record looked up by iotId in postBindView. Its platformType picks the query
     * path and the activity to open. While it is null, both choices fall to the platform-proxy
     * branch.
     */
    private var mWLWDeviceInfo: HxrDeviceInfoEntity? = null
    /**
     * Copied from the bound device. It is sent to the OTA screen, or an empty string if it is
     * null.
     */
    private var iotId: String? = null
    /**
     * Filled only by refreshOtaInfo's multi-result callback, with the first module's entry, and
     * reset to null on every bind. Null makes a tap open the OTA screen without version extras.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null
    /**
     * Assigned only when a device is bound. refreshOtaInfo checks isInitialized before reading it,
     * so a refresh before binding does not throw.
     */
    private lateinit var mProductNameImpl: ProductNameImpl
    /**
     * Built per bind from the bound record's productKey and deviceMac, with empty strings when
     * they are missing. It is used only on the platformType 0/1 path.
     */
    private var mWLWOTAManage: HxrOTAManageImpl? = null
    /**
     * Rebuilt on every bind from the device's productKey. While it is null, refreshOtaInfo makes
     * no request and the row keeps its current text.
     */
    var otaProxy: IOTAManage? = null

    /**
     * Set only once, on the first server-busy failure, and never cleared in this class. So that
     * failure is retried at most once per cell instance.
     */
    private var isOtaRetry = false
    /**
     * Starts true, so the content stays hidden until a payload says the user owns the device.
     */
    private var isShared = true

    /**
     * All four constructors inflate the same layout, bind the same three views and install the
     * same tap handler. A change to one has to be made in each.
     */
    constructor(context: Context) : super(context) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)

        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        // The whole root view is the tap target. Its handler reads the fields at click time, so it
        // uses whatever the latest bind and refresh left there.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Null means no module list has been received on the proxy path. This branch is
                // always taken on the platformType 0/1 path, because refreshWLWOtaInfo never sets
                // otaInfo.
                if (otaInfo == null) {
                    // Read again at click time, so a later bind that changes the device also
                    // changes the target screen.
                    val platformTypeString = mWLWDeviceInfo?.platformType

                    //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                    val intent = when (platformTypeString) {
                        // A block's value is its last expression, so 0 or 1 opens
                        // HxrOTAManageBlackActivity. Every other value, null included, opens
                        // CommonOTAManageBlackActivity.
                        0, 1 -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                            Intent(context, HxrOTAManageBlackActivity::class.java)
                        }
                        else -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                        }
                    }
                    // The target screen gets only the id, plus a false success flag telling it
                    // that no version details come with it.
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intent.putExtras(bundle)
                    // The cast needs the view's context to be a FragmentActivity, or it throws
                    // ClassCastException. The result code and data are ignored; any return
                    // triggers a refresh.
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { _: Int, _: Intent ->
                        ThreadUtils.postDelayed({
                            // The refresh runs three seconds after the return, and it dispatches
                            // on platformType the same way postBindView does.
                            when (mWLWDeviceInfo?.platformType) {
                                0, 1 -> {
                                    refreshWLWOtaInfo()
                                }
                                else -> {
                                    refreshOtaInfo()
                                }
                            }
                        }, 3000L)

                    }

                } else {
                    // Sends the details of the first queried module, plus the combined log copied
                    // from the list response.
                    otaInfo?.let {

                        val platformTypeString = mWLWDeviceInfo?.platformType

                        //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                        val intent = when (platformTypeString) {
                            0, 1 -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                                Intent(context, HxrOTAManageBlackActivity::class.java)
                            }
                            else -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                            }
                        }
                        val bundle = Bundle()
                        bundle.putString("iotId", iotId ?: "")
                        // Tells the opened screen that the version extras below are filled.
                        bundle.putBoolean("isGetOtaInfoSuccess", true)
                        bundle.putString("currentVersion", it.currentVersion)
                        bundle.putString("targetVersion", it.firmwareVersion)
                        // An update is offered while the entry is not finished and it is a
                        // confirm-type update. For example, status "IN_PROGRESS" with otaType
                        // "CONFIRM" gives true, and status "SUCCEEDED" gives false whatever the
                        // otaType.
                        bundle.putBoolean("isUpdateNeeded", it.status != "SUCCEEDED" && it.otaType == "CONFIRM")
                        bundle.putString("updateLog", it.totalLog)
                        intent.putExtras(bundle)

                        ActivityResultUtils.startForResult(
                            context as FragmentActivity,
                            intent
                        ) { _: Int, _: Intent ->
                            ThreadUtils.postDelayed({

                                when (mWLWDeviceInfo?.platformType) {
                                    0, 1 -> {
                                        refreshWLWOtaInfo()
                                    }
                                    else -> {
                                        refreshOtaInfo()
                                    }
                                }

                            }, 3000L)
                        }
                    }
                }
            }
        })
    }

    /**
     * Queries the platform OTA proxy for the device's modules and shows "has new version" only if
     * some module asks for a confirmed upgrade. An unassigned mProductNameImpl counts as an empty
     * state.
     */
    private fun refreshOtaInfo() {
        // Modules are queried in this order. With state "X" the list is default, X_dis, X_pwr,
        // X_dri, power, head, dis, pwr, mid, which is nine names. Without a state it has six.
        val moduleList = arrayListOf(
            "default",
        )

        // A blank or null state adds no prefixed names, which avoids names such as "_dis".
        if (::mProductNameImpl.isInitialized && !mProductNameImpl.state.isNullOrEmpty()) {
            moduleList.add("${mProductNameImpl.state}_dis")
            moduleList.add("${mProductNameImpl.state}_pwr")
            moduleList.add("${mProductNameImpl.state}_dri")
        }

        // These five generic names are always appended, whatever the product state.
        moduleList.add("power")
        moduleList.add("head")
        moduleList.add("dis")
        moduleList.add("pwr")
        moduleList.add("mid")

        // The three callbacks all finish through post, so showState runs on the view's UI thread
        // whichever thread calls back.
        otaProxy?.getCurrentOTAInfoNew(moduleList, object : IOTANewQueryStatusCallback {

            override fun onMultiResultResponse(otaNewStatusListInfo: OTANewStatusListInfo?) {
                // The flag turns true if any one entry is a confirm-type update still waiting for
                // confirmation. One such entry is enough to show "new version".
                var isNeedUpdate = false

                // 如果otaType是"CONFIRM"且needConfirm是true则需要确认
                otaNewStatusListInfo?.list?.forEach {
                    if (it.otaType == "CONFIRM" && it.needConfirm) {
                        //需要确认
                        isNeedUpdate = true
                        //需要向设备确认升级
                    }
                }

                // A null or empty list leaves otaInfo unchanged, and otaInfo is null right after a
                // bind. In that case a tap still opens the screen without version extras.
                if (otaNewStatusListInfo?.list != null && (otaNewStatusListInfo.list?.size ?: 0) > 0) {
                    this@PlatOTASettingBlackCell.otaInfo = otaNewStatusListInfo.list?.get(0)
                    otaInfo?.totalLog = otaNewStatusListInfo.totalLog
                }
                // With no confirm-pending entry, for example an empty list, the row shows "latest
                // version".
                post {
                    showState(!isNeedUpdate)
                }
            }

            // A single-status reply is always shown as up to date, whatever its content.
            override fun onResponse(otaStatusInfo: OTANewStatusInfo?) {
                //没有确认更新
                post {
                    showState(true)
                }
            }

            // Only the exact server-busy message, and only the first time, schedules one more full
            // query after 1500 ms. Any other failure, or a second busy reply, shows the row as up
            // to date.
            override fun onFailure(s: String?) {
                Logger.e(s ?: "")
                post {
                    // equals on a nullable string returns false for a null message, so a null
                    // failure goes straight to the up-to-date state.
                    if (!isOtaRetry && s.equals("服务器繁忙，请稍后试试！")) {
                        isOtaRetry = true
                        ThreadUtils.postDelayed({
                            refreshOtaInfo()
                        }, 1500)
                    } else {
                        showState(true)
                    }
                }
            }
        })
    }

    /**
     * The platformType 0/1 path. doWhat 0 shows "latest version", and doWhat 1 or 2 shows "new
     * version". A null entity, or any other doWhat, leaves the label as it was.
     */
    private fun refreshWLWOtaInfo() {
        mWLWOTAManage?.getCurrentOTAInfo(object : IHxrOTANewQueryStatusCallback {
            override fun onResponse(entity: HxrOtaResultParentEntity?) {
                post {
                    //是否继续执行：0是无OTA升级、1是有OTA升级
                    val parentObject = entity ?: HxrOtaResultParentEntity()
                    when (entity?.doWhat) {
                        0 -> {
                            showState(true)
                        }
                        1, 2 -> {
                            showState(false)
                        }
                    }
                }
            }

            // On failure the label is left unchanged, and only a toast about failing to fetch the
            // version is shown.
            override fun onFailure(s: String?) {
                post {
                    ToastHelper.toast("版本获取失败")
                }
            }

        })
    }


    /**
     * Only the label text and its colour change between the two states. The label is made visible
     * in both, so an unbound cell shows nothing until the first query answers.
     */
    private fun showState(isLatest: Boolean) {
        if (isLatest) {
            UIUtils.setText(mTvState, "已是最新版本")
            mTvState.setTextColor(Color.parseColor("#FFA5A5A5"))
            mTvState.visibility = View.VISIBLE
            mIvPoint.visibility = View.GONE
        } else {
            UIUtils.setText(mTvState, "有新版本")
            mTvState.setTextColor(Color.parseColor("#FF4397FD"))
            mTvState.visibility = View.VISIBLE
            mIvPoint.visibility = View.VISIBLE
        }
    }


    /**
     * Hides the whole content layout for a shared device, and shows it for a device the user owns.
     */
    private fun showWithState(isShared: Boolean) {
        if (isShared) {
            mLayoutContent.visibility = GONE
        } else {
            mLayoutContent.visibility = View.VISIBLE
        }
    }

    /**
     * Tangram calls this each time the cell is bound. It resets otaInfo and rebuilds both OTA
     * managers before querying, so data from an earlier device is not reused.
     */
    override fun postBindView(baseCell: BaseCell?) {
        baseCell?.let {
            // The device and the payload map are looked up by class from the cell's service
            // manager. Either may be null, and then that step is skipped.
            val device: CommonMarsDevice? =
                baseCell.serviceManager?.getService(CommonMarsDevice::class.java)
            val payloadParams: HashMap<String, Any>? =
                baseCell.serviceManager?.getService(
                    HashMap::class.java
                ) as HashMap<String, Any>?
            try {
                // isOwned of 0, or a missing key, gives shared; "1" gives owned. A value that is
                // not an integer throws, is caught, and leaves isShared as it was before.
                isShared = (payloadParams?.get("isOwned")?.toString()?.toInt() ?: 0) == 0
            } catch (e: Exception) {
            }
            // Runs before the device check, so visibility is updated even when no device is
            // registered.
            showWithState(isShared)

            iotId = device?.iotId
            // Cleared before the new query, so a tap during the query opens the screen without
            // version extras.
            otaInfo = null

            device?.let {
                // A missing productKey is passed as an empty string and is not skipped.
                otaProxy = OTAManageProxy(it.productKey ?: "", device)


                // The cast assumes that the "ProductName" parameter is a ProductNameImpl. Its
                // state is later used as the module-name prefix in refreshOtaInfo.
                mProductNameImpl = device.getParamImpl("ProductName") as ProductNameImpl

                // The lookup uses the id taken from the device above. A null result sends later
                // dispatches to the platform-proxy path.
                mWLWDeviceInfo = BindDeviceHelper.get().getHxrBindDeviceByIotId(iotId!!)
                val productKey = mWLWDeviceInfo?.productKey ?: ""
                val deviceMac = mWLWDeviceInfo?.deviceMac ?: ""
                // Built even for devices that will use the proxy path. It is only called when
                // platformType is 0 or 1.
                mWLWOTAManage = HxrOTAManageImpl(productKey, deviceMac)
                //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                when (mWLWDeviceInfo?.platformType) {
                    0, 1 -> {
                        refreshWLWOtaInfo()
                    }
                    else -> {
                        refreshOtaInfo()
                    }
                }
            }

        }
    }

    /**
     * No setup happens here. Everything the row needs is filled in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
    }

    /**
     * Nothing is released. The fields keep their values until the next postBindView overwrites
     * them.
     */
    override fun postUnBindView(cell: BaseCell?) {
    }

    /**
     * Used when the row is inflated from XML. Its body repeats the first constructor line for
     * line.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)

        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        // Same handler as the one-argument constructor. It opens the screen chosen by platformType
        // and refreshes three seconds after the result.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (otaInfo == null) {
                    val platformTypeString = mWLWDeviceInfo?.platformType

                    //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                    val intent = when (platformTypeString) {
                        0, 1 -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                            Intent(context, HxrOTAManageBlackActivity::class.java)
                        }
                        else -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { _: Int, _: Intent ->
                        ThreadUtils.postDelayed({
                            when (mWLWDeviceInfo?.platformType) {
                                0, 1 -> {
                                    refreshWLWOtaInfo()
                                }
                                else -> {
                                    refreshOtaInfo()
                                }
                            }
                        }, 3000L)

                    }

                } else {
                    otaInfo?.let {

                        val platformTypeString = mWLWDeviceInfo?.platformType

                        //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                        val intent = when (platformTypeString) {
                            0, 1 -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                                Intent(context, HxrOTAManageBlackActivity::class.java)
                            }
                            else -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                            }
                        }
                        val bundle = Bundle()
                        bundle.putString("iotId", iotId ?: "")
                        bundle.putBoolean("isGetOtaInfoSuccess", true)
                        bundle.putString("currentVersion", it.currentVersion)
                        bundle.putString("targetVersion", it.firmwareVersion)
                        // Same rule as the other constructors: an update is offered while the
                        // entry is not "SUCCEEDED" and otaType is "CONFIRM".
                        bundle.putBoolean("isUpdateNeeded", it.status != "SUCCEEDED" && it.otaType == "CONFIRM")
                        bundle.putString("updateLog", it.totalLog)
                        intent.putExtras(bundle)

                        ActivityResultUtils.startForResult(
                            context as FragmentActivity,
                            intent
                        ) { _: Int, _: Intent ->
                            ThreadUtils.postDelayed({

                                when (mWLWDeviceInfo?.platformType) {
                                    0, 1 -> {
                                        refreshWLWOtaInfo()
                                    }
                                    else -> {
                                        refreshOtaInfo()
                                    }
                                }

                            }, 3000L)
                        }
                    }
                }
            }
        })
    }

    /**
     * Adds a default style attribute. The view setup and click behaviour are the same as in the
     * other constructors.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)

        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        // The handler branches again on otaInfo. Null sends only the id, and otherwise the first
        // module's versions and log go with it.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (otaInfo == null) {
                    val platformTypeString = mWLWDeviceInfo?.platformType

                    //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                    val intent = when (platformTypeString) {
                        0, 1 -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                            Intent(context, HxrOTAManageBlackActivity::class.java)
                        }
                        else -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { _: Int, _: Intent ->
                        ThreadUtils.postDelayed({
                            when (mWLWDeviceInfo?.platformType) {
                                0, 1 -> {
                                    refreshWLWOtaInfo()
                                }
                                else -> {
                                    refreshOtaInfo()
                                }
                            }
                        }, 3000L)

                    }

                } else {
                    otaInfo?.let {

                        val platformTypeString = mWLWDeviceInfo?.platformType

                        //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                        val intent = when (platformTypeString) {
                            0, 1 -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                                Intent(context, HxrOTAManageBlackActivity::class.java)
                            }
                            else -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                            }
                        }
                        val bundle = Bundle()
                        bundle.putString("iotId", iotId ?: "")
                        bundle.putBoolean("isGetOtaInfoSuccess", true)
                        bundle.putString("currentVersion", it.currentVersion)
                        bundle.putString("targetVersion", it.firmwareVersion)
                        // An entry that is still confirm-type and not finished marks the update as
                        // needed for the opened screen.
                        bundle.putBoolean("isUpdateNeeded", it.status != "SUCCEEDED" && it.otaType == "CONFIRM")
                        bundle.putString("updateLog", it.totalLog)
                        intent.putExtras(bundle)

                        ActivityResultUtils.startForResult(
                            context as FragmentActivity,
                            intent
                        ) { _: Int, _: Intent ->
                            ThreadUtils.postDelayed({

                                when (mWLWDeviceInfo?.platformType) {
                                    0, 1 -> {
                                        refreshWLWOtaInfo()
                                    }
                                    else -> {
                                        refreshOtaInfo()
                                    }
                                }

                            }, 3000L)
                        }
                    }
                }
            }
        })
    }

    /**
     * Adds a default style resource on top of the style attribute. The inflated layout and
     * behaviour match the other three constructors.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)

        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        // Registers the fourth copy of the tap handler. Each constructor installs its own, so only
        // the one belonging to the constructor that ran is active.
        rootView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (otaInfo == null) {
                    val platformTypeString = mWLWDeviceInfo?.platformType

                    //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                    val intent = when (platformTypeString) {
                        0, 1 -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                            Intent(context, HxrOTAManageBlackActivity::class.java)
                        }
                        else -> {
                            Intent(context, CommonOTAManageBlackActivity::class.java)
                        }
                    }
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId ?: "")
                    bundle.putBoolean("isGetOtaInfoSuccess", false)
                    intent.putExtras(bundle)
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { _: Int, _: Intent ->
                        ThreadUtils.postDelayed({
                            when (mWLWDeviceInfo?.platformType) {
                                0, 1 -> {
                                    refreshWLWOtaInfo()
                                }
                                else -> {
                                    refreshOtaInfo()
                                }
                            }
                        }, 3000L)

                    }

                } else {
                    otaInfo?.let {

                        val platformTypeString = mWLWDeviceInfo?.platformType

                        //0是跳迁移升级、1是跳自研升级、2是跳 OTA没监听
                        val intent = when (platformTypeString) {
                            0, 1 -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                                Intent(context, HxrOTAManageBlackActivity::class.java)
                            }
                            else -> {
                                Intent(context, CommonOTAManageBlackActivity::class.java)
                            }
                        }
                        val bundle = Bundle()
                        bundle.putString("iotId", iotId ?: "")
                        bundle.putBoolean("isGetOtaInfoSuccess", true)
                        bundle.putString("currentVersion", it.currentVersion)
                        bundle.putString("targetVersion", it.firmwareVersion)
                        // isUpdateNeeded is false for a finished entry or for any otaType other
                        // than "CONFIRM".
                        bundle.putBoolean("isUpdateNeeded", it.status != "SUCCEEDED" && it.otaType == "CONFIRM")
                        bundle.putString("updateLog", it.totalLog)
                        intent.putExtras(bundle)

                        ActivityResultUtils.startForResult(
                            context as FragmentActivity,
                            intent
                        ) { _: Int, _: Intent ->
                            ThreadUtils.postDelayed({

                                // The delayed refresh here dispatches on platformType the same way
                                // postBindView does.
                                when (mWLWDeviceInfo?.platformType) {
                                    0, 1 -> {
                                        refreshWLWOtaInfo()
                                    }
                                    else -> {
                                        refreshOtaInfo()
                                    }
                                }

                            }, 3000L)
                        }
                    }
                }
            }
        })
    }


}
