/*
 * A home-page Tangram cell that shows a horizontal row of smart-cook recipe cards with a "more"
 * link. cellInited looks up the inflated views and attaches the adapter, so it must run before any
 * binding touches the lateinit views. On the first bind, postBindView shows the response cached
 * under "home_menu_template". Every bind then requests fresh data and the device type list. A
 * successful response is parsed, cached and passed to the adapter, while a failure hides the whole
 * container.
 */
package com.torsavio.menu.template.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.HomePageSmartCookRequestBean
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.LocationUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookSelectDevEntity
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.service.ICookBookSelectDevService
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.template.homepage.bean.HomePageSmartCookBean
import com.torsavio.menu.template.homepage.bean.HomePageSmartCookDetailBean
import com.torsavio.menu.template.homepage.bean.SmartCookTableEntry
import com.torsavio.menu.template.homepage.view.SmartCookRVNewAdapter
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.torsavio.menu.utils.GsonUtils
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.umeng.analytics.MobclickAgent
import com.google.gson.reflect.TypeToken

class SmartCookCellNew : LinearLayout, ITangramViewLifeCycle {

    private val TAG = SmartCookCellNew::class.java.simpleName
    private lateinit var mSmart_cook_cell_ll: LinearLayout
    private lateinit var mMore_tv: TextView
    private lateinit var mSmartCookRv: RecyclerView
    private var mAdapter: SmartCookRVNewAdapter? = null
    /**
     * Given to the adapter when it is created. It is replaced only when a response carries a
     * non-null list, so earlier entries stay when a later response has none.
     */
    private var mSmartCookTableEntryList: List<SmartCookTableEntry> = ArrayList<SmartCookTableEntry>()
    /**
     * Limits the cache read to the first bind of this view instance.
     */
    private var isFirstRequest = true

    /**
     * Each constructor only inflates the layout. The lateinit view fields stay unset until
     * cellInited runs.
     */
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(context, R.layout.homepage_smart_cook_view_new, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.homepage_smart_cook_view_new, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LinearLayout.inflate(context, R.layout.homepage_smart_cook_view_new, this)
    }

    /**
     * 请求数据
     */
    private fun findMenuColumnNewTop() {
        // A logged-out user sends an empty user id and an empty MAC list. Every request asks for
        // page 1 with 4 entries and codeId 7.
        val bean = HomePageSmartCookRequestBean().apply {
            userId = if (UserLocalDataUtil.isLogin()) {
                UserLocalDataUtil.getUserId()
            } else {
                ""
            }
            deviceMacList = if (UserLocalDataUtil.isLogin()) {
                DevSharedPreferenceUtil.getMacString()
            } else {
                ""
            }
            page = 1
            pageSize = 4
            codeId = 7
        }
        SmartCookCellHelper.getInstance().apply {
            findMenuColumnNewTop(
                bean,
                object : OnSuccessAndFaultListener {
                    override fun onSuccess(response: String?) {
                        val data: HomePageSmartCookBean =
                            GsonUtils.fromJson<HomePageSmartCookBean>(
                                response,
                                object : TypeToken<HomePageSmartCookBean>() {}.type
                            )
                        // The parsed bean is cached before it is shown, so a later first bind can
                        // display it before the network answers.
                        CacheUtils.APP.put("home_menu_template", data)
                        showMenuData(data)
                    }

                    override fun onFault(errorMsg: String?) {
                        // Only the container is hidden. mSmartCookTableEntryList and the adapter
                        // keep their previous entries.
                        mSmart_cook_cell_ll.visibility = GONE
                    }
                }
            )
        }
    }

    private fun goToSmartCookDetailPage(positionModel: SmartCookTableEntry) {
        // Navigation happens first, then the analytics event is sent with fromId "1" and the
        // entry's menuId and title.
        CookBookDetailJumpUtil.jumpCookBookDetail(positionModel.menuId, context)
        val param = hashMapOf<String, String>("fromId" to "1")
        param["menuId"] = positionModel.menuId.toString()
        param["menuName"] = positionModel.title
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_LIST_DETAIL_ENTER",param)
    }

    private fun goToSmartCookHomePage(){
        RouterUtil.excuter(
            "huofen://menu/main",
            context
        )
    }

