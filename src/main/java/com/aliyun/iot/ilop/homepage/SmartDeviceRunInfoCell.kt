/*
 * Shows a scrolling strip of cards, one for each of the user's cooking devices that is currently
 * running, inside a Tangram cell. initData and refreshData load the device list and keep only
 * devices whose product key is in cookStateMap. They then query each online device's properties.
 * Every property update, from that query or from the downstream channel, is merged into paramsMap
 * and passed to updataItemRunState, which adds, updates or removes the card in InnerAdapter.
 * cellInited must run before postBindView and the data methods, because it creates the adapter,
 * the registry and the listener they use.
 */
package com.aliyun.iot.ilop.homepage

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.homepage.cookstate.CommonMenuCookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.CookStateProxy
import com.aliyun.iot.ilop.homepage.cookstate.E70BC01CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.E70BCZ01CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.ICookState
import com.aliyun.iot.ilop.homepage.cookstate.Q6CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.T70BC01CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.X5BCZ02CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.X6CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.X7CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.X8BC01CookStateImpl
import com.aliyun.iot.ilop.homepage.cookstate.X8GCZ01CookStateImpl
import com.aliyun.iot.ilop.homepage.data.DeviceMenuRunInfoEntity
import com.aliyun.iot.ilop.homepage.view.OnInfoItemClickListener
import com.aliyun.iot.ilop.model.AliyunChannelConst
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.aliyun.iot.ilop.router.DevE5RouterUtil
import com.aliyun.iot.ilop.router.DevQ6RouterUtil
import com.aliyun.iot.ilop.router.DevX5RouterUtil
import com.aliyun.iot.ilop.router.DevX6RouterUtil
import com.aliyun.iot.ilop.router.DevX7RouterUtil
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.cookservice.ICookProvide
import com.tortelin.mylibrary.service.cookservice.IInitCallBack
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.GalleryLayoutManager
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("")
class SmartDeviceRunInfoCell : LinearLayout, ITangramViewLifeCycle {

    /**
     * Gallery list holding one card per running device; it is found in the init block, so every
     * constructor has it.
     */
    private val mRvList: RecyclerView;
    internal val TAG = "SmartDeviceRunInfoCell"
    /**
     * Devices currently tracked by the cell, already filtered to registered product keys;
     * refreshData diffs new lists against it by iotId.
     */
    private var mDeviceInfoBeanList: List<DeviceInfoBean> = ArrayList()
    private var mAdapter: InnerAdapter? = null
    private var itemListener: OnInfoItemClickListener? = null
    /**
     * Cache of CookStateProxy instances per iotId, so a device's state logic is built once and
     * reused for every update until logout clears it.
     */
    private var cookStateImplMap: HashMap<String, ICookState> = HashMap()//用于记录iotId对应的CookState实现类
    /**
     * Registry filled in cellInited; a product key absent here is dropped by filtterDevice and
     * ignored by updataItemRunState.
     */
    private var cookStateMap: HashMap<String, Class<out ICookState>> = HashMap()//用于记录ProductKey对应运行状态规则类
    private var cookStateProxy: ICookState? = null
    /**
     * Maps a closed card's id to the title it showed when closed; updates whose title matches the
     * stored one are not shown.
     */
    private val hideDeviceIotid = mutableMapOf<String, String>()//缓存用户隐藏掉和关闭的设备的iotid

    /**
     * Guards hideView and showView so a repeated call does not restart the slide animation.
     */
    private var isShowing = true
    private val duration = 200L
    /**
     * Set by initData; refreshData does nothing until it is true.
     */
    private var hasInit = false
    /**
     * Assigned in cellInited and registered in postBindView, so binding before cellInited would
     * throw.
     */
    private lateinit var downStreamListener: IMobileDownstreamListener

    /**
     * Last known full property set per iotId; partial updates are merged into it so the cook-state
     * rules always see every property received so far.
     */
    internal val paramsMap = HashMap<String, JsonObject>()

    /**
     * Filled by ARouter injection in the init block; it stays uninitialized if no provider is
     * registered under this path.
     */
    @Autowired(name = "/smartcookbook/cookbookinfo")
    lateinit var cookBookProvider: ICookProvide

