/*
 * A Tangram cell that fetches a list of menu entries for the current device and shows it as a
 * horizontal row, hiding its container when the request fails or returns nothing. The framework
 * must call cellInited first, because it looks up the views and applies padding, and postBindView
 * second, because it reads the device fields and starts the request. The request's callback stores
 * the list and hands it to setData, which swaps in a new adapter. The shared paramMap carries
 * iotId, productKey and deviceType into every item view, and the "more" link posts an event with
 * the same iotId before routing.
 */
package com.torsavio.menu.dev

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.TypeReference
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.event.ChangeFromDeviceEvent
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.LocationUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.HxrQuickAdapterEx
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.UserCookMenuListEntity
import com.torsavio.menu.data.service.ICookbookCategoryService
import com.torsavio.menu.view.FoodRankingListItemView
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus

class DevSmartCookCell : LinearLayout, ITangramViewLifeCycle {


    /**
     * Each constructor inflates the same layout into this view; the children are looked up only
     * later, in cellInited.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.homepage_smart_cook_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.homepage_smart_cook_view, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.homepage_smart_cook_view, this)
    }

    private val TAG = "DevSmartDeviceCell"

    /**
     * These are assigned in cellInited, so reaching any of them before that call, such as a
     * network callback arriving early, throws UninitializedPropertyAccessException.
     */
    private lateinit var mSmart_cook_cell_ll: LinearLayout
    private lateinit var mTitle_tv: TextView
    private lateinit var mMore_tv: TextView
    private lateinit var mSmartCookRv: RecyclerView

    /**
     * Both stay empty until postBindView fills them, and are passed into the request built in
     * findMenuColumnNewTop.
     */
    private var defaultDeviceType: String = ""
    private var deviceMacList: String = ""
    private var iotId: String = ""
    private var productKey: String = ""
    private var mAdapter: HxrQuickAdapterEx<MenuEntity, FoodRankingListItemView>? = null

    /**
     * The event carries whatever iotId postBindView last stored, which is an empty string if no
     * source supplied one.
     */
    private fun goToSmartCookHomePage() {
        EventBus.getDefault().post(ChangeFromDeviceEvent(iotId))
        RouterUtil.excuter("huofen://page/main?tab=1")
    }


    /**
     * Each response replaces this list outright; the first adapter is built around the initial
     * empty list.
     */
    private var mMenuEntityList: ArrayList<MenuEntity> = ArrayList()
    /**
     * One map is shared by reference with every item view through setParam, and entries are only
     * added or overwritten, never removed, so keys from an earlier binding remain.
     */
    var paramMap: HashMap<String, String> = HashMap()

    override fun postUnBindView(cell: BaseCell?) {

    }

