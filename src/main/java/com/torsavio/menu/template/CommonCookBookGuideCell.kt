/*
 * Binds the cookbook home guide view as a Tangram cell, filling it with food-calendar data, banner
 * data and the user's collection count, and keeping its skin current. cellInited must run before
 * postBindView, which registers the handler wrappers built there on the cell's BusSupport, then
 * loads data and attaches a skin listener. "refreshCollectionCount" bus events refresh the count
 * again, and an EventBus CookbookTemplateRefreshEvent reloads everything. Detaching from the
 * window removes the skin listener and the EventBus registration.
 */
package com.torsavio.menu.template

import android.content.Context
import android.util.AttributeSet

import com.tortelin.mylibrary.bean.GetSubscribeInfoEntity
import com.tortelin.mylibrary.entry.HxrSkinEntity
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.smartcook.CookbookTemplateRefreshEvent
import com.tortelin.mylibrary.util.HxrSkinManager
import com.tortelin.mylibrary.util.OnSkinChangeListener
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.collection.inter.ICollectNewService
import com.torsavio.menu.data.CookBookBannerInfoEntity
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.FoodCalendarDTO
import com.torsavio.menu.data.service.ICookBookMainNewService
import com.torsavio.menu.data.service.IFoodCalendarService
import com.torsavio.menu.template.views.CommonCookBookGuideView
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 菜谱首页通用模板引导中心
 */
class CommonCookBookGuideCell : CommonCookBookGuideView, ITangramViewLifeCycle {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * Bus of the cell bound most recently, kept so the wrappers can be unregistered from it on the
     * next bind.
     */
    private var busSupport: BusSupport? = null
    private var refreshWrapper: EventHandlerWrapper? = null
    private var refreshWrapper2: EventHandlerWrapper? = null

    /**
     * Registers for EventBus posts and builds two handlers for "refreshCollectionCount" that
     * differ only in their second argument. Both call refreshCollectionCountEvent by its method
     * name, so that name string must keep matching the method.
     */
    override fun cellInited(cell: BaseCell?) {
        EventBus.getDefault().register(this)
        refreshWrapper = BusSupport.wrapEventHandler("refreshCollectionCount", "menumain", this, "refreshCollectionCountEvent")
        refreshWrapper2 = BusSupport.wrapEventHandler("refreshCollectionCount", "cell", this, "refreshCollectionCountEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell == null) return
        // Unregisters from the previous cell's bus first, so a rebound view does not stay
        // subscribed on the old bus or get registered twice.
        refreshWrapper?.let { busSupport?.unregister(it) }
        refreshWrapper2?.let { busSupport?.unregister(it) }
        busSupport = cell.serviceManager?.getService(BusSupport::class.java)

        // The !! relies on cellInited having run before this bind.
        busSupport?.register(refreshWrapper!!)
        busSupport?.register(refreshWrapper2!!);

        // Every bind reloads all three data sources.
        refreshData()

        mHxrSkinEntity = HxrSkinManager.get().getCurrentSkin()
        refreshSkin()

        // Removes the listener from an earlier bind before adding a new one, so only one skin
        // listener per view stays attached.
        mOnSkinChangeListener?.let { HxrSkinManager.get().removeSkinChangeListener(it) }
        mOnSkinChangeListener = object : OnSkinChangeListener{
            override fun onSkinChange(entity: HxrSkinEntity?) {
                mHxrSkinEntity = entity
                refreshSkin()
            }
        }
        HxrSkinManager.get().addSkinChangeListener(mOnSkinChangeListener!!)
    }


    /**
     * 刷新收藏个数
     */
    fun refreshCollectionCountEvent(e: Event) {
        Logger.t("SelectDeviceRefresh===").d("刷新我的收藏显示数量")
        // A logged-out user gets no request, and -999 is passed to setMyCollectionCount instead.
        if (UserLocalDataUtil.isLogin()) {
            val userId = UserLocalDataUtil.getUserId()
            ServiceManager.createCookBook(ICollectNewService::class.java)
                .getSubscribeInfo(
                    userId!!
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(object : Observer<GetSubscribeInfoEntity> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(result: GetSubscribeInfoEntity) {
                        // A missing subscribeCount is shown as 0.
                        this@CommonCookBookGuideCell.setMyCollectionCount(result.subscribeCount ?: 0)
                    }

                    // A failure is swallowed, so the shown count stays as it was.
                    override fun onError(e: Throwable) {

                    }

                })
        } else {
            this@CommonCookBookGuideCell.setMyCollectionCount(-999);
        }
    }


    /**
     * Starts the food-calendar, banner and collection-count requests independently. Their
     * responses arrive in no fixed order, and each one updates only its own part of the view.
     */
    fun refreshData() {
        ServiceManager.createCookBook(IFoodCalendarService::class.java)
            .getFoodCalendar()
            .compose(
                RxSchedulers.cook_io_main()
            )
            .subscribe(object :
                CookBookSimpleObserver<FoodCalendarDTO>() {
                override fun onResponse(result: FoodCalendarDTO?) {
                    setCanlendarData(result)
                }
            })

        /**
         * 菜谱首页轮播图
         */
        ServiceManager.createNew(ICookBookMainNewService::class.java)
            .getBannerInfo(8)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<CookBookBannerInfoEntity>() {
                override fun onResponse(mCookBookBannerInfoEntity: CookBookBannerInfoEntity) {
                    setBannerData(mCookBookBannerInfoEntity)
                }
            })


        // Same logic as refreshCollectionCountEvent, run here so a bind shows the count without
        // waiting for a bus event.
        if (UserLocalDataUtil.isLogin()) {
            val userId = UserLocalDataUtil.getUserId()
            ServiceManager.createCookBook(ICollectNewService::class.java)
                .getSubscribeInfo(
                    userId!!
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(object : Observer<GetSubscribeInfoEntity> {
                    override fun onComplete()

                    {
                    }

                    override fun onSubscribe(d: Disposable)

                    {
                    }

                    override fun onNext(result: GetSubscribeInfoEntity)

                    {
                        this@CommonCookBookGuideCell.setMyCollectionCount(result.subscribeCount ?: 0)
                    }

                    override fun onError(e: Throwable)

                    {
                    }

                })
        } else {
            this@CommonCookBookGuideCell.setMyCollectionCount(-999);
        }

    }

    /**
     * EventBus calls this only while the cell is registered, from cellInited until
     * onDetachedFromWindow.
     */
    @Subscribe
    fun refreshEvent(cookbookTemplateRefreshEvent: CookbookTemplateRefreshEvent) {
        refreshData()
    }

    /**
     * Last skin received, either read on bind or pushed by the listener; when it is null,
     * refreshSkin passes null on.
     */
    private var mHxrSkinEntity: HxrSkinEntity? = null
    private var mOnSkinChangeListener: OnSkinChangeListener? = null
    fun refreshSkin() {
        refreshSkin(mHxrSkinEntity?.exploreMenuSkin)
    }

    override fun postUnBindView(cell: BaseCell?) {
    }

    /**
     * Removes the skin listener and the EventBus registration; the BusSupport wrappers stay
     * registered until the next postBindView unregisters them.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (null != mOnSkinChangeListener) {
            HxrSkinManager.get().removeSkinChangeListener(mOnSkinChangeListener!!)
        }
        EventBus.getDefault().unregister(this)
    }
}