    private fun mobclickforsmartcook(){
        val map: MutableMap<String, String> = HashMap()
        map["time"] = System.currentTimeMillis().toString()
        map["isLogin"] = if (UserLocalDataUtil.isLogin())"true" else "false"
        map["userid"] = if (UserLocalDataUtil.isLogin())UserLocalDataUtil.getUserId() else ""
        map["devmac"] = if (UserLocalDataUtil.isLogin())UserLocalDataUtil.getDevMac(context) else ""
        map["location"] = LocationUtils.getInstance().getLocations(context)
        MobclickAgent.onEvent(context, "SmartCook_Click", map)
    }

    private fun showMenuData(data: HomePageSmartCookBean?) {
        // Visibility depends only on the response and its inner data being non-null. For example,
        // data present with a null dataList still shows the container, and the adapter is handed
        // the previous list.
        if (data != null && data.getData() != null) {
            val bean: HomePageSmartCookDetailBean? = data.getData()
            if (bean != null) {
                val dataList: ArrayList<SmartCookTableEntry>? = bean.getDataList()
                if (dataList != null) {
                    mSmartCookTableEntryList = dataList
                }
            }
            mSmart_cook_cell_ll.visibility = VISIBLE
        } else {
            mSmart_cook_cell_ll.visibility = GONE
        }
        // The adapter is null until cellInited runs, so `?.` skips the update in that case.
        mAdapter?.setData(mSmartCookTableEntryList)
    }

    override fun cellInited(cell: BaseCell?) {
        mSmart_cook_cell_ll = findViewById(R.id.smart_cook_cell_ll)
        mMore_tv = findViewById(R.id.tv_more)

        // The `!!` throws if the drawable cannot be loaded. setCompoundDrawables draws with the
        // bounds exactly as set, so the explicit 15dp square is what sizes the icon.
        val moreDrawable = ContextCompat.getDrawable(context, R.drawable.icon_more_s)!!
        moreDrawable.setBounds(0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
        mMore_tv.setCompoundDrawables(null,null,moreDrawable,null)
        mSmartCookRv = findViewById(R.id.smart_cook_rv)
        mAdapter = SmartCookRVNewAdapter(mSmartCookTableEntryList)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )

        // Lets the horizontal list measure its height from its items.
        layoutManager.isAutoMeasureEnabled = true
        mSmartCookRv.layoutManager = layoutManager
        mSmartCookRv.adapter = mAdapter
        val itemDecoration = DividerItemWidthDecoration(
            context, 0,
            SizeUtils.dp2px(10f), R.color.transparent
        )
        // If cellInited runs again on the same RecyclerView, this check stops a second decoration
        // from being added, which would double the 10dp gap.
        if (mSmartCookRv.itemDecorationCount == 0) {
            mSmartCookRv.addItemDecoration(itemDecoration)
        }
        mAdapter?.setItemClickListener { entry, _ ->
            goToSmartCookDetailPage(entry!!)
        }
        mMore_tv.setOnClickListener {
            goToSmartCookHomePage()
            MarsBuriedUtil.getInstance().onEventObjectWithUser(context,"HOME_SMARTCOOK_MORE_CLICK")
        }
    }

    override fun postBindView(cell: BaseCell?) {
        // Cached data fills the cell at once on the first bind. Later binds rely only on the
        // network refresh below.
        if (isFirstRequest){
            val data = CacheUtils.APP.get(
                "home_menu_template",
                HomePageSmartCookBean::class.java
            )
            showMenuData(data)
            isFirstRequest = false
        }
        findMenuColumnNewTop()
        getDevTypeList()
    }

    override fun postUnBindView(cell: BaseCell?) {
    }

    /**
     * Overwrites the shared device list held by SelectDevHelper with each successful response. No
     * failure handling is added here beyond what CookBookSimpleObserver does.
     */
    fun getDevTypeList(){
        ServiceManager.createCookBook(ICookBookSelectDevService::class.java)
            .getDevTypeList()
            .subscribe(object :CookBookSimpleObserver<ArrayList<CookBookSelectDevEntity>>(){
                override fun onResponse(entries: ArrayList<CookBookSelectDevEntity>) {
                    SelectDevHelper.get().mDataList = entries
                }
            })
    }

}
