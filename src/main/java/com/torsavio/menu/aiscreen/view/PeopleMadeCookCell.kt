/*
 * Tangram cell view that lists the current user's cooked recipes and opens recipe screens through
 * the AI provider. cellInited must run first to obtain aiProvider. Until then, both navigation
 * paths do nothing. postBindView copies device parameters from the bound cell into private fields,
 * then calls requestUserCook, which sends those fields and shows at most ten results.
 * gotoMenuDetail first fetches the recipe detail and navigates only after a non-null response.
 * gotoMenuList passes the stored device fields straight to the provider.
 */
package com.torsavio.menu.aiscreen.view

import android.content.Context
import android.util.AttributeSet

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.device.IAiProvider
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.UserCookMenuListEntity
import com.torsavio.menu.data.service.ICookbookAIScreenService
import com.torsavio.menu.data.service.ICookbookDetailService
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PeopleMadeCookCell : PeopleMadeCookViewNew, ITangramViewLifeCycle {

    /**
     * Stays uninitialized until injection assigns it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * These fields are written by postBindView and read by the navigation methods and
     * requestUserCook. They start empty and keep their values across binds unless overwritten.
     */
    private var defaultDeviceType = ""
    private var deviceMacList = ""
    private var iotId: String = ""
    private var productKey: String = ""
    private var currentMenuId: String = ""

    /**
     * Null until cellInited runs. Every call site uses a safe call, so a null provider skips
     * navigation silently.
     */
    var aiProvider: IAiProvider? = null

    override fun cellInited(cell: BaseCell?) {
        aiProvider =
            ARouter.getInstance().build("/device/aiprovider").navigation() as IAiProvider
    }

    /**
     * userId is added only for a logged-in user. Navigation happens only after the detail request
     * succeeds with a non-null entity.
     */
    override fun gotoMenuDetail(menuId: String, intelligence: Boolean) {
        super.gotoMenuDetail(menuId, intelligence)
        val params: HashMap<String, Any> = HashMap()
        params["menuId"] = menuId
        if (UserLocalDataUtil.isLogin()) {
            params["userId"] = UserLocalDataUtil.getUserId()
        }
        ServiceManager.createCookBook(ICookbookDetailService::class.java)
            .requestCookbookDetail(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object : CookBookSimpleObserver<CookBookDetailMenuEntity>() {
                override fun onResponse(entity: CookBookDetailMenuEntity?) {
                    entity?.let {
                        aiProvider.also {
                            it?.navigationToAiMenuDetail(
                                context,
                                menuId,
                                iotId,
                                productKey,
                                intelligence
                            )
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        // This return code shows a fixed toast instead of the default error
                        // handling. Every other error, API or not, goes to super.onError.
                        if (e.returnCode == 9204) {
                            ToastHelper.toast("该菜谱已下架!")
                        } else {
                            super.onError(e)
                        }
                    } else {
                        super.onError(e)
                    }
                }
            })
    }

    override fun gotoMenuList() {
        super.gotoMenuList()
        aiProvider.also {
            it?.navigationToAiMenus(
                context, iotId, productKey, defaultDeviceType, deviceMacList
            )
        }
    }

    /**
     * Example: productType "X" with no deviceMacList gives defaultDeviceType "X" and deviceMacList
     * "". If productType is absent, empty or the text "null", defaultDeviceType keeps its earlier
     * value, and deviceMacList changes only when a non-empty deviceMacList param is present.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            val pt = it.getUserParam("productType")?.toString() ?: ""
            // iotId and productKey are overwritten on every non-null bind, becoming "" when the
            // param is absent. The later non-empty checks reassign the same values.
            iotId = it.getUserParam("iotId")?.toString() ?: ""
            productKey = it.getUserParam("productKey")?.toString() ?: ""
            val deviceMacListStr = it.getUserParam("deviceMacList")?.toString() ?: ""
            currentMenuId = it.getUserParam("currentMenuId")?.toString() ?: ""

            if (pt == "null" || pt == "") {
                if (it.getUserParam("productType") != null && "" != it.getUserParam("productType") && "null" != it.getUserParam("productType").toString()) {
                    defaultDeviceType = it.getUserParam("productType")!!.toString()
                }
                if (it.getUserParam("deviceMacList") != null && "" != it.getUserParam("deviceMacList")) {
                    deviceMacList = it.getUserParam("deviceMacList")!!.toString()
                }
                it.getUserParam("iotId")?.toString()?.let { iotIdStr ->
                    if (iotIdStr.isNotEmpty()) {
                        iotId = iotIdStr
                    }
                }

                it.getUserParam("productKey")?.toString()?.let { pKeyStr ->
                    if (pKeyStr.isNotEmpty()) {
                        productKey = pKeyStr
                    }
                }
            } else {
                defaultDeviceType = pt
                deviceMacList = deviceMacListStr
            }
        }

        // Runs on every bind, even with a null cell. In that case it sends whatever the fields
        // held from earlier binds.
        requestUserCook()
    }

    /**
     * Unbinding leaves every field and any pending request as they are.
     */
    override fun postUnBindView(cell: BaseCell?) {}

    /**
     * 获取我烹饪的菜谱
     */
    fun requestUserCook() {

        val params = HashMap<String, Any?>()
        params["page"] = 1
        // Asks for every record in one page. The result is capped to ten in onResponse.
        params["pageSize"] = Integer.MAX_VALUE
        // Unlike gotoMenuDetail, userId is sent whether or not the user is logged in.
        params["userId"] = UserLocalDataUtil.getUserId()
        params["deviceType"] = defaultDeviceType
        params["deviceMacList"] = deviceMacList

        ServiceManager.createCookBook(ICookbookAIScreenService::class.java)
            .requestUserCook(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object : CookBookSimpleObserver<UserCookMenuListEntity>() {
                override fun onResponse(entity: UserCookMenuListEntity?) {
                    // The elvis binds tighter than the comparison, so a null entity or list counts
                    // as size 0 and falls to the else branch with an empty list. Example: 25 items
                    // pass only the first 10 to setData.
                    if (entity?.dataList?.size ?: 0 > 10) {
                        val subList = entity?.dataList?.take(10)
                        // take returns a List, so the ten items are copied into an ArrayList
                        // before setData.
                        val limitList = subList?.let { ArrayList(it) }
                        setData(limitList ?: arrayListOf())
                    } else {
                        setData(entity?.dataList ?: arrayListOf())
                    }
                }

            })
    }
}
