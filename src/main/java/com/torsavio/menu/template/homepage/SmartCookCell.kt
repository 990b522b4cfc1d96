/*
 * A Tangram home-page cell that shows a horizontal list of recipes. `cellInited` looks up the
 * views and wires the adapter and click handlers. `postBindView` then shows the cached
 * `HomePageSmartCookBean` on the first bind only, requests fresh data and refreshes the
 * device-type list. Each successful response is cached under "home_menu_template" and then
 * displayed; a failure hides the whole container. `cellInited` must run before any bind, because
 * `showMenuData` uses the lateinit container view.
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
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookSelectDevEntity
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.service.ICookBookSelectDevService
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.template.homepage.bean.HomePageSmartCookBean
import com.torsavio.menu.template.homepage.bean.SmartCookTableEntry
import com.torsavio.menu.template.homepage.view.SmartCookRVAdapter
import com.torsavio.menu.utils.CookBookDetailJumpUtil
import com.torsavio.menu.utils.GsonUtils
import com.renlano.huofen.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.umeng.analytics.MobclickAgent

class SmartCookCell : LinearLayout, ITangramViewLifeCycle {

    private val TAG: String = SmartCookCell::class.java.simpleName
    private lateinit var mMore_tv: TextView
    private var mAdapter: SmartCookRVAdapter? = null
    /**
     * Holds the last non-null recipe list received, so a response whose data has a null `dataList`
     * keeps showing the previous entries.
     */
    private var mSmartCookTableEntryList: List<SmartCookTableEntry> = ArrayList()
    private lateinit var mSmartCookRv: RecyclerView
    /**
     * Set to false after the first bind, so later binds of the same view skip the cache and rely
     * on the network response alone.
     */
    private var isFirstRequest: Boolean = true
    private lateinit var mSmart_cook_cell_ll: LinearLayout

    /**
     * Each constructor inflates the layout into this view, so the child ids exist when
     * `cellInited` calls `findViewById`.
     */
    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(getContext(), R.layout.homepage_smart_cook_view_origin, this)
        isFirstRequest = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.homepage_smart_cook_view_origin, this)
        isFirstRequest = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LinearLayout.inflate(getContext(), R.layout.homepage_smart_cook_view_origin, this)
        isFirstRequest = true
    }

    /**
     * 请求智能烹饪列表
     */
    private fun findMenuColumnNewTop() {
        val requestBean = HomePageSmartCookRequestBean()
        // When the user is logged out, both the user id and the device MAC list are sent as empty
        // strings rather than null.
        requestBean.userId = if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getUserId() else ""
        requestBean.deviceMacList =
            if (UserLocalDataUtil.isLogin()) DevSharedPreferenceUtil.getMacString() else ""
        // Page 1 with a page size of 4 asks for at most the first four recipes.
        requestBean.page = 1
        requestBean.pageSize = 4
        requestBean.codeId = 7 //该模板id
        SmartCookCellHelper.getInstance().findMenuColumnNewTop(requestBean,
            object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String?) {
                    val type =
                        object : TypeToken<HomePageSmartCookBean>() {

                        }.type
                    val homePageSmartCookBean: HomePageSmartCookBean =
                        GsonUtils.fromJson<HomePageSmartCookBean>(result, type)
                    // Caching before display means the next new instance of this cell can show
                    // this result on its first bind, before its own request returns.
                    CacheUtils.APP.put("home_menu_template",homePageSmartCookBean)
                    showMenuData(homePageSmartCookBean)

                }

                override fun onFault(error: String?) {
                    // Only the container is hidden; the adapter keeps its current list, so a later
                    // successful bind can show it again.
                    mSmart_cook_cell_ll.visibility = View.GONE
                }
            })
    }

    /**
     * 跳转到菜谱详情页
     */
    private fun goToSmartCookDetailPage(menu: SmartCookTableEntry) {
        CookBookDetailJumpUtil.jumpCookBookDetail(menu.menuId, context)
        // The menu id is turned into a string by concatenating it with an empty string, because
        // the event map only takes strings.
        var hashMap = HashMap<String, String>()

        hashMap.put("fromId", "1")
        hashMap.put("menuId", "" + menu.menuId)
        hashMap.put("menuName", menu.title)
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", hashMap)

    }

    /**
     * 跳转到菜谱首页
     */
    private fun goToSmartCookHomePage() {
        RouterUtil.excuter("huofen://menu/main", context)
    }

    /**
     * 埋点点击量
     * */
    private fun mobclickforsmartcook() {
        // Every user-related field falls back to "false" or an empty string when the user is
        // logged out, so the map always carries the same keys.
        val userinfo = HashMap<String, String>()
        val currentTimeMillis = System.currentTimeMillis()
        userinfo.put("time", currentTimeMillis.toString())
        userinfo.put("isLogin", if (UserLocalDataUtil.isLogin()) "true" else "false")
        userinfo.put("userid", if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getUserId() else "")
        userinfo.put(
            "devmac",
            if (UserLocalDataUtil.isLogin()) UserLocalDataUtil.getDevMac(context) else ""
        )
        val location: String = LocationUtils.getInstance().getLocations(context)
        userinfo.put("location", location)
        MobclickAgent.onEvent(context, "SmartCook_Click", userinfo)
    }

    private fun showMenuData(homePageSmartCookBean: HomePageSmartCookBean?) {
        // Example: data present but `dataList` null keeps the old list and shows the cell; a null
        // bean or null data hides the cell, but the old list is still passed to the adapter below.
        if (homePageSmartCookBean != null && homePageSmartCookBean.data != null) {
            val dataList = homePageSmartCookBean.data?.dataList
            if (dataList != null) {
                mSmartCookTableEntryList = dataList
            }
            mSmart_cook_cell_ll.visibility = View.VISIBLE
        } else {
            mSmart_cook_cell_ll.visibility = View.GONE
        }
        // `mAdapter` is null until `cellInited` runs, so a call before then updates only the
        // stored list.
        mAdapter?.setData(mSmartCookTableEntryList)
    }

    override fun cellInited(cell: BaseCell?) {
        mSmart_cook_cell_ll = findViewById(R.id.smart_cook_cell_ll)
        mMore_tv = findViewById(R.id.tv_more)
        // `setCompoundDrawables` draws using the drawable's own bounds, so they are set here to a
        // 15 dp square first.
        val drawable = ContextCompat.getDrawable(context, R.drawable.icon_more_s)!!
        drawable.setBounds(0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
        mMore_tv.setCompoundDrawables(null, null, drawable, null)
        mSmartCookRv = findViewById(R.id.smart_cook_rv)
        mAdapter = SmartCookRVAdapter(mSmartCookTableEntryList)
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager.isAutoMeasureEnabled = true
        mSmartCookRv.layoutManager = layoutManager
        mSmartCookRv.adapter = mAdapter
        // The `!!` throws if the adapter ever passes a null entry; the position argument is not
        // used.
        mAdapter?.setItemClickListener { entry, position ->
            goToSmartCookDetailPage(entry!!)
        }
        mMore_tv.setOnClickListener {
            goToSmartCookHomePage()
            MarsBuriedUtil.getInstance()
                .onEventObjectWithUser(context, "HOME_SMARTCOOK_MORE_CLICK")
        }
    }

    override fun postBindView(cell: BaseCell?) {
        if (isFirstRequest) {
            // The cache may hold nothing yet; a null result makes `showMenuData` hide the cell
            // until the request below succeeds.
            showMenuData(CacheUtils.APP.get("home_menu_template", HomePageSmartCookBean::class.java))

            isFirstRequest = false
        }
        // Both calls run on every bind, so each re-bind sends a new recipe request and a new
        // device-type request.
        findMenuColumnNewTop()

        getDevTypeList()

    }


    fun getDevTypeList() {
        ServiceManager.createCookBook(ICookBookSelectDevService::class.java)
            .getDevTypeList()
            .subscribe(object : CookBookSimpleObserver<ArrayList<CookBookSelectDevEntity>>() {
                override fun onResponse(entries: ArrayList<CookBookSelectDevEntity>) {
                    // Replaces the shared list held by the `SelectDevHelper` singleton, so any
                    // code reading it sees the newest response.
                    SelectDevHelper.get().mDataList = entries
                }
            })
    }

    /**
     * Unbinding leaves the views, the adapter and the stored list as they are.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }

}