    init {
        LinearLayout.inflate(this.context, R.layout.view_cell_device_runinfo, this)
        // Inflates the layout into this view and sizes the cell to the full display width with
        // wrap-content height.
        this.layoutParams = LayoutParams(PhoneUtils.displayWidth(this.context) * 1, ViewGroup.LayoutParams.WRAP_CONTENT)
        mRvList = findViewById(R.id.rv_list)
        // Injection must follow the inflation here so cookBookProvider is ready by the time
        // postBindView runs.
        ARouter.getInstance().inject(this)
    }

    /**
     * Hides the whole cell when there are no cards; a null adapter counts as zero items, because
     * the elvis operator binds tighter than the comparison.
     */
    private fun checkViewVisiable() {
        this.visibility =
                if (mAdapter?.itemCount ?: 0 > 0) View.VISIBLE
                else View.GONE
    }

    /**
     * Keeps only devices whose product key has a registered cook-state class; for example, a list
     * of three devices with one unregistered key yields two.
     */
    private fun filtterDevice(list: List<DeviceInfoBean>): ArrayList<DeviceInfoBean> {
        val listTemp = ArrayList<DeviceInfoBean>()
        for (temp in list) {
            val productkey = temp.productKey
            val cookState = cookStateMap[productkey]
            if (cookState != null) {
                listTemp.add(temp)
            }
        }
        return listTemp
    }