    /**
     * Builds the query from the literal 8 plus the current device type and MAC list, and runs it
     * through the cook_io_main scheduler pair, so both callbacks touch views on the main thread.
     */
    private fun findMenuColumnNewTop() {
        val paramMap: HashMap<String, Any> = CookBookQueryMapHelper.getDevUserPageParam(8, defaultDeviceType, deviceMacList)
        ServiceManager.createCookBook(ICookbookCategoryService::class.java).requestUserCook(paramMap)
                .compose(RxSchedulers.cook_io_main()).subscribe(object : CookBookSimpleObserver<UserCookMenuListEntity>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On failure only the container is hidden; the list and adapter keep their
                        // previous content.
                        mSmart_cook_cell_ll.visibility = View.GONE

                    }

                    override fun onResponse(entity: UserCookMenuListEntity?) {
                        // A null entity or null dataList both become an empty list, which hides
                        // the container, but setData still runs so the row is emptied too.
                        mMenuEntityList = entity?.dataList ?: ArrayList()
                        if (mMenuEntityList.isEmpty()) {
                            mSmart_cook_cell_ll.visibility = View.GONE
                        } else {
                            mSmart_cook_cell_ll.visibility = View.VISIBLE
                        }
                        setData(mMenuEntityList)
                    }
                })
    }

    private fun mobclickforsmartcook() {
        val map: MutableMap<String, String> = HashMap()
        map["time"] = System.currentTimeMillis().toString()
        //是否登录
        map["isLogin"] = if (UserLocalDataUtil.isLogin()) "true" else "false"
        //用户id
        val userid: String = if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getUserId() else ""
        map["userid"] = userid
        //设备mac
        val devmac: String = if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getDevMac(context) else ""
        map["devmac"] = devmac
        //用户定位
        val location: String = LocationUtils.getInstance().getLocations(context)
        map["location"] = location
        MobclickAgent.onEvent(context, "SmartCook_Click", map)
    }

    override fun cellInited(cell: BaseCell?) {

        val margin = cell?.style?.extras?.get("margin")
        val jsonData = cell?.extras?.getJSONObject("params")
        // The itemStyle margin from params is used only when the cell style has no margin entry of
        // its own.
        if (null == margin) {
            val itemStyle = jsonData?.getJSONObject("itemStyle")
            if (itemStyle != null) {
                // itemStyle margin order: top, right, bottom, left
                var marginArray: ArrayList<Int> =
                    itemStyle.getObject("margin", object : TypeReference<ArrayList<Int>>() {}) ?: ArrayList()
                // Exactly four values are required. For example, [8, 12, 8, 12] in dp gives left
                // 12, top 8, right 12 and bottom 8 after dp2px, because setPadding takes left,
                // top, right, bottom.
                if (!marginArray.isEmpty() && marginArray.size == 4) {
                    val padding = ArrayList<Int>()
                    padding.add(SizeUtils.dp2px(marginArray[0].toFloat()))
                    padding.add(SizeUtils.dp2px(marginArray[1].toFloat()))
                    padding.add(SizeUtils.dp2px(marginArray[2].toFloat()))
                    padding.add(SizeUtils.dp2px(marginArray[3].toFloat()))
                    setPadding(padding[3], padding[0], padding[1], padding[2])
                }
            }
        }

        mSmart_cook_cell_ll = findViewById(R.id.smart_cook_cell_ll)
        mTitle_tv = findViewById(R.id.tv_title)
        mTitle_tv.text = App.getString(R.string.smart_cook_we_all_use)
        mMore_tv = findViewById(R.id.tv_more)
        mSmartCookRv = findViewById(R.id.smart_cook_rv)
        // Items scroll horizontally, with a transparent 10dp divider between neighbours.
        mSmartCookRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val dividerItemWidthDecoration = DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(10f), R.color.transparent)
        mSmartCookRv.addItemDecoration(dividerItemWidthDecoration)
        // This first adapter passes true as the third setData argument and reapplies the radius on
        // every bind. The adapter built later in setData passes false and does not reapply it.
        mAdapter = object : HxrQuickAdapterEx<MenuEntity, FoodRankingListItemView>(mMenuEntityList) {
            override fun createItemView(): FoodRankingListItemView {
                val itemView = FoodRankingListItemView(context)
                itemView.setRadius(SizeUtils.dp2px(10f))
                return itemView
            }

            override fun populateData(itemView: View, itemData: MenuEntity, position: Int) {
                val foodRankingListItemView: FoodRankingListItemView = itemView as FoodRankingListItemView
                foodRankingListItemView.setData(itemData, position, true)
                foodRankingListItemView.setParam(paramMap)
                foodRankingListItemView.setRadius(SizeUtils.dp2px(10f))
            }

        }
        mSmartCookRv.adapter = mAdapter
        // The click triggers the route and the tracking event, but the tracking map is always
        // empty.
        mMore_tv.setOnClickListener {
            goToSmartCookHomePage()
            MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_MENU_MORE_CLICK", HashMap<String, String>())
        }
    }

    override fun postBindView(cell: BaseCell?) {
        var deviceType = ""
        if (cell != null) {
            // The service is looked up by the HashMap class. If no such service is registered, the
            // cast yields null and every value below falls back to an empty string.
            val serviceValue = (cell.serviceManager?.getService(HashMap::class.java) as HashMap<*, *>?)
            deviceType = serviceValue?.get("productType")?.toString() ?: ""
            iotId = serviceValue?.get("iotId")?.toString() ?: ""
            productKey = serviceValue?.get("productKey")?.toString() ?: ""
            val listId = serviceValue?.get("deviceMacList")?.toString() ?: ""
            // The literal text "null" is treated as absent, the same as an empty string. Only then
            // are the cell's user params consulted.
            if ("null" != deviceType && "" != deviceType) {
                defaultDeviceType = deviceType
                deviceMacList = listId
            } else {
                // A missing or empty user param leaves the previous field value as it was. iotId
                // and productKey, however, were already reset to "" above when the service lacked
                // them.
                if (cell.getUserParam("productType") == null || "" == cell.getUserParam("productType")) {

                } else defaultDeviceType = cell.getUserParam("productType").toString()
                if (cell.getUserParam("deviceMacList") == null || "" == cell.getUserParam("deviceMacList")) {

                } else deviceMacList = cell.getUserParam("deviceMacList").toString()
                val userIotId = cell.getUserParam("iotId")?.toString()
                if (!TextUtils.isEmpty(userIotId)) {
                    iotId = userIotId!!
                }
                val userProductKey = cell.getUserParam("productKey")?.toString()
                if (!TextUtils.isEmpty(userProductKey)) {
                    productKey = userProductKey!!
                }
            }
            // Only non-empty values are written, so an empty id leaves any earlier entry for that
            // key in paramMap.
            if (!TextUtils.isEmpty(iotId)) {
                paramMap["iotId"] = iotId
            }
            if (!TextUtils.isEmpty(productKey)) {
                paramMap["productKey"] = productKey
            }
            // The check uses the service-supplied type but writes defaultDeviceType. When the type
            // came only from user params, the key is not written; when the service gave "null",
            // the user-param type is written.
            if (!TextUtils.isEmpty(deviceType)) paramMap["deviceType"] = defaultDeviceType

        }
        // The request runs on every bind, even when cell is null, using whatever device fields
        // remain from earlier binds.
        findMenuColumnNewTop()
    }

    /**
     * The parameter shadows the field of the same name. Each call builds a brand-new adapter
     * around the given list instead of updating the existing one.
     */
    fun setData(mMenuEntityList: ArrayList<MenuEntity>) {

        mAdapter = object : HxrQuickAdapterEx<MenuEntity, FoodRankingListItemView>(mMenuEntityList) {
            override fun createItemView(): FoodRankingListItemView {
                val itemView = FoodRankingListItemView(context)
                itemView.setRadius(SizeUtils.dp2px(10f))
                return itemView
            }

            override fun populateData(itemView: View, itemData: MenuEntity, position: Int) {
                val foodRankingListItemView: FoodRankingListItemView = itemView as FoodRankingListItemView
                foodRankingListItemView.setData(itemData, position, false)
                // The shared paramMap is passed by reference, so later changes made in
                // postBindView show up in already-bound item views.
                foodRankingListItemView.setParam(paramMap)
            }

        }
        mSmartCookRv.adapter = mAdapter
    }
}
