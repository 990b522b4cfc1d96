/*
 * Runs the recipe detail screen. It reads a menu id and an optional target device from the launch
 * bundle, then loads the recipe. Each successful recipe load starts the device lookup, the
 * cooking-parameter lookup, the user feed and the recommendations. Model calls return observables
 * that are subscribed with observers whose onResponse callbacks write into shared fields such as
 * cookbookInfo, finalType and mSelectDeviceInfoBeanList before updating the view. Starting a cook
 * runs startCook, then startCookInDetail, then one of two dialogs, then invokeStartMenuToDevice.
 * onCreate must run before onViewCreated because it fills menuId and the ARouter-injected
 * services; onDestroy removes the EventBus registration and the device listener.
 */
package com.torsavio.menu.activity.foodMainRefactor

import android.content.Context
import android.content.DialogInterface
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
import com.tortelin.mylibrary.bean.CookBookResultBean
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
import com.tortelin.mylibrary.service.OnJumpLoginListener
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
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.torsavio.menu.R
import com.torsavio.menu.activity.cookbookdetail.CookPreviewActivity
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookDetailMenuEntity
import com.torsavio.menu.data.CookDetailDeviceEntity
import com.torsavio.menu.data.CookParamsEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity
import com.torsavio.menu.data.CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO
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
 * Keeps recipe, device and running state across asynchronous callbacks. When menuId is null, every
 * request and action method that checks it returns without doing anything.
 */
class CookBookDetailPresenter : ViewPresenter<CookBookDetailContract.View, CookBookDetailContract.Model>, CookBookDetailContract.Presenter {
    /**
     * Kotlin runs the property initializers before this body, so isFirstRequrest ends up true
     * despite its false initializer. The first onResume then skips the login-change reload that
     * onViewCreated's own request would duplicate.
     */
    constructor() : super() {
        model = CookBookDetailModel()
        isFirstRequrest = true
    }

    /**
     * Same setup as the no-argument constructor, with the view handed to the parent presenter.
     */
    constructor(view: CookBookDetailContract.View?) : super(view) {
        model = CookBookDetailModel()
        isFirstRequrest = true
    }

    /**
     * The three lateinit services below are filled by ARouter.inject at the end of onCreate.
     * Reading any of them before then throws UninitializedPropertyAccessException.
     */
    @Autowired(name = "/dev/onekeystart")
    lateinit var oneKeyStartModuleService: IOneKeyStartModuleService

    @Autowired(name = "/device/deviceInfo")
    lateinit var deviceProvider: IDeviceProvider


    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    /**
     * Device id from the launch bundle, or from the cached selection when the bundle has none. It
     * is only assigned for a logged-in user.
     */
    private var fromIotId: String? = null

    /**
     * Set only by a successful one-key start. startCookInDetail uses it to open the page of the
     * device that is cooking.
     */
    private var runningDeviceIotId: String? = null

    override fun onCreate(bundle: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(bundle, savedInstanceState)
        // Registered before any request is made, so onBasketClear can receive ClearBasketEvent
        // while the screen lives; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // The menu id may come under either key. The second key is tried only when the first
        // lookup gives null. If both give null, menuId stays null and the request methods return
        // early.
        menuId = IntentDataUtils.getIntentDataInt(bundle, "id")
                ?: IntentDataUtils.getIntentDataInt(bundle, "menuId")

        // The device is preselected only for a logged-in user. For guests mSelectDeviceInfoBean
        // stays null until requestDeviceInfo falls back to the latest bound stove.
        if (UserLocalDataUtil.isLogin()) {
            fromIotId = bundle?.getString("iotId", "")
            // The "" default turns a missing key into an empty string. The emptiness check
            // therefore covers both a missing id and an empty one before falling back to the
            // cached selection.
            if (TextUtils.isEmpty(fromIotId)) {
                val selectDeviceInfoBean = getSelectDeviceInfoBean()
                fromIotId = selectDeviceInfoBean?.deviceInfoBean?.iotId
            }

            if (!TextUtils.isEmpty(fromIotId)) {
                // Turns the id into a bound DeviceInfoBean. The !! relies on the emptiness check
                // just above.
                mSelectDeviceInfoBean = SelectDevHelper.get().getDeviceInfoBeanByIotId(fromIotId!!)
            }
        }
        // Injection comes last. The device resolution above uses SelectDevHelper and
        // UserLocalDataUtil rather than the injected services, so it does not depend on this call.
        ARouter.getInstance().inject(this)
    }


    private var isFirstRequrest = false
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // Snapshot that onResume compares against to notice a login or logout while the screen was
        // hidden. It is captured here only.
        lastLoginState = provider.isLogin()

        // The initial loading view is shown before the first recipe request. That request's
        // observer is built with isInit true.
        view.showInitLoading()

        // Passing true forwards the init flag to the observer. A reload from onResume passes
        // false.
        requestMenu(true)

