/*
 * A Tangram cell that shows a settings list of device entries, chosen by the "tagList" array in
 * the cell's "params" extras, and keeps each entry's content, visibility and update badge in step
 * with the device. cellInited reads the params and padding and prepares an event-bus wrapper.
 * postBindView then fetches the device service, registers the wrapper and watches the status
 * property. It builds click handlers through initListener, hands them to initView, and calls
 * setData to start live readouts and network lookups. Device and network callbacks mostly hop back
 * to the UI thread with post before touching entries fetched by getViewByTag, and postUnBindView
 * releases the oil-box listener and the bus wrapper.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.common.ProductNameImpl
import com.aliyun.iot.ilop.device.properties.common.WifiMacImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.CookingCurveSwitchImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.model.HxrDeviceInfoEntity
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IHxrOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.template.integratedstove.tempcontrol.OnAssistTempListener
import com.aliyun.iot.ilop.template.page.stoveCommonPage.CommonOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.HxrOTAManageBlackActivity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.IOilClear
import com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear.OilClearProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.HxrOTAManageImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.IOTAManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.OTAManageProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.DefaultTempControlImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.ITempControl
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.renlano.huofen.util.ThreadUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class SettingMainBlackCell : SettingMainBlackView, ITangramViewLifeCycle {
    /**
     * Extras object "params" from the cell; it holds "tagList" and an optional "itemStyle", and
     * postBindView stops early while it is null.
     */
    private var params: JSONObject?=null
    /**
     * Read from the cell style extras in cellInited; 0 when the key is absent.
     */
    private var cornerRadius: Int = 0
    /**
     * Config service from the cell; postBindView only checks it for null as a gate before binding
     * the device.
     */
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Tags in display order, rebuilt from params on every bind; getShareBusiness checks it before
     * making entries visible again.
     */
    private var mTagList: ArrayList<String>?=ArrayList()
    /**
     * Device service set in postBindView; most methods dereference it, so they must run after a
     * bind that found a device.
     */
    private var mDevice: CommonMarsDevice?=null
    private var mAssistTempControl: ITempControl?=null
    /**
     * Tag and click-handler pairs passed to initView; initListener clears it first, so a rebind
     * does not duplicate entries.
     */
    private var mDataList: ArrayList<SettingMainSelfData> = ArrayList()
    /**
     * Latest sharing list from getDevInfo; it stays null until that call succeeds, and the
     * family-share click passes it on as it is.
     */
    private var devInfoListBean: DevInfoListBean? = null
    private lateinit var mProductNameImpl: ProductNameImpl
    /**
     * Proxy for the non-WLW OTA path, recreated on every refreshOtaInfoOld.
     */
    var otaProxy: IOTAManage?=null
    /**
     * Created in cellInited, registered in postBindView and unregistered in postUnBindView;
     * postBindView needs it to be non-null.
     */
    private var wrapper: EventHandlerWrapper? = null
    /**
     * Bound device record looked up by iot id on each OTA refresh; its platformType picks the OTA
     * path.
     */
    private var mWLWDeviceInfo: HxrDeviceInfoEntity?=null
    private var mWLWOTAManage: HxrOTAManageImpl?=null




    private var mOilClear: IOilClear?=null
    private var busSupport: BusSupport? = null
    /**
     * First entry of the last multi-result OTA response, with the response's totalLog attached;
     * reset to null on each bind, and a null value sends the OTA click to the Hxr activity.
     */
    private var otaInfo: OTANewUpdateProgressInfo? = null
    /**
     * Set after the first busy retry and never cleared here, so later busy failures on this view
     * go straight to hiding the badge.
     */
    private var isOtaRetry: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Status property that has the enable listener attached; postBindView compares it by identity,
     * so each property instance gets one listener.
     */
    private var mStatusProperty: StatusPropertyImpl?=null
    /**
     * After a 1500 ms delay, builds a fresh HxrOTAManageImpl from the bound record's product key
     * and MAC, using empty strings when either is missing. platformType 0 or 1 takes
     * refreshWLWOtaInfo; any other value, including a missing record, falls back to
     * refreshOtaInfoOld.
     */
    private fun refreshOTAInfo() {
        ThreadUtils.postDelayed({
            mWLWDeviceInfo =  BindDeviceHelper.get().getHxrBindDeviceByIotId(mDevice?.getIotId()!!);
            mWLWOTAManage =  HxrOTAManageImpl(mWLWDeviceInfo?.productKey?:"",mWLWDeviceInfo?.deviceMac?:"");
            if (mWLWDeviceInfo?.platformType==0||mWLWDeviceInfo?.platformType==1){
                refreshWLWOtaInfo();
            }else{
                refreshOtaInfoOld();
            }
        },1500);
    }

    /**
     * Builds the module names to query. It always starts with "default", adds three names suffixed
     * to the ProductName state when that state is non-empty, then adds five fixed names. For
     * example, state "X" gives default, X_dis, X_pwr, X_dri, power, head, dis, pwr, mid, which is
     * nine names; an empty state gives six.
     */
    private fun refreshOtaInfoOld() {
        otaProxy = OTAManageProxy(mDevice?.getProductKey()?:"",mDevice!!)
        mProductNameImpl = mDevice?.getParamImpl("ProductName") as ProductNameImpl
        val otaModuleList = arrayListOf<String>("default")
        if (!TextUtils.isEmpty(mProductNameImpl.getState() )) {
            otaModuleList.add("${mProductNameImpl.getState()}_dis")
            otaModuleList.add("${mProductNameImpl.getState()}_pwr")
            otaModuleList.add("${mProductNameImpl.getState()}_dri")
        }
        otaModuleList.add("power")
        otaModuleList.add("head")
        otaModuleList.add("dis")
        otaModuleList.add("pwr")
        otaModuleList.add("mid")
        otaProxy?.getCurrentOTAInfoNew(otaModuleList, object : IOTANewQueryStatusCallback{
            override fun onFailure(errorInfo: String?) {
                Logger.e(errorInfo ?: "")
                post {

                    // Any other error, or a busy error after the one retry, hides the update
                    // badge; otaInfo keeps its previous value.
                    if (isOtaRetry || !errorInfo.equals("服务器繁忙，请稍后试试！")) {
                        getViewByTag(SettingMainEnum.OTA.tag).setNeedOTA(false)


                    } else {
                        // retry once when the server reports it is busy
                        isOtaRetry = true
                        // After 800 ms the whole old path runs again, which also rebuilds
                        // otaProxy.
                        ThreadUtils.postDelayed({ refreshOtaInfoOld() }, 800)
                    }
                }
            }

            // The badge turns on if any entry has otaType "CONFIRM" with needConfirm set, but only
            // the first entry is kept as otaInfo. For example, the list [A other, B CONFIRM
            // needing confirm] stores A and shows the badge. A null or empty list leaves both
            // otaInfo and the badge unchanged.
            override fun onMultiResultResponse(multiResponse: OTANewStatusListInfo?) {
                var isOtaBoolean = false
                multiResponse?.list?.forEach {
                    if ("CONFIRM" == it.otaType && it.needConfirm) {
                        isOtaBoolean = true
                    }
                }
                var firstOtaInfo: OTANewUpdateProgressInfo? = null
                if (multiResponse != null && multiResponse.list != null && multiResponse.list!!.isNotEmpty()) {
                    firstOtaInfo = multiResponse.list!![0]
                    otaInfo = firstOtaInfo
                    otaInfo?.totalLog = multiResponse.totalLog
                }
                post {
                    if (firstOtaInfo != null) {
                        getViewByTag(SettingMainEnum.OTA.tag).setNeedOTA(isOtaBoolean)
                    }
                }

            }

            // A single-status response always hides the badge and leaves otaInfo untouched.
            override fun onResponse(data: OTANewStatusInfo?) {
                post {
                    getViewByTag(SettingMainEnum.OTA.tag).setNeedOTA(false)
                }
            }
        })

    }

    /**
     * doWhat 0 hides the badge and 1 or 2 shows it; a null or other value leaves the badge as it
     * was. On failure only a toast is shown.
     */
    private fun refreshWLWOtaInfo() {
        mWLWOTAManage?.getCurrentOTAInfo(object : IHxrOTANewQueryStatusCallback {
            override fun onResponse(data: HxrOtaResultParentEntity?) {
                post {
                    val otaResultPrentEntity =data?: HxrOtaResultParentEntity()
                    when( data?.doWhat){
                        0->{
                            getViewByTag(SettingMainEnum.OTA.tag).setNeedOTA(false)

                        }
                        1->{
                            getViewByTag(SettingMainEnum.OTA.tag).setNeedOTA(true)

                        }
                        2->{
                            getViewByTag(SettingMainEnum.OTA.tag).setNeedOTA(true)

                        }
                    }
                }
            }

            override fun onFailure(code: String?) {
                post {
                    ToastHelper.toast("版本获取失败")
                }

            }
        })
    }

    /**
     * Disables the whole cell and dims it to 0.4 alpha when the status state is not enabled, and
     * restores it at 1.0 otherwise; a null state leaves the view unchanged.
     */
    private fun showWithStatusAndRunstate() {
        val state = mStatusProperty?.state
        if (state != null) {
            setEnabled(state.enable)
            setClickable(state.enable)
            if (!state.enable){
                alpha = 0.4f
            }else{
                alpha = 1.0f

            }
        }

    }


    /**
     * Runs before postBindView. Padding comes from itemStyle.margin only when the cell style has
     * no "margin" of its own.
     */
    override fun cellInited(cell: BaseCell?) {
        if (cell == null) return
        val cellSupport = cell.serviceManager
        mProductInfo = cellSupport?.getService(HxrDeviceConfigInfoEntity::class.java)
        params = cell.extras.getJSONObject("params") as JSONObject?
        cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
        if (cell.style.extras?.get("margin") == null) {
            val itemStyle = params?.getJSONObject("itemStyle")
            itemStyle?.let {
                val margin = it.getObject<ArrayList<Int>>("margin", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
                // The margin is read as [top, right, bottom, left] in dp and reordered for
                // setPadding(left, top, right, bottom). For example, [4,8,12,16] gives left 16,
                // top 4, right 8 and bottom 12 dp. Lists that do not have exactly four items are
                // ignored.
                if (margin.isNotEmpty() && margin.size==4) {
                    setPadding(SizeUtils.dp2px(margin[3].toFloat()), SizeUtils.dp2px(margin[0].toFloat()), SizeUtils.dp2px(margin[1].toFloat()), SizeUtils.dp2px(margin[2].toFloat()))
                }
            }
        }
        // The handler method is named by this string, so renaming otaStateChangeEvent means
        // changing it here too.
        wrapper = BusSupport.wrapEventHandler("onOTAStateChange", "templateActivity", this@SettingMainBlackCell, "otaStateChangeEvent")

    }

    /**
     * Sends two independent requests: an ownership lookup that controls the share and OTA entries'
     * visibility, and a device-info lookup that fills the share count.
     */
    fun getShareBusiness(){
        EqShareBusiness.getInstance().getByAccountAndDev(mDevice?.getIotId(), object : OnDevCompletedListener<Any?> {
            override fun onSuccess(data: Any?) {
                val bean = data as DevInfoBean
                post {
                    // owned 0 hides both the share and OTA entries; any other value re-shows each
                    // one only if its tag is in mTagList.
                    if(bean.owned==0){
                    this@SettingMainBlackCell.getViewByTag(SettingMainEnum.SHARE_FAMILY.tag).visibility=View.GONE
                    this@SettingMainBlackCell.getViewByTag(SettingMainEnum.OTA.tag).visibility=View.GONE
                    }else{
                        if (mTagList?.contains(SettingMainEnum.SHARE_FAMILY.tag) == true) {
                            this@SettingMainBlackCell.getViewByTag(SettingMainEnum.SHARE_FAMILY.tag).visibility=View.VISIBLE

                        }
                        if (mTagList?.contains(SettingMainEnum.OTA.tag) == true) {
                            this@SettingMainBlackCell.getViewByTag(SettingMainEnum.OTA.tag).visibility=View.VISIBLE

                        }
                    }
                }

            }

            // Failures are ignored, so the entries keep their current visibility and content.
            override fun onFailed(code: Int, message: String, localizedMsg: String) {
            }


            override fun onFailed(e: Exception) {
            }

            override fun onSuccess() {
            }

        })
        DevSettingBusiness.getDevInfo(mDevice?.getIotId(), object : OnDevCompletedListener<Any?> {
            override fun onSuccess(data: Any?) {
                val bean = data as DevInfoListBean
                post {
                    devInfoListBean = bean
                    // The count is total minus one when the list has more than one entry, and 0
                    // otherwise. For example, total 3 with three entries shows 2, and a single
                    // entry shows 0.
                    val content = if (devInfoListBean != null && devInfoListBean!!.devInfoBean != null && devInfoListBean!!.devInfoBean.size > 1) {
                        context.getString(R.string.dev_share_family_num, devInfoListBean!!.total-1)
                    } else {
                        context.getString(R.string.dev_share_family_num,0)
                    }
                    if (mTagList?.contains(SettingMainEnum.SHARE_FAMILY.tag) == true) {
                        this@SettingMainBlackCell.getViewByTag(SettingMainEnum.SHARE_FAMILY.tag).setContent(content)

                    }
                }

            }

            override fun onFailed(code: Int, message: String, localizedMsg: String) {
            }


            override fun onFailed(e: Exception) {
            }

            override fun onSuccess() {
            }

        })

    }



    /**
     * The adjunct-temperature entry opens the temp-control route with the device's product key and
     * iot id.
     */
    fun initAssistTempControl() {
        val onClickListener = object : onClickListener {
            override fun onclick() {
                //jump
                ARouter.getInstance().build("/iot/template/tempcontrol")
                    .withString("productKey",mDevice?.getProductKey())
                    .withString("iotId",mDevice?.getIotId())
                    .navigation()
            }
        }
        mDataList.add(SettingMainSelfData(SettingMainEnum.FZKW.tag,onClickListener))
    }


    /**
     * The click passes devInfoListBean as it stands at that moment, which is null if getDevInfo
     * has not succeeded yet.
     */
    fun initFamilyShare() {
        val onClickListener = object : onClickListener {
            override fun onclick() {
                //jump
                val bundle = Bundle()
                bundle.putSerializable("devInfoListBean", devInfoListBean)
                bundle.putString("iotId", mDevice?.getIotId())
                ARouter.getInstance().build("/dev/shareblack").with(bundle).navigation()
            }
        }
        mDataList.add(SettingMainSelfData(SettingMainEnum.SHARE_FAMILY.tag,onClickListener))
    }
    /**
     * Set when the COOK_CURVE tag is processed; the click reads its current value and uses 0 when
     * there is no state.
     */
    var curveSwitchImpl: CookingCurveSwitchImpl?=null
    /**
     * Adds one entry per recognised tag in tagList order; unknown tags add nothing, and OTA adds
     * nothing while mDevice is null.
     */
    fun initListener(tagList: ArrayList<String>) {
        mDataList.clear()
        tagList.forEach { tag ->
            if (tag == SettingMainEnum.FZKW.tag) {
                initAssistTempControl()
            }
            else if (tag == SettingMainEnum.COOK_CURVE.tag) {
                curveSwitchImpl = mDevice?.getParamImpl("CookingCurveSwitch") as CookingCurveSwitchImpl
                val onClickListener = object : onClickListener {
                    override fun onclick() {
                        // The page address is built at click time, so it carries the current
                        // WifiMac (empty when missing), the iot id, the product key and the switch
                        // value.
                        val onlineUrl="https://club.appmaker.example/web/pages/E70/cookingCurve.html?wifimac=${(mDevice?.getParamImpl("WifiMac") as WifiMacImpl).state?:""}&iotId=${mDevice?.getIotId()}&productKey=${mDevice?.productKey}&CookingCurveSwitch=${curveSwitchImpl?.state?.value?:0}"
                        RouterUtil.excuter(onlineUrl)

                    }
                }
                mDataList.add(SettingMainSelfData(SettingMainEnum.COOK_CURVE.tag,onClickListener))
            }
            else if (tag == SettingMainEnum.OTA.tag) {
                initOta()
            }
            else if (tag == SettingMainEnum.OIL_CLEAR.tag) {
                initOilBox()
            }
            else if (tag == SettingMainEnum.SHARE_FAMILY.tag) {
                initFamilyShare()
            }
        }

    }

    /**
     * The oil-box entry routes to the oil-clear page with the iot id and product key, using this
     * view's context.
     */
    fun initOilBox() {
        val onClickListener = object : onClickListener {
            override fun onclick() {
                RouterUtil.excuter(
                    "huofen://iot/template/oilclearblack?iotId=${mDevice?.iotId}&productKey=${mDevice?.productKey}",
                    context
                )
               
            }
        }
        mDataList.add(SettingMainSelfData(SettingMainEnum.OIL_CLEAR.tag,onClickListener))
    }

    /**
     * The click picks the OTA screen at click time, based on whether a multi-result response has
     * filled otaInfo.
     */
    fun initOta() {
        if (mDevice != null) {
            val onClickListener = object : onClickListener {
                override fun onclick() {
                    // With no OTA info (none received yet, or cleared on bind), the Hxr screen is
                    // told that the info fetch failed.
                    if (otaInfo == null) {
                        val intent = Intent(context, HxrOTAManageBlackActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("iotId", mDevice?.iotId ?: "")
                        bundle.putBoolean("isGetOtaInfoSuccess", false)
                        intent.putExtras(bundle)
                        // The context must be a FragmentActivity; the result callback does
                        // nothing.
                        ActivityResultUtils.startForResult(context as FragmentActivity, intent) { _, _ ->

                        }
                    } else {
                        // Local copy so the non-null value holds for the rest of the block.
                        val otaInfo = otaInfo ?: return
                        val intent = Intent(context, CommonOTAManageBlackActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("iotId", mDevice?.iotId ?: "")
                        bundle.putBoolean("isGetOtaInfoSuccess", true)
                        bundle.putString("currentVersion", otaInfo.currentVersion)
                        bundle.putString("targetVersion", otaInfo.firmwareVersion)
                        // The flag is true only when status is not "SUCCEEDED" and otaType is
                        // "CONFIRM". For example, a CONFIRM entry still in progress gives true.
                        bundle.putBoolean("isUpdateNeeded", otaInfo.status != "SUCCEEDED" && otaInfo.otaType == "CONFIRM")
                        bundle.putString("updateLog", otaInfo.totalLog)
                        intent.putExtras(bundle)
                        ActivityResultUtils.startForResult(context as FragmentActivity, intent) { _, _ -> }
                    }
                }
            }
            mDataList.add(SettingMainSelfData(SettingMainEnum.OTA.tag,onClickListener))
        }
    }

    /**
     * Called through the bus wrapper; it ignores the event's contents and reruns the delayed
     * refresh.
     */
    fun otaStateChangeEvent(e: Event) {
        refreshOTAInfo()
    }

    /**
     * The wrapper is registered before the params and device gates, so OTA events still arrive
     * when the later steps return early. otaInfo is cleared before the device check, so a rebind
     * never opens stale OTA data.
     */
    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return

        val cellSupport = cell.serviceManager

        busSupport = cellSupport?.getService<BusSupport>(BusSupport::class.java)
        busSupport?.register(wrapper!!)

        if (params == null||mProductInfo==null) return
        mDevice = cellSupport?.getService(CommonMarsDevice::class.java)
        otaInfo = null
        if (mDevice==null) return
        val statusProperty = mDevice?.deviceStatusProperty
        if (statusProperty !== mStatusProperty) {
        mStatusProperty = statusProperty
        mStatusProperty?.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
            override fun onChange(identity: String, t: StatusEnum) {
                run {
                    post {
                       showWithStatusAndRunstate()
                    }
                }
            }
        })
        }

        // Applies the current status at once instead of waiting for the next change.
        showWithStatusAndRunstate()
        // tagList must exist, and each element is cast to String.
        val tagList = params!!.getJSONArray("tagList")
        mTagList = ArrayList()
        tagList!!.forEach { tag ->
            mTagList?.add(tag as String)

        }
        val productKey = mDevice?.getProductKey() ?: ""
        // The oil-clear proxy is recreated on each bind; postUnBindView removes its listener.
        mOilClear = OilClearProxy(productKey, mDevice!!)

        // initListener fills mDataList before initView uses it, and setData comes last because its
        // readouts write to the entries fetched with getViewByTag.
        initListener(mTagList ?: arrayListOf())

        initView(mDataList)
        setData(mTagList ?: arrayListOf())
    }

    override fun postUnBindView(cell: BaseCell?) {
        mOilClear?.removeListener()
        wrapper?.let { busSupport?.unregister(it) }
    }

    /**
     * Starts live readouts for the listed tags and shows each one's current value at once. Both
     * share and OTA trigger getShareBusiness because the ownership check controls both entries.
     */
    fun setData(tagList: ArrayList<String>) {
        if (tagList.contains(SettingMainEnum.FZKW.tag)) {
            mAssistTempControl =
                DefaultTempControlImpl(mDevice?.getProductKey()!!, mDevice!!)
            mAssistTempControl?.listenerRightAssistTemp(object : OnAssistTempListener {
                override fun onTempStateChange(state: Boolean, temp: Int) {
                    showTempText(state, temp,"右灶")
                }
            })
            val switchState = mAssistTempControl?.tempControlSwitchState ?: false
            val temp = mAssistTempControl?.temp ?: 0
            showTempText(switchState, temp,"右灶")
        }
        if (tagList.contains(SettingMainEnum.OIL_CLEAR.tag)) {
            mOilClear?.setValueChangedListener(object : OnParamChangeListener<SwitchEnum> {
                override fun onChange(identity: String, t: SwitchEnum) {
                    val oilClearText = if (t.value == 0) "油盒未满" else "油盒已满"
                    getViewByTag(SettingMainEnum.OIL_CLEAR.tag).setContent(oilClearText)
                }
            })
            // When there is no proxy or no state, this defaults to 1, which shows the second text.
            val oilClearState = mOilClear?.getOilClearState() ?: 1
            val oilClearText = if (oilClearState == 0) "油盒未满" else "油盒已满"
            getViewByTag(SettingMainEnum.OIL_CLEAR.tag).setContent(oilClearText)
        }

        if(tagList.contains(SettingMainEnum.OTA.tag)){
            refreshOTAInfo()
        }
        if(tagList.contains(SettingMainEnum.SHARE_FAMILY.tag)|| tagList.contains(SettingMainEnum.OTA.tag)){
            getShareBusiness()
        }

    }


    /**
     * When state is true, shows the side label followed by the temperature, for example 180 gives
     * the label then "180℃"; when false, shows a prompt built around the label.
     */
    fun showTempText(state: Boolean ,temp: Int,sideText:String) {
        if (state) {
            getViewByTag(SettingMainEnum.FZKW.tag).setContent(sideText+"${temp}℃")
        } else {
            getViewByTag(SettingMainEnum.FZKW.tag).setContent("点击设置"+sideText+"烹饪温度")
        }
    }


}