    /**
     * Two-step query per device: status first, then properties only for devices that are not
     * offline. Each request's callbacks run independently, so devices can report in any order.
     */
    private fun getDevicesProperties(list: List<DeviceInfoBean>) {
        for (item in list) {
            val productkey = item.productKey;
            val iotId = item.iotId;
            DeviceInfoBusiness.getStatus(iotId, object : IoTCallback {
                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    Logger.t(TAG).json(response?.data.toString())
                    response?.let {
                        // A response that is not a JSON object, or has no status field, is treated
                        // as offline and gets no property query.
                        val status = (JsonParser().parse(it.data.toString()) as? JsonObject)?.get("status")?.asInt
                                ?: StatusEnum.OFFLINE.value
                        if (status != StatusEnum.OFFLINE.value) {
                            DeviceInfoBusiness.getDevProp(iotId, object : IoTCallback {
                                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                                    val data = response?.data ?: return
                                    // Posts the merge to the UI thread, so paramsMap and the
                                    // adapter are only changed there, as the downstream handlers
                                    // also do.
                                    post {
                                        try {
                                            val params = JsonParser().parse(data.toString()).asJsonObject
                                            // New properties overwrite cached ones key by key, and
                                            // untouched keys keep their cached values.
                                            val jsonObj = mergeJsonObject(paramsMap[iotId] ?: JsonObject(), params)
                                            paramsMap[iotId] = jsonObj
                                            updataItemRunState(iotId, productkey, jsonObj)
                                        } catch (e: JsonSyntaxException) {
                                            Logger.t(TAG).e(e.message ?: "")
                                        }
                                    }
                                }

                                override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {
                                    Logger.t(TAG).d("获取设备属性失败$iotId: ${e?.toString()}")
                                }
                            })
                        }
                    }
                }

                override fun onFailure(request: IoTRequest?, e: java.lang.Exception?) {

                }
            })
        }
    }


    /**
     * Linear search of the adapter's cards by id; returns -1 when the adapter is missing or no
     * card matches.
     */
    private fun getFromAdapter(id: String): Int {
        mAdapter?.lists?.let {
            it.forEachIndexed { index, item ->
                if (item.id == id) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Opens a device's control screen. Five product keys have dedicated routes, and any other key
     * is sent to a generic template URL carrying iotId, productKey and deviceName.
     */
    private fun goToDevCtrlActivity(deviceName: String, productKey: String, iotId: String) {
        when (productKey) {
            "a1JJavuosYo" -> {
                DevX7RouterUtil.goToX7DevMainActivity(context!!, iotId, deviceName)
            }
            "a1wJ5yI6O37" -> {
                DevE5RouterUtil.goToE5ZDevMainActivity(context!!, iotId, deviceName)
            }
            "a1q40KxDOZm" -> {
                DevX6RouterUtil.goToX6DevMainActivity(context!!, iotId, deviceName)
            }
            "a1n3oZED0Y8" -> {
                DevX5RouterUtil.goToX5DevMainActivity(context!!, iotId, deviceName)
            }
            "a17JZbZVctc" -> {
                // This branch also reads the device's MAC code from shared preferences by iotId;
                // it is null when none was saved.
                val map = DevSharedPreferenceUtil.getMacHashMap()
                val macCode = map[iotId] as String?
                DevQ6RouterUtil.goToQ6DevMainActivity(context!!, iotId, deviceName, macCode)
            }
            else -> {
                val url =
                        "huofen://iot/template/device?iotId=${iotId}&productKey=${productKey}&deviceName=${deviceName}"
                RouterUtil.excuter(url)
            }
        }

    }

    /**
     * Copies top-level entries only; values stay JsonElements, so nested objects are replaced as a
     * whole rather than merged.
     */
    private fun jsonToMap(jsonObj: JsonObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        jsonObj.entrySet().forEach {
            map[it.key] = it.value
        }
        return map
    }

    //插入 json对象
    internal fun mergeJsonObject(jsonObj1: JsonObject, jsonObj2: JsonObject): JsonObject {
        // Later entries win: merging cache {"a":1,"b":2} with update {"b":5} yields {"a":1,"b":5}.
        // The result is rebuilt by serializing the map with Gson and parsing it back.
        val map = jsonToMap(jsonObj1)
        map.putAll(jsonToMap(jsonObj2))
        return JsonParser.parseString(Gson().toJson(map)).asJsonObject!!
    }

    /**
     * Diffs a fresh device list against the tracked one by iotId. For example, old [A,B] and fresh
     * [B,C] give freshAdd [C] and freshDel [A]. A's card is removed, only C is queried, and B
     * keeps its showRunState.
     */
    private fun updataDeviceData(list: List<DeviceInfoBean>) {
        val freshAdd = ArrayList<DeviceInfoBean>()//经过刷新，被添加的设备
        val freshDel = ArrayList<DeviceInfoBean>()//经过刷新，被删除的设备
        list.forEach { fresh ->
            var hasExist = false
            mDeviceInfoBeanList.forEach { exist ->
                if (exist.iotId == fresh.iotId) {
                    //沿用已有设备的运行状态显示
                    fresh.showRunState = exist?.showRunState
                    hasExist = true
                }
            }
            if (!hasExist) {
                freshAdd.add(fresh)
            }
        }
        mDeviceInfoBeanList.forEach { exist ->
            var hasExist = false
            list.forEach { fresh ->
                if (fresh.iotId == exist.iotId) {
                    hasExist = true
                }
            }
            if (!hasExist) {
                freshDel.add(exist)
            }
        }

        // Cards are looked up by iotId, so a removed device loses its card only if its card id
        // equals its iotId.
        freshDel.forEach {
            val iotId = it.iotId
            val index = getFromAdapter(iotId)
            if (index >= 0) {
                mAdapter?.removeItem(index)
                checkViewVisiable()
            }
        }
        mDeviceInfoBeanList = list
        // Existing devices are not re-queried; their cards keep updating through the downstream
        // properties channel.
        getDevicesProperties(freshAdd)//为新增的设备查询

    }

    /**
     * Synchronized on the cell. Decides a device's card from its merged properties: not cooking
     * removes the card, cooking adds or updates it, and unregistered keys or a missing state
     * object change nothing.
     */
    @Synchronized
    internal fun updataItemRunState(iotId: String, productKey: String, params: JsonObject) {
        // Filters out property messages from unregistered products, since the downstream listener
        // receives all devices.
        cookStateMap[productKey] ?: return
        var currentCookState = cookStateImplMap[iotId]
        if (currentCookState == null) {
            try {
                // A proxy that fails to construct is only logged; the update is dropped and
                // construction is tried again on the next update.
                currentCookState = CookStateProxy(iotId, productKey, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (currentCookState != null) {//如果找到了实现类 保存下来
                cookStateImplMap[iotId] = currentCookState
            }
        }
        if (currentCookState == null) {//如果没有找到对应的实现类 直接返回
            return
        }
        // When cooking stops, the card is removed and the hide entry is forgotten, so the next run
        // shows a card even if its title matches the one the user closed.
        val isCooking = currentCookState.isCooking(params)
        if (!isCooking) {
            val index = getFromAdapter(iotId)
            if (index >= 0) {
                mAdapter?.removeItem(index)
                checkViewVisiable()
            }
            hideDeviceIotid.remove(iotId) //从已删除的设备表中移除
            return //非运行中直接返回判断是否需要删除即可
        }

        // A null translation leaves any existing card as it was.
        val runState = currentCookState.transCookState(params) ?: return //根据当前参数转换工作状态

        val ignoreId = hideDeviceIotid.get(iotId)
        // A card the user closed stays hidden while the state keeps the same title; when the title
        // changes, the card comes back.
        if (runState.title == ignoreId) { //判断是否符合忽略条件
            return //放弃刷新
        }
        // Appends the device identifiers to the link that onJump opens when the card is tapped.
        runState.link += "?iotId=$iotId&productKey=$productKey"

        // The card is looked up by the state's own id, not by iotId.
        val index = getFromAdapter(runState.id)
        if (index >= 0) {
            //更新
            mAdapter?.updateItem(runState, index)
        } else {
            //创建
            mAdapter?.addData(runState)
            checkViewVisiable()
            try {
                // Scrolls to the newly added last card, index itemCount - 1; a failure is only
                // logged.
                mRvList.smoothScrollToPosition((mAdapter?.itemCount ?: 0) - 1)
            } catch (e: Exception) {
                Logger.t(TAG).e(e.message ?: "")
            }
        }
    }

    /**
     * Removes a card only when a cached cook state exists for the device and judges the status
     * offline; devices with no cached state are left alone.
     */
    private fun updateStatusItem(iotId: String, status: Int) {
        val state = cookStateImplMap.get(iotId)
        val index = getFromAdapter(iotId)
        if ((state?.isOffLine(status) ?: false) && index >= 0) { //如果设备离线的话不能再在负一屏继续工作
            mAdapter?.removeItem(index)
            checkViewVisiable()
        }
    }


    /**
     * One-time setup: subscribes to EventBus, attaches the gallery layout with a 5 dp divider, and
     * creates the adapter, the cook-state registry and the downstream listener.
     */
    override fun cellInited(cell: BaseCell?) {
        EventBus.getDefault().register(this)
        val layoutManage = GalleryLayoutManager(0)
        layoutManage.attach(mRvList)
        layoutManage.setItemTransformer(InnerTransformer())
        mRvList.itemAnimator = DefaultItemAnimator()
        val margin = SizeUtils.dp2px(5f)
        mRvList.addItemDecoration(DividerItemWidthDecoration(context, 0, margin, android.R.color.transparent))
        // Closing a card records its id and title in hideDeviceIotid before removing it, so later
        // updates with the same title stay hidden.
        itemListener = object : OnInfoItemClickListener {
            override fun onClose(infoDeviceMenu: DeviceMenuRunInfoEntity) {
                ToastHelper.toast("后台运行中")
                hideDeviceIotid[infoDeviceMenu.id] = infoDeviceMenu.title
                // Removal is posted to the list's queue rather than done inside the click
                // callback.
                mRvList.post {
                    mAdapter?.removeItem(infoDeviceMenu)
                    checkViewVisiable()
                }
            }

            override fun onJump(link: String) {
                RouterUtil.excuter(link)
            }
        }
        // The adapter starts empty; cards appear only through updataItemRunState.
        mAdapter = InnerAdapter(ArrayList<DeviceMenuRunInfoEntity>(), itemListener!!)
        mRvList.adapter = mAdapter
        //注册
        cookStateMap[DeviceInfoEnum.Q6BC.productKey] = Q6CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X6BC.productKey] = X6CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X7BC.productKey] = X7CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X5BCZ02.productKey] = X5BCZ02CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X50BCZ.productKey] = X5BCZ02CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X8BC01.productKey] = X8BC01CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.E70BC01.productKey] = E70BC01CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.E70BCZ01.productKey] = E70BCZ01CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X8GCZ01.productKey] = X8GCZ01CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.T70BC01.productKey] = T70BC01CookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.T70BCZ01.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.F59BC01.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.F59BCZ01.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X5BCZ03.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X5BC03.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.X5BW03.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.ET50BC.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.ET50BCZ.productKey] = CommonMenuCookStateImpl::class.java
        cookStateMap[DeviceInfoEnum.Q50BC01.productKey] = CommonMenuCookStateImpl::class.java


        // Accepts every topic and dispatches on it. Status, properties and unbind notifications
        // each end in a posted UI-thread update.
        downStreamListener = object : IMobileDownstreamListener {
            override fun shouldHandle(topic: String?): Boolean {
                return true
            }

            override fun onCommand(topic: String?, message: String?) {
                when (topic) {

                    AliyunChannelConst.Const.METHOD_STATUS -> {
                        post {
                            try {
                                Logger.t(TAG + "_STATUS").d("=获取下行状态数据=Topic =$topic ")
                                Logger.t(TAG + "_STATUS").json(message)
                                // Expects an iotId and a status object with an integer value; only
                                // JSON syntax errors are caught and logged.
                                val messageJson = JsonParser().parse(message).asJsonObject
                                val iotId = messageJson.get("iotId").asString
                                val status = messageJson.getAsJsonObject("status").get("value").asInt
                                updateStatusItem(iotId!!, status)
                            } catch (e: JsonSyntaxException) {
                                Logger.t(TAG + "_STATUS").d("状态下行数据错误status==$message")
                            }


                        }
                    }


                    AliyunChannelConst.Const.METHOD_PROPERTIES -> {
                        if (message == null) {
                            Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties为null")
                            return
                        }
                        Logger.t(TAG + "_PROPERTIES").d("=获取下行属性数据=Topic =$topic ")
                        Logger.t(TAG + "_PROPERTIES").json(message)
                        // Messages containing the fault-report text are logged and dropped before
                        // parsing.
                        if (message.contains("故障上报")) {
                            Logger.t(TAG + "_PROPERTIES").d("设备故障")
                            return
                        }
                        post {
                            try {
                                val messageJson = JsonParser().parse(message).asJsonObject
                                val iotId = messageJson.get("iotId").asString
                                val productKey = messageJson.get("productKey").asString
                                val items = messageJson.get("items").asJsonObject
                                // Merges the message's items into the cached property set so
                                // partial reports keep earlier values, then re-evaluates the card.
                                val cacheParams = paramsMap[iotId] ?: JsonObject()
                                val jsonObj = mergeJsonObject(cacheParams, items!!)
                                paramsMap[iotId] = jsonObj
                                updataItemRunState(iotId!!, productKey!!, jsonObj)
                            } catch (e: JsonSyntaxException) {
                                Logger.t(TAG + "_PROPERTIES").d("属性下行数据错误properties==$message")
                            }
                        }
                    }


                    AliyunChannelConst.Const.METHOD_NOTIFY -> {
                        // The notify message is parsed before posting, outside the try; only the
                        // field reads inside the post are guarded.
                        val messageJson = JsonParser().parse(message).asJsonObject
                        post {
                        try {
                            val action = messageJson.getAsJsonObject("value").get("operation").asString
                            // Only an Unbind operation removes the device's card, looked up by
                            // iotId; other operations are ignored.
                            if ("Unbind" == action) {
                                val iotId = messageJson.getAsJsonObject("value").get("iotId").asString
                                val index = getFromAdapter(iotId!!)
                                if (index >= 0) {

                                    mAdapter?.removeItem(index)
                                    checkViewVisiable()
                                }

                            }
                        } catch (e: Exception) {
                            Logger.t(TAG + "_NOTIFY").e("解析下行数据/_thing/event/notify失败，无法正确更新设备解绑状态")
                        }
                        }
                    }
                }
            }
        }
    }


    /**
     * Slides the cell down by 80 dp from its current offset over 200 ms.
     */
    fun hideView() {
        if (!isShowing) {
            return
        }
        isShowing = false
        val translationY = translationY;
        Log.d("FloatImageView  hide", "translationX=$translationX")
        val animator = ObjectAnimator.ofFloat(this, "translationY", translationY, SizeUtils.dp2px(80f).toFloat())
        animator.duration = duration
        animator.start()
        Log.d("FloatImageView  hide", "left=" + left + " ==right=" + right)

    }

    /**
     * When logged in, loads the device list, filters it and queries every device. When logged out,
     * it clears the cached state and empties the adapter. Both branches set hasInit.
     */
    fun initData() {
        if (LoginBusiness.isLogin()) {
            checkViewVisiable()
            // The list arrives in a callback, and post moves the assignment and queries to the UI
            // thread.
            SmartDeviceCellHelper.getInstance().getSimpleDeviceInfoBeanList {
                post {
                    mDeviceInfoBeanList = filtterDevice(it ?: ArrayList())
                    getDevicesProperties(mDeviceInfoBeanList)
                }
            }
        } else {
            // Clears closed-card entries and cached proxies so a later login starts fresh.
            hideDeviceIotid.clear()
            cookStateImplMap.clear()
            mDeviceInfoBeanList = ArrayList()
            //更新
            mAdapter?.setData(ArrayList())
            checkViewVisiable()
        }
        hasInit = true
    }

    /**
     * Runs on the main thread and resets the cell the same way as the logged-out branches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerLoginOut(event: LoginOutEvent) {
        hideDeviceIotid.clear()
        cookStateImplMap.clear()
        mDeviceInfoBeanList = ArrayList()
        //更新
        mAdapter?.setData(ArrayList())
        checkViewVisiable()
    }

    /**
     * Pairs with the EventBus registration in cellInited.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }


    /**
     * initData runs only after the cookbook initializes successfully. The downstream listener is
     * registered on every bind and removed in postUnBindView.
     */
    override fun postBindView(cell: BaseCell?) {
        // Skipped when injection found no provider, in which case initData is not called here.
        if (::cookBookProvider.isInitialized) {
            cookBookProvider.initCookBook(object : IInitCallBack {
                override fun onError() {
                    Logger.t(TAG).e("菜谱列表初始化失败")
                }

                override fun onSuccess() {
                    initData()
                }
            })
        }
        MobileChannel.getInstance().registerDownstreamListener(true, downStreamListener);
    }

    /**
     * Stops downstream updates while the cell is unbound; property changes during that time are
     * not cached.
     */
    override fun postUnBindView(cell: BaseCell?) {
        MobileChannel.getInstance().unRegisterDownstreamListener(downStreamListener);
    }

    /**
     * Reloads the device list after re-initializing the cookbook and applies it as a diff, keeping
     * existing cards and run states.
     */
    fun refreshData() {
        if (!hasInit) return
        if (LoginBusiness.isLogin()) {
            checkViewVisiable()
            cookBookProvider.initCookBook(object : IInitCallBack {
                override fun onError() {
                    Logger.t(TAG).e("菜谱列表初始化失败")
                }

                override fun onSuccess() {
                    SmartDeviceCellHelper.getInstance().getSimpleDeviceInfoBeanList {
                        post {
                            updataDeviceData(filtterDevice(it ?: ArrayList()))
                        }
                    }

                }
            })
        } else {
            hideDeviceIotid.clear()
            cookStateImplMap.clear()
            mDeviceInfoBeanList = ArrayList()
            //更新
            mAdapter?.setData(ArrayList())
            checkViewVisiable()
        }
    }


    /**
     * Slides the cell back from its current offset to zero over the same 200 ms.
     */
    fun showView() {
        if (isShowing) {
            return
        }
        isShowing = true
        val translationY = translationY
        Log.d("FloatImageView show", "translationY=$translationY==height"+height)
        val animator = ObjectAnimator.ofFloat(this, "translationY", translationY, 0f)
        animator.duration = duration
        animator.start()
    }


    /**
     * Every constructor passes straight to LinearLayout; the property initializers and the init
     * block then run for each one.
     */
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

}
