/*
 * Shows a horizontal strip of device-specific recipes as a Tangram cell and hides the whole strip
 * when there is nothing to show. Each constructor inflates the layout. cellInited looks up the
 * views, sets up the RecyclerView with an empty adapter and wires the "more" click. postBindView
 * reads the cell's user params into fields and then requests recipes. The response handler calls
 * setData, which hands the list and the current iotId to CookBookForDevAdapter2. cellInited must
 * run before postBindView, because the request callbacks and setData use its lateinit views.
 */
package com.torsavio.menu.dev

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.event.ChangeFromDeviceEvent
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.LocationUtils
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R
import com.torsavio.menu.collection.view.CookbookListItemBlackView
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.UserCookMenuListEntity
import com.torsavio.menu.data.service.ICookbookCategoryService
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class DevSmartCookBlackCell : LinearLayout, ITangramViewLifeCycle {
    private lateinit var mSmartCookRv: RecyclerView
    private lateinit var mMore_ll: LinearLayout
    private lateinit var mSmart_cook_cell_ll: LinearLayout
    private lateinit var mTitle_tv: TextView
    private val TAG = "DevSmartDeviceCell"
    private var wrapper: EventHandlerWrapper? = null
    /**
     * Device type sent with the recipe query. A later bind whose productType is blank or "null"
     * keeps the value from an earlier bind.
     */
    private var defaultDeviceType = ""
    private var deviceMacList = "";
    private var iotId = "";
    private var productKey = "";
    private var busSupport: BusSupport? = null
    private var mAdapter: CookBookForDevAdapter2? = null
    private var mMenuEntityList: ArrayList<MenuEntity> = ArrayList();
    /**
     * Keys are put only for non-empty values and the map is never cleared, so a key from an
     * earlier bind survives a later bind that lacks it.
     */
    private var paramMap: HashMap<String, String> = HashMap<String, String>();

    /**
     * Every constructor inflates the same layout with this view as root. Child views are looked up
     * later in cellInited, not here.
     */
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(context, R.layout.homepage_smart_cook_view_black, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.homepage_smart_cook_view_black, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LinearLayout.inflate(context, R.layout.homepage_smart_cook_view_black, this)
    }

    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            // busSupport stays null when cell or its serviceManager is null, and then
            // postUnBindView does nothing.
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
        }

        mSmart_cook_cell_ll = this.findViewById(R.id.smart_cook_cell_ll)
        mTitle_tv = this.findViewById(R.id.tv_title)
        mTitle_tv.text = "设备专属菜谱"
        mMore_ll = this.findViewById(R.id.ll_more)

        mSmartCookRv = this.findViewById(R.id.smart_cook_rv)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        mSmartCookRv.layoutManager = layoutManager
        //item 间距设置
        val dividerItemDecoration =
            DividerItemWidthDecoration(context, RecyclerView.HORIZONTAL, SizeUtils.dp2px(12f), R.color.transparent)
        mSmartCookRv.addItemDecoration(dividerItemDecoration)
        // The adapter starts with no items, an empty iotId, no collect listener and the collect
        // control hidden. setData supplies the iotId and the items later.
        mAdapter = CookBookForDevAdapter2(context, "", ArrayList(), null, false)
        mSmartCookRv.adapter = mAdapter
        // The click posts the device event and routes before recording the click event with an
        // empty attribute map.
        mMore_ll.setOnClickListener {
            goToSmartCookHomePage()
            MarsBuriedUtil.getInstance().onEventObjectWithUser(
                "SMART_CONTROL_MENU_MORE_CLICK", HashMap<String, String>()
            )
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // A missing param becomes "". A param whose string form is "null" gives the text
            // "null", which the branch below treats like an empty value.
            val productType = cell.getUserParam("productType")?.toString() ?: ""
            val iotId = cell.getUserParam("iotId")?.toString() ?: ""
            // iotId and productKey are stored on every bind, even when empty. The checks in the
            // first branch can only set them to these same values again.
            this.iotId = iotId
            val productKey = cell.getUserParam("productKey")?.toString() ?: ""
            this.productKey = productKey
            val deviceMacList = cell.getUserParam("deviceMacList")?.toString() ?: ""
            // In this branch defaultDeviceType and deviceMacList are only overwritten when the raw
            // param is non-null and not "" (and, for productType, not the text "null"). Otherwise
            // they keep their values from an earlier bind.
            if (productType == "null" || productType == "") {
                if(cell.getUserParam("productType") != null && ""!= cell.getUserParam("productType") && "null" != cell.getUserParam("productType").toString()){
                    defaultDeviceType = cell.getUserParam("productType").toString()
                }
                if(cell.getUserParam("deviceMacList") != null && ""!= cell.getUserParam("deviceMacList")){
                    this.deviceMacList = cell.getUserParam("deviceMacList").toString()
                }
                val iotId = cell.getUserParam("iotId")?.toString()
                if (iotId != null && !TextUtils.isEmpty(iotId)) {
                    this.iotId = iotId
                }
                val productKey = cell.getUserParam("productKey")?.toString()
                if (productKey != null && !TextUtils.isEmpty(productKey)) {
                    this.productKey = productKey
                }
            } else {
                // Any other productType replaces both fields, even when deviceMacList is empty.
                // For example, productType "A" with no mac list sets defaultDeviceType "A" and
                // deviceMacList "".
                defaultDeviceType = productType
                this.deviceMacList = deviceMacList
            }

            // This check uses the local iotId from this bind, not the field.
            if (!TextUtils.isEmpty(iotId)) {
                paramMap.put("iotId", iotId)
            }

            if (!TextUtils.isEmpty(productKey)) {
                paramMap.put("productKey", productKey)
            }

            // The key is guarded by the raw productType being neither empty nor "null", but the
            // stored value is defaultDeviceType, which may come from an earlier bind.
            if (productType != "null" && !TextUtils.isEmpty(productType)) {
                paramMap.put("deviceType", defaultDeviceType)
            }

        }
        // Runs on every bind, even when cell is null. In that case the query uses whatever the
        // fields kept from earlier binds.
        findMenuColumnNewTop()
    }

    override fun postUnBindView(cell: BaseCell?) {
        busSupport?.let {
            wrapper?.let { handler -> it.unregister(handler) }
        }
    }

    /**
     * Builds the query from 8, defaultDeviceType and deviceMacList, so every bind starts a new
     * request. The adapter holds the data of whichever response arrives last.
     */
    private fun findMenuColumnNewTop() {
        val param =
            CookBookQueryMapHelper.getDevUserPageParam(8, defaultDeviceType, deviceMacList)
        ServiceManager.createCookBook(ICookbookCategoryService::class.java)
            .requestUserCook(param).compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<UserCookMenuListEntity?>() {
                // On failure only the container is hidden. The adapter keeps the list it already
                // had.
                public override fun onError(e: Throwable) {
                    super.onError(e)
                    mSmart_cook_cell_ll.setVisibility(GONE)
                }

                public override fun onResponse(entity: UserCookMenuListEntity?) {
                    // A null entity or a null dataList becomes an empty list. The container is
                    // then hidden, and setData still clears the adapter.
                    mMenuEntityList = entity?.dataList ?: ArrayList()
                    if (mMenuEntityList.isEmpty()
                    ) {
                        mSmart_cook_cell_ll.setVisibility(GONE)
                    } else {
                        mSmart_cook_cell_ll.setVisibility(VISIBLE)
                    }
                    setData(mMenuEntityList)
                }
            })
    }

    private fun goToSmartCookHomePage() {
        // The event is posted before routing, so subscribers get the iotId that was stored by the
        // latest bind.
        EventBus.getDefault().post(ChangeFromDeviceEvent(iotId))
        RouterUtil.excuter("huofen://page/main?tab=1")
    }

    private fun mobclickforsmartcook() {
        val map: MutableMap<String, String> = HashMap()
        map["time"] = System.currentTimeMillis().toString() + ""
        map["isLogin"] = if (UserLocalDataUtil.isLogin()) "true" else "false"
        map["userid"] = if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getUserId() else ""
        map["devmac"] = if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getDevMac(context) else ""
        map["location"] = LocationUtils.getInstance().getLocations(context)
        MobclickAgent.onEvent(context, "SmartCook_Click", map)
    }

    /**
     * The parameter shadows the field of the same name. mFromIotId is set before the new data so
     * that convert sees the current iotId. The adapter is then assigned to the RecyclerView again.
     */
    fun setData(mMenuEntityList: ArrayList<MenuEntity>) {
        mAdapter?.mFromIotId = iotId
        mAdapter?.setNewData(mMenuEntityList)
        mSmartCookRv.adapter = mAdapter
    }

    /**
     * Binds each MenuEntity into a CookbookListItemBlackView. The list item layout is the same for
     * both constructors.
     */
    class CookBookForDevAdapter2 : BaseQuickAdapter<MenuEntity, BaseViewHolder> {
        var mFromIotId: String = ""
        var mContext: Context? = null
        var mIsCollectShow: Boolean = false
        var mCollectListener: CookbookListItemBlackView.OnCollectListener? = null

        /**
         * This constructor leaves mContext null and mFromIotId empty. convert passes mContext to
         * PhoneUtils.displayWidth for sizing.
         */
        constructor() : super(R.layout.view_cookbook_quick_listitem_black) {}
        constructor(
            mContext: Context?,
            fromIotId: String,
            data: List<MenuEntity>,
            mCollectListener: CookbookListItemBlackView.OnCollectListener?,
            mIsCollectShow: Boolean
        ) : super(R.layout.view_cookbook_quick_listitem_black, data) {
            this.mContext = mContext
            this.mFromIotId = fromIotId
            this.mCollectListener = mCollectListener
            this.mIsCollectShow = mIsCollectShow
        }

        /**
         * Null items are skipped and their row keeps whatever it showed before.
         */
        public override fun convert(helper: BaseViewHolder, item: MenuEntity?) {
            if (item != null) {
                val linearLayout = helper.getView<LinearLayout>(R.id.ll_layout)
                // Each item is half of the display width minus 53dp, and it is 40dp taller than it
                // is wide. For example, a 1080px display at density 3 gives (1080 − 159) / 2 =
                // 460px wide (integer division) and 460 + 120 = 580px high.
                val width = (PhoneUtils.displayWidth(mContext) - SizeUtils.dp2px(53f)) / 2
                val height = SizeUtils.dp2px((12 + 28).toFloat())
                val layoutParams = LinearLayout.LayoutParams(width, width + height)
                linearLayout.layoutParams = layoutParams
                val itemView = helper.getView<CookbookListItemBlackView>(R.id.view_item)
                // The collect listener is attached before setDevData, so the item has it by the
                // time its data is set.
                if (itemView != null) {
                    itemView.mOnCollectListener = this.mCollectListener
                }
                helper.getView<CookbookListItemBlackView>(R.id.view_item)
                    ?.setDevData(item, mFromIotId, "8")
                helper.getView<CookbookListItemBlackView>(R.id.view_item)
                    ?.setIsCollectShow(mIsCollectShow)
            }
        }
    }

}
