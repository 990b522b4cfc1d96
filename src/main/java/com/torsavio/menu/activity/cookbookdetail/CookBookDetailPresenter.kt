/*
 * Drives a recipe detail screen. It loads one recipe by id and shows it, then works out which of
 * the user's bound devices can cook it and fetches the matching cook parameters, recommendations
 * and user posts. Loading runs as a chain: requestMenu fills cookbookInfo, requestDeviceInfo
 * builds the device list and sets finalType, and selectDeviceType hands that to showCookParams to
 * pick device or no-device parameters. Starting runs through startCook and startCookInDetail,
 * which filter the server parameters against bound devices, choose a dialog, and send the chosen
 * steps through the one-key-start service. Like, collect, basket and share actions read the cached
 * cookbookInfo, and most refresh it afterwards.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.zalbezo.library_thirdpart.share.channel.wechat.WXShare
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.bean.FeedItemEntity
import com.tortelin.mylibrary.bean.ResultListDTO
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.dev.CookBookInfoNew
import com.tortelin.mylibrary.dev.CookbookParamNew
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService
import com.tortelin.mylibrary.dev.OneKeyStartCallback
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.service.device.OnDeviceChangeListener
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.IntentDataUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.torsavio.menu.R
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookDetailDeviceEntity
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.dialog.CookbookDetailShareView
import com.torsavio.menu.dialog.SelectCookDeviceAndTimeDialog
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.dialog.StartCookInfoDialog
import com.torsavio.menu.event.ClearBasketEvent

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Presenter tied to the detail view and a CookBookDetailModel; every network call goes through the
 * model's observables, and results are pushed back to the view.
 */
class CookBookDetailPresenter : ViewPresenter<CookBookDetailContract.View, CookBookDetailContract.Model>, CookBookDetailContract.Presenter {

    /**
     * Filled by ARouter inject at the end of onCreate; reading any of these lateinit services
     * before then throws. onCreate reads login state from UserLocalDataUtil, not provider.
     */
    @Autowired(name = "/dev/onekeystart")
    lateinit var oneKeyStartModuleService: IOneKeyStartModuleService

    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider

    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Latest recipe returned by requestCookbookInfo. Each fetch replaces it and the basket methods
     * edit it in place; most actions do nothing while it is null.
     */
    var cookbookInfo: CookBookDetailMenuEntity? = null

    /**
     * Login state at the last check, compared in onResume to decide whether the recipe must be
     * reloaded.
     */
    private var lastLoginState = false

    var shareView: CookbookDetailShareView? = null

    /**
     * Recipe id from the "id" extra, or from "menuId" when that gives null; almost every request
     * is skipped while it is null.
     */
    var menuId: Int? = null

    /**
     * List last passed to selectDeviceType; the current device is its selected entry, or its first
     * entry when none is flagged.
     */
    var mSelectDeviceInfoBeanList: ArrayList<SelectDeviceInfoBean>? = null
    /**
     * Preferred device, taken from the extras or the cache in onCreate, else from the latest bound
     * integrated stove in requestDeviceInfo. Its iotId decides which list entry is marked selected
     * and, in checkDevice, limits starting to that one device.
     */
    var mSelectDeviceInfoBean: DeviceInfoBean? = null

    /**
     * Product model used for cook parameters; null or empty means the no-device parameters are
     * requested.
     */
    var finalType: String? = null
    /**
     * Lets the first onResume skip the login comparison, because onViewCreated already loads the
     * recipe.
     */
    private var isFirstRequrest = true

    /**
     * Set by the device listener and after a successful start; while true, startCookInDetail opens
     * the device page for runningDeviceIotId instead of starting again.
     */
    private var isRunning = false

    private var fromIotId: String? = null
    private var runningDeviceIotId: String? = null

    private var showDeviceInfos: ArrayList<CookDetailDeviceEntity>? = null

    /**
     * Both constructors install a new CookBookDetailModel, so model is ready before any request
     * method runs.
     */
    constructor() : super() {
        setModel(CookBookDetailModel())
    }

    constructor(view: CookBookDetailContract.View?) : super(view) {
        setModel(CookBookDetailModel())
    }

