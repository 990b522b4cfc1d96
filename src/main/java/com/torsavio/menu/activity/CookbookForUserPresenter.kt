/*
 * Loads the user's recipe list for one device and handles opening, collecting and uncollecting its
 * recipes. onCreate reads the device fields from the saved state, and onViewCreated injects the
 * login provider before the first request, so anything that reads the provider depends on that
 * order. Each request sends deviceType and deviceMacList to the model. The view then receives an
 * empty first list and the returned dataList. Collect and uncollect check login first; when the
 * user is not logged in, a successful login only triggers a quiet reload and the action itself is
 * not performed.
 */
package com.torsavio.menu.activity

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.UserCookMenuListEntity
import com.torsavio.menu.utils.CookBookDetailJumpUtil

class CookbookForUserPresenter : ViewPresenter<CookbookForUserContract.View, CookbookForUserContract.Model>,
        CookbookForUserContract.Presenter {
    /**
     * Filled by ARouter injection in onViewCreated; because it is lateinit, reading it before then
     * throws UninitializedPropertyAccessException.
     */
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider


    /**
     * The device fields start as empty strings and stay empty when onCreate gets no saved state;
     * they feed both the list request and the detail jump.
     */
    private var deviceType = ""
    private var deviceMacList = ""
    private var iotId: String = ""
    private var productKey: String = ""

    /**
     * showLoading is handed to the observer: true for the first load from onViewCreated, false for
     * refreshData.
     */
    private fun requestData(showLoading: Boolean) {
        model.requestUserCook(deviceType, deviceMacList)
            .subscribe(object : CookBookBizCommonObserver<UserCookMenuListEntity>(view, this, showLoading) {
                override fun onResponse(entity: UserCookMenuListEntity?) {
                    // The first list argument is always empty; a null entity or null dataList
                    // gives an empty second list, never null.
                    this@CookbookForUserPresenter.view.showUI(
                        arrayListOf<MenuEntity>(),
                        entity?.dataList ?: arrayListOf<MenuEntity>()
                    )
                }


                // requestFinish is called after the base onFinish, so the view learns the request
                // is over once the observer has done its own finishing.
                override fun onFinish() {
                    super.onFinish()
                    this@CookbookForUserPresenter.view.requestFinish()
                }
            })
    }


    /**
     * Opens the recipe detail with the current device identifiers, then logs two events built from
     * the same menu.
     */
    override fun startCookDetail(menu: MenuEntity) {
        val map = hashMapOf<String, String>()
        map["iotId"] = iotId
        map["productKey"] = productKey
        map["deviceType"] = deviceType
        CookBookDetailJumpUtil.jumpCookBookDetail(
            menu.menuId.toInt(),
            context,
            map
        )

        /*菜谱详情*/
        val params = hashMapOf<String, String>()
        params["fromId"] = "7"
        params["menuId"] = menu.menuId.toString()
        params["menuName"] = menu.title
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER", params)


        // The second event carries deviceType, so it records which device type led to the detail
        // page.
        val from = hashMapOf<String, String>()
        from["menuId"] = menu.menuId.toString()
        from["menuName"] = menu.title
        from["deviceType"] = deviceType
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMARTCOOK_LIST_DETAIL_ENTER_FROM_DEVICE", from)
    }


    /**
     * When not logged in, this collect is dropped; RESULT_OK from login only reloads the list, and
     * the user has to collect again. The context must be a FragmentActivity, or the cast throws.
     */
    override fun collect(id: Int) {
        if (!provider.isLogin()) {
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refreshData()
                }
            }
            return
        }
        // The presenter is cast to the base generic type CollectionHelper takes; the callback
        // tells the view the new collected state for this id.
        CollectionHelper.defaultCollectOnlyCopy(id, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
            override fun changeItem(collected: Boolean) {
                view.itemChanged(id, collected)
            }
        })
    }

    override fun unCollect(id: Int) {
        if (!provider.isLogin()) {
            provider.startLoginForResult(context as FragmentActivity) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    refreshData()
                }
            }
            return
        }
        // Uncollect passes only the context rather than view and presenter, but reports back
        // through the same itemChanged path.
        CollectionHelper.modifyCollectOnlyCopy(id, context, object : CollectionOutCallback {
            override fun changeItem(collected: Boolean) {
                view.itemChanged(id, collected)
            }
        })
    }

    /**
     * Only this constructor creates the model; the no-argument one leaves the model to the base
     * class.
     */
    constructor(view: CookbookForUserContract.View?) : super(view) {
        model = CookbookForUserModel()
    }

    constructor() : super()


    override fun onCreate(savedInstanceState: Bundle?, bundle: Bundle?) {
        super.onCreate(savedInstanceState, bundle)
        // Values come from savedInstanceState, not from the second bundle; a missing key falls
        // back to an empty string.
        savedInstanceState?.apply {
            deviceType = getString("deviceType", "")
            deviceMacList = getString("deviceMacList", "")
            iotId = getString("iotId", "")
            productKey = getString("productKey", "")

        }

    }

    override fun onViewCreated(data: Bundle?) {
        super.onViewCreated(data)

        // Injection must come before collect or unCollect, which both read provider.
        ARouter.getInstance().inject(this)

        view.showInitLoading()
        requestData(true)
    }

    /**
     * Reloads without the loading indicator, for example after a successful login.
     */
    override fun refreshData() {
        requestData(false)
    }

    override fun returnDeviceType(): String {
        return deviceType
    }
}