        // The listener key is the activity's simple class name, and onDestroy clears with the same
        // key. It reacts only when the changed ids include the selected device's id. It then
        // recomputes isRunning for this recipe and reruns requestDeviceInfo, which rebuilds the
        // device list and the parameters.
        deviceProvider.setDeviceStateChangeListener(CookBookDetailActivityRefactor::class.java.simpleName, object : OnDeviceChangeListener {
            override fun onChange(iotIds: ArrayList<String>) {
                val selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
                val iotId = selectDeviceInfoBean?.deviceInfoBean?.iotId
                if (iotId != null) {
                    if (iotIds.contains(iotId)) {
                        isRunning = isDeviceRunning(iotId)
                        requestDeviceInfo()
                    }

                }
            }
        })
    }

    private var lastLoginState: Boolean = false
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The first resume follows the requestMenu(true) in onViewCreated, so it only clears the
        // flag.
        if (isFirstRequrest) {
            isFirstRequrest = false
        } else {
            val loginState = provider.isLogin()
            // A differing login state reloads the recipe without init handling. For example, a
            // guest who is sent to login from the like or collect prompt comes back logged in.
            if (loginState != lastLoginState) {
                //重新请求菜谱
                requestMenu(false)
            }
        }

        // The user feed is requested on every resume, including the first. requestMenu also
        // requests it after each successful load.
        requestUserCook()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Must match the key used in onViewCreated, or the device listener stays registered.
        val key: String = CookBookDetailActivityRefactor::class.java.simpleName
        deviceProvider.cleanDeviceStateChangeListener(key)
        EventBus.getDefault().unregister(this)
    }


    /**
     * Basket membership lives in the recipe entity, so a cleared basket is shown by reloading the
     * recipe.
     */
    @Subscribe
    fun onBasketClear(event: ClearBasketEvent) {
        refreshMenuInfo()
    }

    /**
     * Opens the preview screen with the recipe steps, the menu id and the selected device's model.
     * isSmart is "0" when no device is selected; otherwise it is supportIntellect converted to
     * text.
     */
    override fun cookPreview() {

        if (menuId == null) {
            return
        }

        val menuId = this.menuId!!
        val currentSelectDeviceInfoBean = this.getSelectDeviceInfoBeanFromList(this.mSelectDeviceInfoBeanList)
        val intent = Intent(context, CookPreviewActivity::class.java)

        val bundle = Bundle()
        bundle.putSerializable("cookSteps", cookbookInfo?.cookSteps)

        val selectType = currentSelectDeviceInfoBean?.deviceInfoBean?.productModel
        bundle.putString("selectType", selectType)
        bundle.putString("menuId", menuId.toString())
        val isSmart = if (currentSelectDeviceInfoBean == null) "0" else Integer.valueOf(currentSelectDeviceInfoBean.supportIntellect).toString()
        bundle.putString("isSmart", isSmart)
        val iotId = currentSelectDeviceInfoBean?.deviceInfoBean?.iotId
        // iotId goes into the bundle only when it is non-empty, so the preview sees the key
        // missing rather than empty.
        if (!TextUtils.isEmpty(iotId)) {
            bundle.putString("iotId", currentSelectDeviceInfoBean?.deviceInfoBean?.iotId)
        }

        intent.putExtras(bundle)
        (context as FragmentActivity).startActivity(intent)

        // Analytics event; a missing id or name is sent as an empty string.
        MarsBuriedUtil.getInstance().onEventObjectMenu(context, "MENU_DETAIL_COOK_PREVIEW", if (cookbookInfo != null && cookbookInfo?.id != null) cookbookInfo!!.id.toString() else "", if (cookbookInfo?.name != null) cookbookInfo!!.name else "")
    }

    /**
     * After a successful call, the basket flag and count are updated locally instead of reloading
     * the recipe. A removal with an unknown count treats it as 1 and stores 0; an add with an
     * unknown count stores 1.
     */
    override fun addAndRemoveMenuFromBasket(isRemove: Boolean) {

        if (menuId == null) {
            return
        }


        val menuId = this.menuId!!
        // Loading is shown before either request. The onError overrides below only call the parent
        // observer.
        view.showLoading()
        if (isRemove) {
            model.removeMenuFromBasket(menuId).subscribe(object : CookBookBizCommonObserver<Any>(view, this@CookBookDetailPresenter) {

                override fun onResponse(data: Any?) {
                    cookbookInfo?.setCurrentMenuIsInBasket(false)
                    cookbookInfo?.menuCountInFoodBasket = (cookbookInfo?.menuCountInFoodBasket
                            ?: 1) - 1
                    cookbookInfo?.let { view.showMenuInfo(it) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })
        } else {
            model.addMenuToBasket(menuId).subscribe(object : CookBookBizCommonObserver<Any>(view, this@CookBookDetailPresenter) {

                override fun onResponse(data: Any?) {
                    cookbookInfo?.setCurrentMenuIsInBasket(true)
                    cookbookInfo?.menuCountInFoodBasket = (cookbookInfo?.menuCountInFoodBasket
                            ?: 0) + 1
                    cookbookInfo?.let { view.showMenuInfo(it) }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

            })
        }
    }


    /**
     * Converts the chosen parameter group into the CookBookInfoNew that the one-key start service
     * expects. Each agile step becomes one CookbookParamNew. Null numeric fields become 0 and a
     * null remindText becomes an empty string, so the service always gets filled values.
     */
    private fun invokeStartMenuToDevice(deviceInfo: DeviceInfoBean, menuParamInfo: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO) {
        val cookBookInfoNew = CookBookInfoNew()
        cookBookInfoNew.cookbookName = cookbookInfo?.name
        cookBookInfoNew.cookbookID = cookbookInfo?.id ?: 0

        //设置菜谱参数
        cookBookInfoNew.cookbookParam = ArrayList<CookbookParamNew>()
        for (cookbookParamDeviceAgile in menuParamInfo.cookbookParamDeviceAgileList) {
            val cookbookParamNew = CookbookParamNew()
            cookbookParamNew.valid = cookbookParamDeviceAgile.valid ?: 0
            cookbookParamNew.paused = cookbookParamDeviceAgile.paused ?: 0
            cookbookParamNew.remindText = cookbookParamDeviceAgile.remindText ?: ""
            cookbookParamNew.mode = cookbookParamDeviceAgile.mode ?: 0
            cookbookParamNew.temp = cookbookParamDeviceAgile.temp ?: 0
            cookbookParamNew.timer = cookbookParamDeviceAgile.timer ?: 0
            cookbookParamNew.steamTime = cookbookParamDeviceAgile.steamTime ?: 0
            cookbookParamNew.fanTime = cookbookParamDeviceAgile.fanTime ?: 0
            cookbookParamNew.waterTime = cookbookParamDeviceAgile.waterTime ?: 0

            // steamGear is sent only when the step sets hasSteamGearChange to true. For example, a
            // step with steamGear 3 and the flag false or null is sent with 0.
            cookbookParamNew.steamGear = if (cookbookParamDeviceAgile.hasSteamGearChange == true) cookbookParamDeviceAgile.steamGear
                    ?: 0 else 0
            cookBookInfoNew.cookbookParam.add(cookbookParamNew)
        }


        // 设置菜谱简介
        val cookbookIntro = menuParamInfo.cookbookIntro
        // Null intro texts are replaced with empty strings on the response object itself before it
        // is attached. Without an intro, cookBookInfoNew keeps its default cookbookIntro.
        if (cookbookIntro != null) {
            cookbookIntro.Intro = cookbookIntro.Intro ?: ""
            cookbookIntro.Materials = cookbookIntro.Materials ?: ""
            cookbookIntro.Steps = cookbookIntro.Steps ?: ""
            cookBookInfoNew.cookbookIntro = cookbookIntro
        }

        // menuId!! holds on the paths shown: this is only reached from the dialogs opened by
        // startCookInDetail, which already dereferences menuId.
        oneKeyStartModuleService.setOneKeyStartRequest(deviceInfo.iotId, deviceInfo.productKey, menuId!!, cookBookInfoNew, object : OneKeyStartCallback {
            // Both outcomes are posted to the UI thread through the activity before touching the
            // view or showing toasts.
            override fun onOneKeyStartSuccess() {
                (context as FragmentActivity).runOnUiThread {
                    val selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
                    view.hideLoading()
                    view.showSelectDevice(selectDeviceInfoBean, true)
                    // The running flag and device id let the next startCookInDetail open this
                    // device's page instead of starting again.
                    isRunning = true
                    runningDeviceIotId = deviceInfo.iotId

                    ToastHelper.toast("设备已启动")
                    val hashMap = HashMap<String, String>()
                    hashMap.put("menuId", if (cookbookInfo?.id != null) cookbookInfo?.id!!.toString() else "")
                    hashMap.put("menuName", if (cookbookInfo?.name != null) cookbookInfo?.name!! else "")
                    // fromId is "1" when there was no preselected device id and "2" when there was
                    // one.
                    hashMap.put("fromId", if (TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId)) "1" else "2")
                    hashMap.put("iotId", if (deviceInfo.iotId != null) deviceInfo.iotId!! else "")
                    hashMap.put("deviceType", deviceInfo.productModel)

                    MarsBuriedUtil.getInstance().onEventObjectWithUser(context, "MENU_DETAIL_START_COOK_SUCCESS", hashMap)
                }
            }

            override fun onOneKeyStartFailed(msg: String) {
                (context as FragmentActivity).runOnUiThread {
                    view.hideLoading()
                    ToastHelper.toast(msg)
                }
            }

        })
    }


    /**
     * Loads the header image with a placeholder before sharing. On failure, sharing goes ahead
     * only if the error drawable is a BitmapDrawable; otherwise nothing is shared and no message
     * is shown.
     */
    override fun shareSeesion() {
        ImageUtils.loadBitmap(context, cookbookInfo?.headImg, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                shareUrlSession(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (errorDrawable is BitmapDrawable) {
                    shareUrlSession(errorDrawable.bitmap)
                }
            }
        }, R.drawable.hxr_img_placeholder_common)
    }


    /**
     * Same image handling as shareSeesion, but it ends in the timeline share.
     */
    override fun shareTimeline() {
        ImageUtils.loadBitmap(context, cookbookInfo?.headImg, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                shareUrlTimeline(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (errorDrawable is BitmapDrawable) {
                    shareUrlTimeline(errorDrawable.bitmap)
                }
            }
        }, R.drawable.hxr_img_placeholder_common)
    }

    /**
     * Does nothing until the recipe has loaded. A new share view is created on each call and
     * replaces the field.
     */
    override fun shareMore() {
        val bean = cookbookInfo
        if (bean != null) {
            shareView = CookbookDetailShareView()
            shareView?.shareListener = object : CookbookDetailShareView.OnShareListener {
                override fun showShareToast(msg: String) {
                    ToastHelper.toast(context, msg)
                }
            }
            shareView?.showShare(context as FragmentActivity, bean)
        }
    }


    /**
     * Shown by startCookInDetail when no bound device matches the recipe. The right button routes
     * to the product list so a device can be added.
     */
    private fun showGotoBindDialog() {
        HxrDialog.builder(context)
                .setTitle("暂无设备可以使用")
                .setContent("是否立即添加支持菜谱的智能设备?")
                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_6))
                .setLeftTxet("取消")
                .setLeftClick { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }
                .setRightColorRes(context.resources.getColor(R.color.hxr_color_primary))
                .setRightText("立即添加")
                .setRightClick { dialog: DialogInterface?, _: Int ->
                    RouterUtil.excuter("huofen://iot/prodList")
                    dialog?.dismiss();
                }.show()
    }


    /**
     * The analytics event is logged even when menuId is null. With a known model in finalType,
     * that model's parameters are requested. With no model, or when the model request returns null
     * data, the device-independent parameters are used. The true flag passed to showModelReference
     * marks the model-specific result.
     */
    override fun showCookParams() {
        MarsBuriedUtil.getInstance().onEventObjectMenu(context, "MENU_DETAIL_COOKPARAM_CLICK", if (cookbookInfo != null && cookbookInfo?.id != null) cookbookInfo!!.id.toString() else "", if (cookbookInfo?.name != null) cookbookInfo!!.name else "")

        if (menuId == null) {
            return
        }

        val menuId = this.menuId!!

        if (TextUtils.isEmpty(finalType)) {
            requestNoDeviceCookParams(menuId)
        } else {
            model.requestCookParams(finalType!!, menuId).subscribe(object : CookBookBizCommonObserver<CookParamsEntity>(view, this@CookBookDetailPresenter) {

                override fun onResponse(data: CookParamsEntity?) {

                    if (data == null) {
                        requestNoDeviceCookParams(menuId)
                    } else {
                        view.showModelReference(data, true)
                    }
                }

            })
        }
    }

    /**
     * The basket page is opened only after the recipe has loaded.
     */
    override fun showFoodList() {
        if (cookbookInfo != null) {
            RouterUtil.excuter("huofen://menu/basket")
        }
    }

    /**
     * Reloads the whole recipe but only refreshes the like view. cookbookInfo is still replaced,
     * so the next like toggle reads the new isLike.
     */
    override fun refreshLike(isAnim: Boolean) {
        if (menuId == null) {
            return
        }

        val menuId = this.menuId!!
        model.requestCookbookInfo(menuId).subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this@CookBookDetailPresenter) {
            override fun onResponse(data: CookBookDetailMenuEntity?) {

                if (data != null) {
                    cookbookInfo = data
                    cookbookInfo?.let {
                        view.showMenuLike(data.id, data.isLike, data.likeCount.toString(), isAnim);
                    }
                }
            }
        })
    }

    /**
     * A subscribed recipe goes through the helper's unsubscribe path; otherwise it goes through
     * the subscribe path. Both callbacks reload the recipe instead of using isCollect. A guest is
     * sent to login with an empty resume callback, so the collect action is not repeated after
     * login.
     */
    override fun doCollect() {
        if (provider.isLogin()) {
            val cbinfo = cookbookInfo ?: return
            if (cbinfo.isSubscribe == true) {
                //取消收藏
                CollectionHelper.modifyCollectOnlyCopy(cbinfo.id!!, context, object : CollectionOutCallback {
                    override fun changeItem(isCollect: Boolean) {
                        refreshMenuInfo()
                    }

                })
            } else {
                //修改收藏
                CollectionHelper.defaultCollectOnlyCopy(cbinfo.id!!, view, this as ViewPresenter<BaseView, BaseModel>, object : CollectionOutCallback {
                    override fun changeItem(isCollect: Boolean) {
                        refreshMenuInfo()
                    }

                })
            }
        } else {
            provider.startLoginForResult(context as FragmentActivity, object : OnJumpLoginListener() {
                override fun onResumeLogin() {
                }

            })
        }
    }

    /**
     * Only adds a like. If the recipe is already liked it just refreshes with animation, so this
     * path never removes a like.
     */
    override fun sendMenuLikeWithAnim() {

        if (provider.isLogin()) {
            if (cookbookInfo == null) {
                return
            }

            if (cookbookInfo?.isLike == true) {
                refreshLike(true)
            } else {
                model.sendMenuLike(cookbookInfo?.id ?: 0).subscribe(object : CookBookBizCommonObserver<Any>(view, this@CookBookDetailPresenter) {
                    override fun onResponse(data: Any?) {
                        refreshLike(true)
                    }
                })
            }
        } else {
            provider.startLoginForResult(context as FragmentActivity, object : OnJumpLoginListener() {
                override fun onResumeLogin() {
                }
            })
        }
    }

    /**
     * Toggles the like from the cached isLike and then refreshes without animation. A stale isLike
     * sends the request in the wrong direction until the next reload.
     */
    override fun sendMenuLikeOrDislike() {

        if (provider.isLogin()) {
            if (cookbookInfo == null) {
                return
            }

            if (cookbookInfo?.isLike == true) {
                model.sendMenuDislike(cookbookInfo?.id ?: 0).subscribe(object : CookBookBizCommonObserver<Any>(view, this@CookBookDetailPresenter) {
                    override fun onResponse(data: Any?) {
                        refreshLike(false)
                    }
                })
            } else {
                model.sendMenuLike(cookbookInfo?.id ?: 0).subscribe(object : CookBookBizCommonObserver<Any>(view, this@CookBookDetailPresenter) {
                    override fun onResponse(data: Any?) {
                        refreshLike(false)
                    }
                })
            }
        } else {
            provider.startLoginForResult(context as FragmentActivity, object : OnJumpLoginListener() {
                override fun onResumeLogin() {
                }
            });
        }

    }

    /**
     * Unlike requestMenu, it reloads only the recipe and does not rerun the device, feed or
     * recommendation requests.
     */
    fun refreshMenuInfo() {

        if (menuId == null) {
            return
        }

        val menuId: Int = this.menuId!!
        model.requestCookbookInfo(menuId).subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this@CookBookDetailPresenter) {
            override fun onResponse(data: CookBookDetailMenuEntity?) {

                if (data != null) {
                    cookbookInfo = data
                    cookbookInfo?.let {
                        view.showMenuInfo(it)
                    }
                }
            }
        })
    }


    /**
     * Builds the list of selectable devices. If nothing is preselected, it falls back to the
     * latest bound integrated stove. It asks the server which models support the recipe, then
     * pairs bound devices with the matching server entries.
     */
    fun requestDeviceInfo() {
        if (menuId == null) {
            return
        }

        val menuId: Int = this.menuId!!

        if (mSelectDeviceInfoBean == null) {
            mSelectDeviceInfoBean = SelectDevHelper.get().lastestBindedIntegratedStoveDeviceInfo
        }
        // A selection without an iotId counts as no device, so its model is ignored and the
        // empty-list path runs.
        val productType = if (TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId)) "" else (mSelectDeviceInfoBean?.productModel ?: "")
        if (TextUtils.isEmpty(productType)) {
            // With no device, selectDeviceType gets an empty list. That still calls
            // showCookParams, which then loads the device-independent parameters because finalType
            // is empty.
            selectDeviceType(kotlin.collections.ArrayList<SelectDeviceInfoBean>())
        } else {
            model.requestCookDevices(menuId, productType).subscribe(object : CookBookBizCommonObserver<ArrayList<CookDetailDeviceEntity>>(view, this@CookBookDetailPresenter, true) {
                override fun onError(e: Throwable) {
                    view.hideLoading()

                    super.onError(e)
                }

                override fun onResponse(data: java.util.ArrayList<CookDetailDeviceEntity>?) {

                    if (data != null) {
                        var selectType: SelectDeviceInfoBean?
                        val deviceInfoBeans = ArrayList<SelectDeviceInfoBean>()
                        val bindDeviceInfoBeans = SelectDevHelper.get().bindDeviceInfoBeans
                        // finalType is cleared before matching, so afterwards it names only the
                        // preselected device's model or the first match chosen below.
                        finalType = ""
                        for (deviceInfoBean in bindDeviceInfoBeans) {
                            for (item in data) {
                                // One SelectDeviceInfoBean is added for each pair where the models
                                // are equal and the server entry both supports menus and is smart.
                                if ((deviceInfoBean.productModel == item.productModel) && (item.isSupportMenu() && item.isSmartDevice())) {
                                    selectType = SelectDeviceInfoBean()
                                    selectType.deviceInfoBean = deviceInfoBean
                                    selectType.isBind = item.isBind()
                                    selectType.supportMenu = item.supportMenu
                                    selectType.supportIntellect = item.supportIntellect
                                    selectType.isSelected = false
                                    if (!TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId)) {
                                        if (deviceInfoBean.iotId.equals(mSelectDeviceInfoBean?.iotId)) {
                                            finalType = deviceInfoBean.productModel
                                            selectType.isSelected = true
                                        }
                                    }
                                    deviceInfoBeans.add(selectType)
                                }
                            }
                        }
                        // Example: bound devices A (model X) and B (model Y) both match. If the
                        // preselected id is B's, B is selected and finalType is Y. If the
                        // preselected id matches neither, finalType is still empty here, so A is
                        // marked selected and finalType becomes X.
                        if (TextUtils.isEmpty(finalType)) {
                            if (deviceInfoBeans.size > 0) {
                                finalType = deviceInfoBeans[0].deviceInfoBean.productModel
                                for (i in deviceInfoBeans.indices) {
                                    deviceInfoBeans[i].isSelected = i == 0
                                }
                            }
                        }

                        selectDeviceType(deviceInfoBeans)
                    }

                }
            })
        }
    }


    /**
     * Replaced on each shareMore call.
     */
    var shareView: CookbookDetailShareView? = null

    private var showDeviceInfos: ArrayList<CookDetailDeviceEntity>? = null

    private fun shareUrlSession(resource: Bitmap?) {
        shareSession(resource)
    }

    /**
     * A null bitmap shows a toast instead of the dialog. The share is sent only when the user
     * confirms, using the recipe link with a path suffix, the recipe name as title and
     * shareContent() as description.
     */
    private fun shareSession(resource: Bitmap?) {
        if (resource != null) {
            HxrDialog.builder(context).setContent("即将打开第三方链接，使用完整服务").setLeftClick { dialog: DialogInterface, _: Int -> dialog.dismiss() }.setLeftTxet("取消").setRightClick { dialog: DialogInterface, _: Int ->
                WXShare.getInstance().shareUrlSession(cookbookInfo?.link + "&path=" + "menu/detail", cookbookInfo?.name
                        ?: "", shareContent(), resource, CookBookDetailPresenterShareSessionListener(this))
                dialog.dismiss()
            }.setRightText("前往").show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    private fun shareUrlTimeline(resource: Bitmap?) {
        shareTimeline(resource)
    }

    /**
     * Same confirm flow as shareSession, but shareContent() is passed as both title and
     * description.
     */
    private fun shareTimeline(resource: Bitmap?) {
        if (resource != null) {
            HxrDialog.builder(context).setContent("即将打开第三方链接，使用完整服务").setLeftClick { dialog: DialogInterface, _: Int -> dialog.dismiss() }.setLeftTxet("取消").setRightClick { dialog: DialogInterface, _: Int ->
                WXShare.getInstance().shareUrlTimeline(cookbookInfo?.link + "&path=" + "menu/detail", shareContent(), shareContent(), resource, CookBookDetailPresenterShareTimelineListener(this))
                dialog.dismiss()
            }.setRightText("前往").show()
        } else {
            ToastHelper.toast("商品图片获取失败")
        }
    }

    /**
     * Falls back to a fixed line when the description is null or empty.
     */
    private fun shareContent(): String {
        return if (TextUtils.isEmpty(cookbookInfo?.description)) "根据菜谱步骤快去烹饪你的健康美食吧~" else (cookbookInfo?.description ?: "")
    }


    /**
     * On error the observer's own handling runs first; then the view still gets null with false,
     * so the parameter section is always updated.
     */
    override fun requestNoDeviceCookParams(menuId: Int) {
        model.requestNoDeviceCookParams(menuId).subscribe(object : CookBookBizCommonObserver<CookParamsEntity>(view, this@CookBookDetailPresenter) {

            override fun onError(e: Throwable) {
                super.onError(e)
                view.showModelReference(null, false)
            }

            override fun onResponse(data: CookParamsEntity?) {
                view.showModelReference(data, false)
            }
        })
    }

    /**
     * Product model used for parameter lookups. requestDeviceInfo sets it. Null or empty makes
     * showCookParams use the device-independent parameters.
     */
    var finalType: String? = null
    /**
     * Last list given to selectDeviceType. startCook, cookPreview, the device listener and the
     * start success callback read the selected entry from it.
     */
    var mSelectDeviceInfoBeanList: java.util.ArrayList<SelectDeviceInfoBean>? = null

    /**
     * Stores the list and shows the selected entry with a running flag. The flag can only be true
     * when the entry is bound, has an id and isDeviceRunning confirms this recipe. It then reloads
     * the parameters and shows the supported devices. isRunning is not changed here.
     */
    override fun selectDeviceType(deviceInfoBeans: java.util.ArrayList<SelectDeviceInfoBean>?) {
        mSelectDeviceInfoBeanList = deviceInfoBeans
        var selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(deviceInfoBeans)
        if (selectDeviceInfoBean != null) {
            if (selectDeviceInfoBean.isBind) {
                val iotId = selectDeviceInfoBean.deviceInfoBean.iotId
                if (TextUtils.isEmpty(iotId)) {
                    view.showSelectDevice(selectDeviceInfoBean, false)
                } else {
                    view.showSelectDevice(selectDeviceInfoBean, isDeviceRunning(iotId))
                }
            } else {
                view.showSelectDevice(selectDeviceInfoBean, false)
            }
        } else {
            view.showSelectDevice(selectDeviceInfoBean, false)
        }

        showCookParams()

        view.showSupportDevice(deviceInfoBeans, selectDeviceInfoBean)
    }

    /**
     * Pairs bound devices with the server's parameter groups by model. When a device id is
     * preselected, only that device is considered. If a model matches several groups, the last one
     * wins. The result therefore has at most one entry per device, with the device stored in
     * targetDevice for the start call.
     */
    private fun checkDevice(deviceInfos: ArrayList<DeviceInfoBean>, devMenuItem: ArrayList<DeviceTypeToParamsDTOSDTO>): java.util.ArrayList<DeviceTypeToParamsDTOSDTO> {

        val finalDevMenuItem = ArrayList<DeviceTypeToParamsDTOSDTO>()
        for (deviceInfo in deviceInfos) {
            if (!TextUtils.isEmpty(mSelectDeviceInfoBean?.iotId)) {
                if (mSelectDeviceInfoBean?.iotId != deviceInfo.iotId) {
                    continue
                }
            }

            var findItem: DeviceTypeToParamsDTOSDTO? = null

            for (deviceMenuItem in devMenuItem) {
                if (deviceMenuItem.productModel == deviceInfo.productModel) {
                    findItem = DeviceTypeToParamsDTOSDTO()
                    findItem.productModel = deviceMenuItem.productModel
                    findItem.publicMenuParameterDeviceDTOS = deviceMenuItem.publicMenuParameterDeviceDTOS
                    findItem.targetDevice = deviceInfo
                }
            }
            if (findItem != null) {
                finalDevMenuItem.add(findItem)
            }
        }
        return finalDevMenuItem
    }

    private fun checkBindDevice(deviceInfos: ArrayList<DeviceInfoBean>, devMenuItem: ArrayList<DeviceTypeToParamsDTOSDTO>): java.util.ArrayList<DeviceInfoBean> {
        val finalDeviceInfos = ArrayList<DeviceInfoBean>()
        for (deviceInfo in deviceInfos) {
            var findItem: DeviceInfoBean? = null
            for (deviceMenuItem in devMenuItem) {
                if (deviceMenuItem.productModel == deviceInfo.productModel) {
                    findItem = deviceInfo
                }
            }
            if (findItem != null) {
                finalDeviceInfos.add(findItem)
            }

        }
        return finalDeviceInfos
    }

    /**
     * Guests are sent to login and the method returns. If the selected device is already running
     * this recipe, its device page opens instead of starting the cook flow.
     */
    override fun startCook() {
        MarsBuriedUtil.getInstance().onEventObjectMenu(context, "MENU_DETAIL_START_COOK_CLICK", if (cookbookInfo != null && cookbookInfo?.id != null) cookbookInfo!!.id.toString() else "", if (cookbookInfo?.name != null) cookbookInfo!!.name else "")

        if (!provider.isLogin()) {
            provider.startLogin(context as FragmentActivity)
            return
        }

        if (menuId == null) {
            return
        }

        val menuId = this.menuId!!
        val selectDeviceInfoBean = getSelectDeviceInfoBeanFromList(mSelectDeviceInfoBeanList)
        if (!TextUtils.isEmpty(selectDeviceInfoBean?.deviceInfoBean?.iotId)) {
            val iotId = selectDeviceInfoBean?.deviceInfoBean?.iotId
            // iotId!! relies on the emptiness check just above.
            if (isDeviceRunning(iotId!!)) {

                SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(context, selectDeviceInfoBean?.deviceInfoBean?.iotId!!)
                return
            }
        }
        startCookInDetail()
    }


    /**
     * Set by the device listener and by a successful start; only startCookInDetail reads it.
     */
    private var isRunning = false
    /**
     * Preselected device from onCreate, or the latest bound stove chosen in requestDeviceInfo. A
     * non-empty iotId also limits checkDevice to this device.
     */
    var mSelectDeviceInfoBean: DeviceInfoBean? = null

    /**
     * A device counts as running this recipe only when the provider reports it running and either
     * its CookbookID parameter equals menuId or its current cookbook name equals the recipe name.
     */
    private fun isDeviceRunning(iotId: String): Boolean {
        val deviceParams = SelectDevHelper.get().defaultDeviceProvider.getDeviceParams(iotId)
        val currentCookBookName = SelectDevHelper.get().defaultDeviceProvider.getDeviceCookBookName(iotId)
        val cookbookIdParam: JsonObject? = deviceParams.get("CookbookID")
        var cookbookID = -1
        if (cookbookIdParam != null) {
            // A missing CookbookID parameter or value leaves -1, which cannot equal a loaded menu
            // id. In that case only the name can match.
            cookbookID = cookbookIdParam.get("value")?.asInt ?: -1
        }
        val deviceRunning = SelectDevHelper.get().defaultDeviceProvider.isDeviceRunning(iotId)
        // Example: menuId 42 with CookbookID 42 passes on the id alone. CookbookID -1 with the
        // name "Soup" passes only when the recipe is also named "Soup". If neither matches, the
        // result is false whatever the device state.
        if ((menuId == null || cookbookID != menuId) && (TextUtils.isEmpty(currentCookBookName) || currentCookBookName != cookbookInfo?.name)) {
            return false
        }
        return deviceRunning

    }

    /**
     * Latest recipe entity. requestMenu, refreshMenuInfo and refreshLike replace it, and basket
     * changes edit it in place.
     */
    var cookbookInfo: CookBookDetailMenuEntity? = null
    /**
     * Filled once in onCreate; most methods copy it into a local val after a null check.
     */
    var menuId: Int? = null

    /**
     * 获取当前选中设备的 SelectDeviceInfoBean
     *
     * @return SelectDeviceInfoBean
     */
    fun getSelectDeviceInfoBean(): SelectDeviceInfoBean? {
        // Without a user id there is no account cache to read, so null is returned.
        if (TextUtils.isEmpty(UserLocalDataUtil.getUserId())) {
            return null
        }
        // The selection is stored as JSON under the selectDeviceNew key of the account cache.
        // Malformed JSON gives null because JsonSyntaxException is caught; no other exception is
        // caught.
        val selectDeviceInfoBeanNew = CacheUtils.ACCOUNT["selectDeviceNew"]
        if (!TextUtils.isEmpty(selectDeviceInfoBeanNew)) {
            try {
                val selectDeviceInfoBean: SelectDeviceInfoBean? = Gson().fromJson(selectDeviceInfoBeanNew, SelectDeviceInfoBean::class.java)
                return selectDeviceInfoBean ?: return null
            } catch (e: JsonSyntaxException) {
                return null
            }
        }

        return null
    }


    /**
     * Returns the first entry marked selected, or the first entry if none is marked. Any non-empty
     * list therefore yields a device; a null or empty list yields null.
     */
    fun getSelectDeviceInfoBeanFromList(deviceInfoBeans: ArrayList<SelectDeviceInfoBean>?): SelectDeviceInfoBean? {
        if (deviceInfoBeans == null || deviceInfoBeans.size <= 0) {
            return null
        }
        for (deviceInfoBean in deviceInfoBeans) {
            if (deviceInfoBean.isSelected) {
                return deviceInfoBean
            }
        }

        return deviceInfoBeans[0]
    }

    /**
     * When a start is already recorded, it opens that device's page, or shows a toast if the id is
     * missing. Otherwise it requests parameters for all bound device types, comma-joined. For
     * example, types [A, B] become "A,B".
     */
    fun startCookInDetail() {
        if (isRunning) {
            if (TextUtils.isEmpty(runningDeviceIotId)) {
                ToastHelper.toast("状态显示异常")
                return
            }
            SelectDevHelper.get().defaultDeviceProvider.jumpTemplateDevicePage(context, runningDeviceIotId!!)

        } else {
            val bindDeviceTypes = SelectDevHelper.get().bindDeviceTypes
            val deviceTypes = StringBuilder()
            for (index in bindDeviceTypes.indices) {
                deviceTypes.append(bindDeviceTypes[index])
                if (index < bindDeviceTypes.size - 1) {
                    deviceTypes.append(",")
                }
            }
            val menuId = this.menuId!!
            model.requestCookParams2(deviceTypes.toString(), menuId).subscribe(object : CookBookBizCommonObserver<CookbookParamByDeviceEntity>(view, this@CookBookDetailPresenter) {
                override fun onError(e: Throwable) {
                    // A 404 return code shows a specific toast in place of the observer's generic
                    // error handling.
                    if (e is ApiException && e.returnCode == 404) {
                        ToastHelper.toast("没有找到烹饪信息")
                    } else {
                        super.onError(e)
                    }
                }

                override fun onResponse(data: CookbookParamByDeviceEntity?) {

                    if (data != null) {
                        // With no matching device, the bind prompt is shown. With several devices,
                        // the selection dialog is shown. With one device, the choice depends on
                        // specificationsType and on the number of parameter groups and steps
                        // below.
                        val finalDevMenuItems = checkDevice(SelectDevHelper.get().bindDeviceInfoBeans, data.deviceTypeToParamsDTOS)
                        if (finalDevMenuItems.isEmpty()) {
                            showGotoBindDialog()
                        } else if (finalDevMenuItems.size == 1) {
                            val deviceMenuItem = finalDevMenuItems[0]
                            // One device with a non-zero specificationsType and more than one
                            // parameter group still goes to the selection dialog so a group can be
                            // picked.
                            if (data.specificationsType != 0 && deviceMenuItem.publicMenuParameterDeviceDTOS.size > 1) {
                                showSelectDeviceAndTimeDialog(finalDevMenuItems, data.specificationsType!!.toInt(), cookbookInfo?.name
                                        ?: "", cookbookInfo?.forKitchenElectric ?: "")
                            } else {
                                if (deviceMenuItem.publicMenuParameterDeviceDTOS.size < 1) {
                                    ToastHelper.toast("烹饪算法数据错误")
                                    return
                                }
                                val menuParamInfo = deviceMenuItem.publicMenuParameterDeviceDTOS[0]
                                // Zero steps shows an error toast. Exactly one step uses the
                                // selection dialog. Two or more steps use the confirm dialog,
                                // which shows the summed time.
                                if (menuParamInfo.cookbookParamDeviceAgileList.size < 1) {
                                    ToastHelper.toast("烹饪参数错误")
                                } else if (menuParamInfo.cookbookParamDeviceAgileList.size == 1) {
                                    showSelectDeviceAndTimeDialog(finalDevMenuItems, data.specificationsType!!.toInt(), cookbookInfo?.name
                                            ?: "", cookbookInfo?.forKitchenElectric ?: "")
                                } else {
                                    showStartDialog(deviceMenuItem)
                                }
                            }
                        } else {

                            showSelectDeviceAndTimeDialog(finalDevMenuItems, data.specificationsType!!.toInt(), cookbookInfo?.name
                                    ?: "", cookbookInfo?.forKitchenElectric ?: "")
                        }
                    }

                }
            })
        }
    }

    /**
     * Forwards the dialog's choice to invokeStartMenuToDevice. A null parameter group shows a
     * toast and nothing is started.
     */
    private fun showSelectDeviceAndTimeDialog(deviceInfos: java.util.ArrayList<DeviceTypeToParamsDTOSDTO>, special: Int, cookbookName: String, cookbookType: String) {
        val dialog = SelectCookDeviceAndTimeDialog()
        dialog.startCookLister = object : SelectCookDeviceAndTimeDialog.OnStartCookListener {
            override fun startCook(deviceInfoBean: DeviceInfoBean, param: DeviceTypeToParamsDTOSDTO.PublicMenuParameterDeviceDTOSDTO?) {
                if (param == null) {
                    ToastHelper.toast("未选择烹饪参数")
                } else {
                    invokeStartMenuToDevice(deviceInfoBean, param)
                }
            }

        }
        dialog.showDialog(context as FragmentActivity, deviceInfos, special, cookbookName, cookbookType)
    }

    /**
     * Confirm dialog for a single device. It starts the first parameter group on targetDevice, the
     * device that checkDevice attached.
     */
    private fun showStartDialog(deviceMenuItem: DeviceTypeToParamsDTOSDTO) {

        if (deviceMenuItem.publicMenuParameterDeviceDTOS.size < 1) {
            ToastHelper.toast("烹饪算法数据错误")
            return
        }

        val menuParamInfo = deviceMenuItem.publicMenuParameterDeviceDTOS[0]

        // Sums each step's timer and treats null as 0. For example, steps of 10 and 25 give 35
        // minutes in the content text.
        var totalTime = 0

        val agiles = menuParamInfo.cookbookParamDeviceAgileList
        if (agiles != null) {
            for (item in agiles) {
                totalTime += item.timer ?: 0
            }
        }
        val contentText = cookbookInfo?.forKitchenElectric + " | " + totalTime + "分钟,是否开始一键启动"

        // The reminder line appears only when remind is 1; otherwise it is empty.
        val remindText = if (menuParamInfo.remind == 1) (menuParamInfo.remindText ?: "") else ""
        val spannableString = SpannableString("$contentText\n$remindText")
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.hxr_font_color_3)), 0, contentText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.cookbook_color_E64340)), contentText.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        StartCookInfoDialog.builder(context)
                .setTitle(cookbookInfo?.name ?: "")
                .setContent(contentText)
                .setContentTips(remindText)
                .setLeftClick { dialog: DialogInterface?, _ -> dialog?.dismiss() }.setRightClick { dialog: DialogInterface?, _ ->
                    invokeStartMenuToDevice(deviceMenuItem.targetDevice, menuParamInfo)
                    dialog?.dismiss()
                }.show()

    }


    /**
     * Loads the recipe. Each success also reruns the device, feed and recommendation requests.
     * Return code 9204 shows the fail view with a fixed message instead of the generic error
     * handling.
     */
    fun requestMenu(isInit: Boolean) {

        if (menuId == null) {
            return
        }

        val menuId: Int = this.menuId!!
        model.requestCookbookInfo(menuId).subscribe(object : CookBookBizCommonObserver<CookBookDetailMenuEntity>(view, this@CookBookDetailPresenter, isInit) {
            override fun onError(e: Throwable) {
                view.hideLoading()

                if (e is ApiException) {
                    if (e.returnCode == 9204) {
                        view.showFailView(e.returnCode, "该菜谱已下架或删除!")
                        return
                    }
                }
                super.onError(e)
            }

            override fun onResponse(data: CookBookDetailMenuEntity?) {

                if (data != null) {
                    cookbookInfo = data
                    cookbookInfo?.let {
                        view.showMenuInfo(it)
                        requestDeviceInfo()
                        requestUserCook()
                        // Recommendations are only requested when forKitchenElectric is non-null.
                        it.forKitchenElectric?.let { type -> requestRecommendList(type) }
                    }
                }

            }

        })
    }

    /**
     * A null result is shown as an empty list, so the recommendation section is updated on every
     * response.
     */
    fun requestRecommendList(forKitchenElectric: String) {
        model.getRecommendList(forKitchenElectric).subscribe(object : CookBookBizCommonObserver<ArrayList<MenuEntity>>(view, this) {
            override fun onResponse(data: java.util.ArrayList<MenuEntity>?) {
                data?.apply {
                    view.showRecommend(data);
                } ?: apply {
                    view.showRecommend(ArrayList())
                }
            }

        })
    }

    /**
     * Uses BizCommonObserver directly rather than the recipe-specific observer. A null result
     * leaves the feed view unchanged.
     */
    fun requestUserCook() {
        if (menuId == null) {
            return
        }

        val menuId: Int = this.menuId!!
        model.getFeedList(menuId).subscribe(object : BizCommonObserver<ResultListDTO<FeedItemEntity>>(view, this) {

            override fun onResponse(data: ResultListDTO<FeedItemEntity>?) {
                if (data != null) {
                    view.showUserCook(data)
                }
            }

        })
    }
}