    /**
     * Runs on every resume. The first resume only clears the flag. A later one reloads the recipe
     * without a loading view when the login state has changed, so like and collect state follow
     * the new account. The user-cook list is fetched again on every resume either way.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (isFirstRequrest) {
            isFirstRequrest = false
        } else if (provider.isLogin != lastLoginState) {
            //登录状态改变的话，刷新一下
            lastLoginState = provider.isLogin
            requestMenu(false)
        }
        requestUserCook()
    }

    /**
     * Fetches the recipe again but only pushes its id, like flag and like count to the view;
     * withAnim is passed through so a new like can animate.
     */
    override fun refreshLike(withAnim: Boolean) {
        menuId?.let {
            model.requestCookbookInfo(it).subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this) {
                override fun onResponse(result: CookBookDetailMenuEntity?) {
                    if (result == null) return
                    cookbookInfo = result
                    view.showMenuLike(result.id!!, result.isLike, "${result.likeCount}", withAnim)
                }
            })
        }
    }

    /**
     * Same fetch as refreshLike but redraws the whole recipe info; used after collect changes and
     * basket clears.
     */
    fun refreshMenuInfo() {
        menuId?.let {
            model.requestCookbookInfo(it).subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this) {
                override fun onResponse(result: CookBookDetailMenuEntity?) {
                    if (result == null) return

                    cookbookInfo = result

                    view.showMenuInfo(result)
                }
            })
        }
    }

    /**
     * Needs login and a loaded recipe. isSubscribe picks which CollectionHelper call runs, and
     * both reload the recipe info afterwards so the shown collect state matches the server.
     * Without login, the login screen opens with a result callback instead.
     */
    override fun doCollect() {
        if (provider.isLogin) {
            val cd = cookbookInfo
            if (cd != null) {
                if (cd.isSubscribe) {
                    CollectionHelper.modifyCollectOnlyCopy(cd.id!!, context, object : CollectionOutCallback {
                        override fun changeItem(isCollected: Boolean) {
                            refreshMenuInfo()
                        }
                    })
                } else {
                    CollectionHelper.defaultCollectOnlyCopy(cd.id!!, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                        override fun changeItem(isCollected: Boolean) {
                            refreshMenuInfo()
                        }
                    })
                }
            }
        } else {
            provider.startLoginForResult(context as FragmentActivity, CookBookDetailPresenterDoCollectCallback())
        }
    }

    /**
     * EventBus handler, active between the register in onCreate and the unregister in onDestroy;
     * clearing the basket changes the recipe's basket fields, so the info is reloaded.
     */
    @Subscribe
    fun onBasketClear(event: ClearBasketEvent) {
        refreshMenuInfo()
    }

    /**
     * Reads the recipe id and the preferred device from the bundle before injection. The device
     * part only runs for a logged-in user.
     */
    override fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        super.onCreate(savedInstanceState, extras)
        EventBus.getDefault().register(this)
        val id = IntentDataUtils.getIntentDataInt(savedInstanceState, "id")
        // When the "id" lookup gives null, the "menuId" key is tried, so either extra name opens
        // the screen.
        menuId = if (id == null) {
            IntentDataUtils.getIntentDataInt(savedInstanceState, "menuId")
        } else {
            id
        }

        if (UserLocalDataUtil.isLogin()) {
            //传入的默认选择的iotId
            fromIotId = savedInstanceState?.getString("iotId", "")
            //若为空，从缓存中获取默认选择的设备
            if (TextUtils.isEmpty(fromIotId)) fromIotId = getSelectDeviceInfoBean()?.deviceInfoBean?.iotId
            if (!TextUtils.isEmpty(fromIotId)) {
                // The iotId is turned into a DeviceInfoBean through SelectDevHelper; if this
                // leaves mSelectDeviceInfoBean null, requestDeviceInfo falls back to the latest
                // bound integrated stove.
                mSelectDeviceInfoBean = SelectDevHelper.get().getDeviceInfoBeanByIotId(fromIotId!!)
            }
        }
        // Injection comes last in onCreate, so the @Autowired services are set before
        // onViewCreated and onResume use them.
        ARouter.getInstance().inject(this)
    }

    /**
     * Removes the device listener under the same key used in onViewCreated and unregisters from
     * EventBus, pairing with the registration in onCreate.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        deviceProvider.cleanDeviceStateChangeListener(CookBookDetailActivity::class.java.simpleName)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stores the login state before the first later onResume compares against it, shows the
     * initial loading view, starts the recipe chain with loading shown, and registers the device
     * listener.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        lastLoginState = provider.isLogin
        view.showInitLoading()
        requestMenu(true)

        // The listener key is the activity's simple class name, matched by
        // cleanDeviceStateChangeListener in onDestroy.
        deviceProvider.setDeviceStateChangeListener(CookBookDetailActivity::class.java.simpleName, object : OnDeviceChangeListener {
            override fun onChange(iotIds: ArrayList<String>) {
                val selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
                val iotId = selectDeviceInfoBean?.deviceInfoBean?.iotId
                // Only reacts when the changed ids include the current device; changes for iot2
                // while iot1 is shown are ignored. A match recomputes the running flag and
                // rebuilds the device list.
                if (iotId != null) {
                    if (iotIds.contains(iotId)) {
                        isRunning = isDeviceRunning(iotId)
                        requestDeviceInfo()
                    }
                }

            }
        })
    }

    /**
     * Main load. On success it stores the recipe and shows it, then requests device info and user
     * posts, and requests recommendations when forKitchenElectric is set. Device info must follow
     * the recipe, because isDeviceRunning compares the device's cookbook name with cookbookInfo's
     * name.
     */
    fun requestMenu(showLoading: Boolean) {
        menuId?.let {
            model.requestCookbookInfo(it).subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this, showLoading) {
                override fun onResponse(result: CookBookDetailMenuEntity?) {
                    if (result == null) return

                    cookbookInfo = result

                    view.showMenuInfo(result)

                    //显示设备信息
                    requestDeviceInfo()

                    requestUserCook()

                    result.forKitchenElectric?.let { requestRecommendList(it) }

                }

                override fun onError(e: Throwable) {
                    view.hideLoading()
                    if (e is ApiException) {
                        // An ApiException with return code 9204 shows a fixed fail view and skips
                        // the base error handling; every other error goes to super.onError.
                        if (e.returnCode == 9204) {
                            view.showFailView(e.returnCode, "该菜谱已下架或删除!")
                            return
                        }
                    }
                    super.onError(e)
                }
            })
        }

    }

    /**
     * 请求推荐列表
     */
    fun requestRecommendList(forKitchenElectric: String) {

        // A null list is replaced by an empty one, so the view always receives a list.
        model.getRecommendList(forKitchenElectric).subscribe(object : CookBookBizCommonObserver<ArrayList<MenuEntity>>(view, this) {
            override fun onResponse(list: ArrayList<MenuEntity>?) {
                view.showRecommend(list ?: ArrayList())
            }

        })
    }

    /**
     * Loads user cook posts for the recipe; a null result leaves the view unchanged. Called from
     * requestMenu and from each onResume.
     */
    fun requestUserCook() {
        menuId?.let {
            model.getFeedList(it).subscribe(object : BizCommonObserver<ResultListDTO<FeedItemEntity>>(view, this) {
                override fun onResponse(result: ResultListDTO<FeedItemEntity>?) {
                    if (result == null) return
                    view.showUserCook(result)
                }
            })
        }
    }

    /**
     * Builds the list of bound devices that can cook this recipe. With no preferred device, or one
     * without an iotId, no request is made and selectDeviceType gets an empty list. showCookParams
     * then uses whatever finalType holds, which means no-device parameters while it is still
     * unset.
     */
    fun requestDeviceInfo() {
        menuId?.let {
            if (mSelectDeviceInfoBean == null) {
                mSelectDeviceInfoBean =
                    SelectDevHelper.get().lastestBindedIntegratedStoveDeviceInfo
            }
            val productModel =
                if (mSelectDeviceInfoBean == null || TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId)) {
                    ""
                } else {
                    mSelectDeviceInfoBean?.productModel ?: ""
                }
            if (TextUtils.isEmpty(productModel)) {
                selectDeviceType(ArrayList<SelectDeviceInfoBean>())
            } else {
                // Asks the server which device models support this recipe, for the preferred
                // device's product model, with loading shown.
                model.requestCookDevices(menuId!!, productModel)
                    .subscribe(object :
                        CookBookBizCommonObserver<ArrayList<CookDetailDeviceEntity>>(
                            view,
                            this,
                            true
                        ) {
                        // Hides the loading view shown for this request before the base error
                        // handling runs.
                        override fun onError(e: Throwable) {
                            view.hideLoading()
                            super.onError(e)
                        }

                        override fun onResponse(list: ArrayList<CookDetailDeviceEntity>?) {
                            if (list == null) {
                                return
                            }
                            val selectDeviceInfoBeanList =
                                ArrayList<SelectDeviceInfoBean>()
                            val deviceInfoBeans =
                                SelectDevHelper.get().bindDeviceInfoBeans
                            // Reset so a type left over from an earlier list cannot remain; it is
                            // set again below from the matched or first entry.
                            finalType = ""

                            // 从已绑定设备中筛选支持菜谱的智能设备
                            for (deviceInfo in deviceInfoBeans) {
                                for (itemSupportDevice in list) {
                                    if (deviceInfo.productModel == itemSupportDevice.productModel && (itemSupportDevice.isSupportMenu() && itemSupportDevice.isSmartDevice())) {
                                        val selectDeviceInfoBean =
                                            SelectDeviceInfoBean()
                                        selectDeviceInfoBean.deviceInfoBean = deviceInfo
                                        selectDeviceInfoBean.isBind =
                                            itemSupportDevice.isBind()
                                        selectDeviceInfoBean.supportMenu =
                                            itemSupportDevice.supportMenu
                                        selectDeviceInfoBean.supportIntellect =
                                            itemSupportDevice.supportIntellect
                                        selectDeviceInfoBean.isSelected = false
                                        // 与当前选中设备的iotId一致时作为选中的设备
                                        if (!TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId) && deviceInfo.iotId.equals(mSelectDeviceInfoBean?.iotId)) {
                                            // Example: bound A (model X, iot1) and B (model Y,
                                            // iot2), preferred iot2, and both models supported: B
                                            // is flagged and finalType becomes Y.
                                            finalType = deviceInfo.productModel
                                            selectDeviceInfoBean.isSelected = true
                                        }
                                        selectDeviceInfoBeanList.add(selectDeviceInfoBean)
                                    }
                                }
                            }
                            // When no entry matched the preferred iotId, the first entry is
                            // flagged and its model is used; with a preferred iot3 in the example
                            // above, A is flagged and finalType becomes X. An empty list leaves
                            // finalType empty.
                            if (TextUtils.isEmpty(
                                    finalType
                                ) && selectDeviceInfoBeanList.size > 0
                            ) {
                                finalType =
                                    selectDeviceInfoBeanList[0].deviceInfoBean.productModel

                                //选中第一个设备
                                val size = selectDeviceInfoBeanList.size
                                for (j in 0 until size) {
                                    selectDeviceInfoBeanList[j].isSelected = (j == 0)
                                }
                            }
                            selectDeviceType(selectDeviceInfoBeanList)
                        }
                    })
            }
        }

    }

    /**
     * Decides whether the device is running this recipe. If its reported CookbookID equals menuId,
     * the device's running flag is returned. Otherwise the reported cookbook name must also equal
     * cookbookInfo's name. Example: CookbookID 12 with menuId 12 returns the running flag; a
     * missing CookbookID reads as -1 and falls to the name check, which is false when the name is
     * empty.
     */
    private fun isDeviceRunning(iotId: String): Boolean {
        val hashMap = SelectDevHelper.get().defaultDeviceProvider.getDeviceParams(iotId)
        val deviceCookBookName = SelectDevHelper.get().defaultDeviceProvider.getDeviceCookBookName(iotId)
        val deviceCookBookId = hashMap["CookbookID"]?.get("value")?.asInt ?: -1
        val deviceRunning = SelectDevHelper.get().defaultDeviceProvider.isDeviceRunning(iotId)
        return if (menuId == null || deviceCookBookId != menuId) {
            if (!TextUtils.isEmpty(deviceCookBookName)) {
                deviceCookBookName == cookbookInfo?.name && deviceRunning
            } else false
        } else {
            deviceRunning
        }
    }

    /**
     * Loads parameters not tied to a device, passing false to mark them as generic. On error the
     * base handling runs first, and then the view is still called, with null.
     */
    override fun requestNoDeviceCookParams(menuId: Int) {
        model.requestNoDeviceCookParams(menuId)
            .subscribe(object : CookBookBizCommonObserver<CookParamsEntity>(view, this) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showModelReference(
                        null,
                        false
                    )
                }

                override fun onResponse(result: CookParamsEntity?) {
                    view.showModelReference(
                        result,
                        false
                    )
                }
            })
    }

    /**
     * Stores the list and shows its selected entry, or the first one. Only a bound entry with a
     * non-empty iotId is checked for running; every other case shows as not running. finalType is
     * not changed here, so the cook parameters follow the value last set by requestDeviceInfo.
     */
    override fun selectDeviceType(selectDeviceInfoBeans: ArrayList<SelectDeviceInfoBean>?) {
        mSelectDeviceInfoBeanList = selectDeviceInfoBeans
        val deviceInfoBean = getSelectDeviceInfoBeanFromList(selectDeviceInfoBeans)
        if (deviceInfoBean != null && deviceInfoBean.isBind) {
            val iotId = deviceInfoBean.deviceInfoBean.iotId
            if (TextUtils.isEmpty(iotId)) {
                view.showSelectDevice(deviceInfoBean, false)
            } else {
                view.showSelectDevice(deviceInfoBean,
                    isDeviceRunning(iotId!!)
                )
            }
        } else {
            view.showSelectDevice(deviceInfoBean, false)
        }
        // Parameters are requested before the supported-device list is shown.
        showCookParams()

        view.showSupportDevice(selectDeviceInfoBeans, deviceInfoBean)
    }

    /**
     * Only ever likes. An already liked recipe is just refreshed with animation; otherwise a like
     * is sent and then refreshed with animation. Without login, the login screen opens with a
     * result callback.
     */
    override fun sendMenuLikeWithAnim() {
        if (provider.isLogin) {
            val cd = cookbookInfo
            if (cd != null) {
                if (cd.isLike) {
                    refreshLike(true)
                } else {
                    model.sendMenuLike(cd.id ?: 0)
                        .subscribe(object :
                            CookBookBizCommonObserver<Any>(view, this@CookBookDetailPresenter) {
                            override fun onResponse(result: Any?) {
                                //刷新一下该菜谱喜欢状态
                                refreshLike(true)
                            }
                        })
                }
            }
        } else {
            provider.startLoginForResult(context as FragmentActivity, CookBookDetailPresenterSendMenuLikeWithAnimCallback())
        }
    }

    /**
     * Toggles the like: a liked recipe sends a dislike, otherwise a like, and each is followed by
     * a refresh without animation. A null recipe id is sent as 0.
     */
    override fun sendMenuLikeOrDislike() {
        if (provider.isLogin) {
            val cd = cookbookInfo
            if (cd != null) {
                if (cd.isLike) {
                    model.sendMenuDislike(cd.id ?: 0)
                        .subscribe(object : CookBookBizCommonObserver<Any>(view, this) {
                            override fun onResponse(result: Any?) {
                                //刷新一下该菜谱喜欢状态
                                refreshLike(false)
                            }
                        })
                } else {
                    model.sendMenuLike(cd.id ?: 0)
                        .subscribe(object : CookBookBizCommonObserver<Any>(view, this) {
                            override fun onResponse(result: Any?) {
                                //刷新一下该菜谱喜欢状态
                                refreshLike(false)
                            }
                        })
                }
            }
        } else {
            provider.startLoginForResult(context as FragmentActivity, CookBookDetailPresenterSendMenuLikeOrDislikeCallback())
        }
    }

    /**
     * Loads the head image as a Bitmap with a placeholder, then shares to a chat session. On
     * failure, sharing goes on with the error drawable only when it is a BitmapDrawable; any other
     * drawable, or none, ends the action with no message.
     */
    override fun shareSeesion() {
        val cookbookSpecificResultDTO = cookbookInfo
        ImageUtils.loadBitmap(context, cookbookSpecificResultDTO?.headImg, object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (errorDrawable is BitmapDrawable) {
                    shareUrlSession(errorDrawable.bitmap)
                }
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                shareUrlSession(bitmap)
            }
        }, R.drawable.hxr_img_placeholder_common)
    }

    /**
     * Same image loading as shareSeesion, but feeding the timeline share.
     */
    override fun shareTimeline() {
        val cookbookSpecificResultDTO = cookbookInfo
        ImageUtils.loadBitmap(context, cookbookSpecificResultDTO?.headImg, object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (errorDrawable is BitmapDrawable) {
                    shareUrlTimeline(errorDrawable.bitmap)
                }
            }

            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                shareUrlTimeline(bitmap)
            }
        }, R.drawable.hxr_img_placeholder_common)
    }

    /**
     * Asks for confirmation first. Only the right button shares, using the recipe link plus a
     * fixed path suffix, the recipe name and the shareContent text. A null thumb shows a toast and
     * no dialog.
     */
    private fun shareSession(thumb: Bitmap?) {
        if (thumb != null) {
            HxrDialog.builder(context)
                .setContent("即将打开第三方链接，使用完整服务")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .setLeftTxet("取消").setRightClick { dialog, view ->
                    WXShare.getInstance().shareUrlSession(
                        cookbookInfo?.link + "&path=menu/detail",
                        cookbookInfo?.name ?: "",
                        shareContent(),
                        thumb,
                        CookBookDetailPresenterShareSessionListener(this)
                    )
                    dialog.dismiss()
                }
                .setRightText("前往").show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    /**
     * Same confirmation flow as shareSession, for the timeline share.
     */
    private fun shareTimeline(thumb: Bitmap?) {
        if (thumb != null) {
            HxrDialog.builder(context)
                .setContent("即将打开第三方链接，使用完整服务")
                .setLeftClick { dialog, view ->
                    dialog.dismiss()
                }
                .setLeftTxet("取消").setRightClick { dialog, view ->
                    WXShare.getInstance().shareUrlTimeline(
                        cookbookInfo?.link + "&path=menu/detail",
                        shareContent(),
                        shareContent(),
                        thumb,
                        CookBookDetailPresenterShareTimelineListener(this)
                    )
                    dialog.dismiss()
                }
                .setRightText("前往").show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }

    }

    /**
     * Opens the extra share view only once the recipe has loaded, keeping it in shareView; its
     * toast messages are shown through the presenter's context.
     */
    override fun shareMore() {
        cookbookInfo?.let {
            shareView = CookbookDetailShareView()
            shareView?.shareListener = object : CookbookDetailShareView.OnShareListener {
                override fun showShareToast(msg: String) {
                    ToastHelper.toast(context, msg)
                }
            }
            shareView?.showShare(context as FragmentActivity, it)
        }
    }

    /**
     * Forwards the bitmap to shareSession; shareUrlTimeline below does the same for shareTimeline.
     */
    private fun shareUrlSession(thumb: Bitmap?) {
        shareSession(thumb)
    }

    private fun shareUrlTimeline(thumb: Bitmap?) {
        shareTimeline(thumb)
    }


    /**
     * Reads the device the account last picked, stored as JSON under the account cache key
     * "selectDeviceNew". Returns null when there is no user id, no cached string, or when Gson
     * fails to parse it, since the JsonSyntaxException is swallowed.
     */
    fun getSelectDeviceInfoBean(): SelectDeviceInfoBean? {
        if (TextUtils.isEmpty(UserLocalDataUtil.getUserId())) {
            return null
        }
        val selectDeviceStr = CacheUtils.ACCOUNT.get("selectDeviceNew")
        if (!TextUtils.isEmpty(selectDeviceStr)) {
            try {
                val infoBean =
                    Gson().fromJson(selectDeviceStr, SelectDeviceInfoBean::class.java)
                if (infoBean != null) {
                    return infoBean
                }
            } catch (e: JsonSyntaxException) {

            }
        }
        return null
    }

    /**
     * Returns the first entry flagged selected, else the first entry; null or empty input gives
     * null. Example: flags [false, true, true] return the second entry, and [false, false] return
     * the first.
     */
    fun getSelectDeviceInfoBeanFromList(selectDeviceInfoBeans: ArrayList<SelectDeviceInfoBean>?): SelectDeviceInfoBean? {
        if (selectDeviceInfoBeans == null || selectDeviceInfoBeans.size <= 0) {
            return null
        }
        for (selectDeviceInfoBean in selectDeviceInfoBeans) {
            if (selectDeviceInfoBean.isSelected) {
                return selectDeviceInfoBean
            }
        }
        return selectDeviceInfoBeans[0]
    }

    /**
     * Records a click event on every call, including the calls made by selectDeviceType. With no
     * finalType, generic parameters are loaded. Otherwise device parameters for that model are
     * loaded, falling back to generic ones when the reply is null. Only device parameters reach
     * the view with true.
     */
    override fun showCookParams() {
        MarsBuriedUtil.getInstance()
            .onEventObjectMenu(context, "MENU_DETAIL_COOKPARAM_CLICK", cookbookInfo?.id?.toString() ?: "", cookbookInfo?.name ?: "")

        if (menuId != null) {
            if (TextUtils.isEmpty(finalType)) {
                requestNoDeviceCookParams(menuId!!)
                return
            }
            model.requestCookParams(finalType!!, menuId!!)
                .subscribe(object : CookBookBizCommonObserver<CookParamsEntity>(view, this) {
                    override fun onResponse(result: CookParamsEntity?) {
                        if (result == null) {
                            requestNoDeviceCookParams(menuId!!)
                        } else {
                            view.showModelReference(result, true)
                        }
                    }
                })
        }
    }

    /**
     * Opens the basket route only after the recipe has loaded.
     */
    override fun showFoodList() {
        if (cookbookInfo == null) return

        RouterUtil.excuter("huofen://menu/basket")
    }

    /**
     * Records the start click, then requires login; without it only the login screen opens. If the
     * current device is running this recipe, its device page opens. Otherwise startCookInDetail
     * runs. Nothing happens while menuId is null.
     */
    override fun startCook() {
        MarsBuriedUtil.getInstance()
            .onEventObjectMenu(context, "MENU_DETAIL_START_COOK_CLICK", cookbookInfo?.id?.toString() ?: "", cookbookInfo?.name ?: "")

        if (!provider.isLogin) {
            ///打开登录页
            provider.startLogin(context as FragmentActivity)
        } else {
            menuId?.let {
                val selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
                val iotId = selectDeviceInfoBean?.deviceInfoBean?.iotId
                //是否有选中的设备
                if (!TextUtils.isEmpty(iotId)) {
                    //设备是否运行中
                    if (isDeviceRunning(iotId!!)) {
                        SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(context, selectDeviceInfoBean!!.deviceInfoBean?.iotId!!)
                        return
                    }
                }
                startCookInDetail()
            }
        }
    }

    /**
     * Requires menuId to be set, which startCook ensures. When a start already succeeded here, or
     * the listener marked the device running, it opens the running device's page instead, and
     * shows a toast if runningDeviceIotId is empty. Otherwise all bound device types are joined
     * and sent with the recipe id to fetch parameters per device.
     */
    fun startCookInDetail() {
        if (isRunning) {
            if (TextUtils.isEmpty(runningDeviceIotId)) {
                ToastHelper.toast("状态显示异常")
            } else {
                SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(context, runningDeviceIotId!!)
            }
            return
        }

        val types: ArrayList<String> = SelectDevHelper.get().bindDeviceTypes
        val type = StringBuilder()
        // Joins with commas and no trailing comma: ["A","B","C"] becomes "A,B,C", one type gives
        // "A", and none gives "".
        types.forEachIndexed { index, deviceType ->
            type.append(deviceType)
            if (index < types.size - 1) {
                type.append(",")
            }
        }

        model.requestCookParams2(type.toString(), menuId!!).subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity>(view, this) {
            override fun onResponse(result: CookbookParamByDeviceEntity?) {
                if (result == null) return
                val deviceInfoBeans: ArrayList<DeviceInfoBean> = SelectDevHelper.get().bindDeviceInfoBeans
                // checkDevice keeps only bound devices that have parameters, limited to the
                // preferred device when it has an iotId. No device leads to the bind dialog, and
                // more than one device always leads to the device and time dialog.
                val showDevices: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO> = checkDevice(deviceInfoBeans, result.deviceTypeToParamsDTOS)
                val menuName = cookbookInfo?.name ?: ""
                val forKitchenElectric = cookbookInfo?.forKitchenElectric ?: ""

                when {
                    showDevices.isEmpty() -> {
                        //还没添加设备
                        showGotoBindDialog()
                    }
                    showDevices.size == 1 -> {
                        //单步or多步
                        val deviceTypeToParamsDTOSDTO = showDevices[0]
                        // With one device, specificationsType 0 or at most one step group counts
                        // as a single step. Example: type 0 with one group of one agile entry
                        // opens the device and time dialog, and the same with three entries opens
                        // the start dialog. A non-zero type with two groups opens the device and
                        // time dialog.
                        if (result.specificationsType == 0 || deviceTypeToParamsDTOSDTO.publicMenuParameterDeviceDTOS.size <= 1) {
                            //单步
                            if (deviceTypeToParamsDTOSDTO.publicMenuParameterDeviceDTOS.size < 1) {
                                ToastHelper.toast("烹饪算法数据错误")
                                return
                            }
                            val publicMenuParameterDeviceDTOSDTO = deviceTypeToParamsDTOSDTO.publicMenuParameterDeviceDTOS[0]
                            if (publicMenuParameterDeviceDTOSDTO.cookbookParamDeviceAgileList.size < 1) {
                                ToastHelper.toast("烹饪参数错误")
                            } else if (publicMenuParameterDeviceDTOSDTO.cookbookParamDeviceAgileList.size == 1) {
                                showSelectDeviceAndTimeDialog(showDevices, result.specificationsType!!, menuName, forKitchenElectric)
                            } else {
                                showStartDialog(deviceTypeToParamsDTOSDTO)
                            }
                        } else {
                            //多步选择时长
                            showSelectDeviceAndTimeDialog(showDevices, result.specificationsType!!, menuName, forKitchenElectric)
                        }
                    }
                    else -> {
                        //多设备，选择时长
                        showSelectDeviceAndTimeDialog(showDevices, result.specificationsType!!, menuName, forKitchenElectric)
                    }
                }

            }

            // A 404 ApiException shows a toast and skips the base handling; other errors go to
            // super.onError.
            override fun onError(e: Throwable) {
                if (e is ApiException) {
                    if (e.returnCode == 404) {
                        ToastHelper.toast("没有找到烹饪信息")
                        return
                    }
                }
                super.onError(e)
            }

        })
    }

    /**
     * Shown when no bound device has parameters for the recipe; the right button routes to the
     * product list.
     */
    private fun showGotoBindDialog() {
        HxrDialog.builder(context)
            .setTitle("暂无设备可以使用")
            .setContent("是否立即添加支持菜谱的智能设备?")
            .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
            .setLeftTxet("取消")
            .setLeftClick { dialog, view ->
                dialog.dismiss()
            }
            .setRightColorRes(context.resources.getColor(R.color.hxr_color_primary))
            .setRightText("立即添加")
            .setRightClick { dialog, view ->
                RouterUtil.excuter("huofen://iot/prodList")
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Confirms a single-device start. The total minutes are the sum of the timers in the first
     * step group, with a missing timer counted as 0: timers 10, 5 and null give 15. The remind
     * text is used only when remind is 1. Confirming starts cooking on the group's targetDevice,
     * which checkDevice sets.
     */
    private fun showStartDialog(deviceInfoBeanCookbookParamDevice: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO) {
        if (deviceInfoBeanCookbookParamDevice.publicMenuParameterDeviceDTOS.size < 1) {
            ToastHelper.toast("烹饪算法数据错误")
            return
        }
        var absSum = 0
        val publicMenuParameterDeviceDTOSDTO = deviceInfoBeanCookbookParamDevice.publicMenuParameterDeviceDTOS[0]
        if (publicMenuParameterDeviceDTOSDTO.cookbookParamDeviceAgileList != null) {
            for (cookbookParamDeviceAgileDTOSDTO in publicMenuParameterDeviceDTOSDTO.cookbookParamDeviceAgileList) {
                absSum += cookbookParamDeviceAgileDTOSDTO.timer ?: 0
            }
        }
        val dialogContentTitle = "${cookbookInfo?.forKitchenElectric} | ${absSum}分钟,是否开始一键启动"
        val remindText = if (publicMenuParameterDeviceDTOSDTO.remind == 1) {
            publicMenuParameterDeviceDTOSDTO.remindText ?: ""
        } else ""
        //设置部分样式
        val contentSpenSb = SpannableString("$dialogContentTitle\n$remindText")
        contentSpenSb.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.hxr_font_color_3)), 0, dialogContentTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentSpenSb.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.cookbook_color_E64340)), dialogContentTitle.length, contentSpenSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        StartCookInfoDialog.builder(context)
            .setTitle(cookbookInfo?.name ?: "")
            .setContent(dialogContentTitle)
            .setContentTips(remindText)
            .setLeftClick { dialog, view -> dialog.dismiss() }
            .setRightClick { dialog, view ->
                invokeStartMenuToDevice(deviceInfoBeanCookbookParamDevice.targetDevice!!, publicMenuParameterDeviceDTOSDTO)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Hands the devices to the dialog. Its listener starts cooking on the device and parameter
     * group the dialog returns, and shows a toast instead when no group was chosen.
     */
    private fun showSelectDeviceAndTimeDialog(showDevices: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>, specificationsType: Int, name: String, forKitchenElectric: String) {
        val dialog = SelectCookDeviceAndTimeDialog()
        dialog.startCookLister = object : SelectCookDeviceAndTimeDialog.OnStartCookListener {
            override fun startCook(deviceInfoBeanCookbookDevice: DeviceInfoBean, selectedPar: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?) {
                if (selectedPar == null) {
                    ToastHelper.toast("未选择烹饪参数")
                    return
                }
                invokeStartMenuToDevice(deviceInfoBeanCookbookDevice, selectedPar)
            }
        }
        dialog.showDialog(context as FragmentActivity, showDevices, specificationsType, name, forKitchenElectric)
    }

    /**
     * Builds entries for bound devices that have parameters. With a preferred iotId, every other
     * bound device is skipped. For each kept device, the last parameter entry with the same
     * productModel wins and is copied into a new entry whose targetDevice is that device. Example:
     * bound X and Y, parameters for Y and Z, no preferred iotId: one entry, for Y.
     */
    private fun checkDevice(bindDevices: ArrayList<DeviceInfoBean>, canCookParams: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>): ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO> {
        val showDevices = ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>()

        bindDevices.forEach { bindDevice ->
            if (!TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId) && mSelectDeviceInfoBean?.iotId != bindDevice.iotId) {
                return@forEach
            }
            var findDevice: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO? = null
            for (deviceTypeToParamsDTOSDTO in canCookParams) {
                if (deviceTypeToParamsDTOSDTO.productModel == bindDevice.productModel) {
                    findDevice = CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO().apply {
                        productModel = deviceTypeToParamsDTOSDTO.productModel
                        publicMenuParameterDeviceDTOS = deviceTypeToParamsDTOSDTO.publicMenuParameterDeviceDTOS
                        targetDevice = bindDevice
                    }
                }
            }
            findDevice?.let {
                showDevices.add(it)
            }
        }
        return showDevices
    }

    /**
     * Same model matching as checkDevice, but it returns the bound devices themselves and ignores
     * the preferred iotId; a device appears once however many entries match.
     */
    private fun checkBindDevice(bindDevices: ArrayList<DeviceInfoBean>, canCookParams: ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO>): ArrayList<DeviceInfoBean> {
        val showDevices = ArrayList<DeviceInfoBean>()

        bindDevices.forEach { bindDevice ->
            var findDevice: DeviceInfoBean? = null
            for (deviceTypeToParamsDTOSDTO in canCookParams) {
                if (deviceTypeToParamsDTOSDTO.productModel == bindDevice.productModel) {
                    findDevice = bindDevice
                }
            }
            findDevice?.let {
                showDevices.add(it)
            }
        }
        return showDevices
    }

    /**
     * Converts the chosen group into the one-key-start request. Each agile entry becomes a
     * CookbookParamNew in the same order, with nulls turned into 0 or "". steamGear is sent only
     * when hasSteamGearChange is true, and is 0 otherwise. A null recipe id becomes 0 in the
     * request body, while menuId is passed separately.
     */
    private fun invokeStartMenuToDevice(deviceInfoBeanCookbookDevice: DeviceInfoBean, chooseParams: CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO) {
        val cbin = CookBookInfoNew()
        cbin.cookbookName = cookbookInfo?.name
        cbin.cookbookID = cookbookInfo?.id ?: 0
        cbin.cookbookParam = ArrayList()
        val cookbookParamDeviceList = chooseParams.cookbookParamDeviceAgileList
        for (paramsDTO in cookbookParamDeviceList) {
            val cpn = CookbookParamNew()
            cpn.valid = paramsDTO.valid ?: 0
            cpn.paused = paramsDTO.paused ?: 0
            cpn.remindText = paramsDTO.remindText ?: ""
            cpn.mode = paramsDTO.mode ?: 0
            cpn.temp = paramsDTO.temp ?: 0
            cpn.timer = paramsDTO.timer ?: 0
            cpn.steamTime = paramsDTO.steamTime ?: 0
            cpn.fanTime = paramsDTO.fanTime ?: 0
            cpn.waterTime = paramsDTO.waterTime ?: 0
            cpn.steamGear = if (paramsDTO.hasSteamGearChange == true) {
                paramsDTO.steamGear ?: 0
            } else {
                0
            }
            cbin.cookbookParam.add(cpn)
        }
        // Missing intro fields are set to "" on the chosen group's own cookbookIntro object before
        // it is attached.
        if (chooseParams.cookbookIntro != null) {
            val cookbookIntro = chooseParams.cookbookIntro
            cookbookIntro.Intro = cookbookIntro.Intro ?: ""
            cookbookIntro.Materials = cookbookIntro.Materials ?: ""
            cookbookIntro.Steps = cookbookIntro.Steps ?: ""
            cbin.cookbookIntro = cookbookIntro
        }
        // Both callbacks switch to the UI thread before touching the view or showing toasts.
        oneKeyStartModuleService.setOneKeyStartRequest(deviceInfoBeanCookbookDevice.iotId, deviceInfoBeanCookbookDevice.productKey, menuId!!, cbin, object : OneKeyStartCallback {
            override fun onOneKeyStartSuccess() {
                (context as FragmentActivity).runOnUiThread {
                    view.hideLoading()
                    val current = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
                    // The selected entry is shown as running only when mSelectDeviceInfoBeanList
                    // has one.
                    current?.let { view.showSelectDevice(it, true) }
                    // These two fields make a later startCookInDetail open this device's page
                    // instead of starting again.
                    this@CookBookDetailPresenter.isRunning = true
                    runningDeviceIotId = deviceInfoBeanCookbookDevice.iotId
                    ToastHelper.toast("设备已启动")
                    val userInfoMap = HashMap<String, String>().apply {
                        put("menuId", cookbookInfo?.id?.toString() ?: "")
                        put("menuName", cookbookInfo?.name ?: "")
                        // fromId is "1" when the preferred device had no iotId, and "2" otherwise.
                        put("fromId", if (TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId)) "1" else "2")
                        put("iotId", deviceInfoBeanCookbookDevice.iotId ?: "")
                        put("deviceType", deviceInfoBeanCookbookDevice.productModel)
                    }
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser(this@CookBookDetailPresenter.context, "MENU_DETAIL_START_COOK_SUCCESS", userInfoMap)
                }
            }

            // A failure only hides loading and shows the message; isRunning keeps its value.
            override fun onOneKeyStartFailed(msg: String) {
                (context as FragmentActivity).runOnUiThread {
                    view.hideLoading()
                    ToastHelper.toast(msg)
                }
            }
        })
    }

    /**
     * 加入或移出菜篮
     */
    override fun addAndRemoveMenuFromBasket(removed: Boolean) {
        // Updates cookbookInfo locally instead of fetching it again, then redraws the view.
        // Removal clears the basket flag and lowers the count; adding sets the flag and raises the
        // count. A null count becomes 0 on removal and 1 on adding, and a count of 3 becomes 4 on
        // adding.
        if (menuId == null) return
        //显示等待框
        view.showLoading()
        if (removed) {
            model.removeMenuFromBasket(menuId!!).subscribe(object : CookBookBizCommonObserver<Any>(view, this) {
                override fun onResponse(result: Any?) {
                    cookbookInfo?.run {
                        setCurrentMenuIsInBasket(false)
                        menuCountInFoodBasket = (menuCountInFoodBasket ?: 1) - 1
                    }
                    cookbookInfo?.let { view.showMenuInfo(it) }
                }

                // Errors get the base handling only, and the local recipe stays unchanged.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        } else {
            model.addMenuToBasket(menuId!!).subscribe(object : CookBookBizCommonObserver<Any>(view, this) {
                override fun onResponse(result: Any?) {
                    cookbookInfo?.run {
                        setCurrentMenuIsInBasket(true)
                        menuCountInFoodBasket = (menuCountInFoodBasket ?: 0) + 1
                    }
                    cookbookInfo?.let { view.showMenuInfo(it) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        }

    }

    /**
     * Opens the preview screen with the recipe steps, plus the current device's model,
     * smart-support flag and iotId as strings. isSmart defaults to "0" when there is no device,
     * and iotId is added only when non-empty. The preview event is recorded afterwards.
     */
    override fun cookPreview() {
        menuId?.let {
            val selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
            val intent = Intent(context, CookPreviewActivity::class.java)
            val bundle = Bundle().apply {
                putSerializable("cookSteps", cookbookInfo?.cookSteps)
                putString("selectType", selectDeviceInfoBean?.deviceInfoBean?.productModel)
                putString("menuId", it.toString())
                putString("isSmart", selectDeviceInfoBean?.supportIntellect?.toString() ?: "0")
                selectDeviceInfoBean?.deviceInfoBean?.iotId?.let { iotId ->
                    if (!TextUtils.isEmpty(iotId)) {
                        putString("iotId", iotId)
                    }
                }
            }
            intent.putExtras(bundle)
            (context as FragmentActivity).startActivity(intent)

            MarsBuriedUtil.getInstance()
                .onEventObjectMenu(context, "MENU_DETAIL_COOK_PREVIEW", cookbookInfo?.id?.toString() ?: "", cookbookInfo?.name ?: "")

        }

    }

    /**
     * Text used for shares: the recipe description, or a fixed cooking prompt when the description
     * is empty or the recipe has not loaded.
     */
    private fun shareContent(): String {
        return if (TextUtils.isEmpty(cookbookInfo?.description)) {
            "根据菜谱步骤快去烹饪你的健康美食吧~"
        } else {
            cookbookInfo?.description ?: ""
        }

    }

}
