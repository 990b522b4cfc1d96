/*
 * Ranking card that asks the food ranking service for the first page of up to six menu items and
 * shows itself only when items come back. It also reloads on a Tangram bus event named "refresh".
 * cellInited builds the handler wrapper, postBindView registers it with the BusSupport taken from
 * the cell's service manager and requests data, and postUnBindView unregisters it. cellInited must
 * run before postBindView, because registering dereferences the wrapper with !!. Each response
 * sets the list and visibility.
 */
package com.torsavio.menu.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tortelin.mylibrary.dev.HomePageSmartCookRequestBean
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.MenuDataList
import com.torsavio.menu.data.MenuEntity
import com.torsavio.menu.data.service.IFoodRankingListService
import com.torsavio.menu.dialog.SelectDevHelper
import com.torsavio.menu.template.views.FoodRankingListCookBookView
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 美食排行榜卡片
 */
class FoodRankingListCell : FoodRankingListCookBookView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * Taken from the bound cell's service manager; it stays null when the cell or its manager is
     * null, and registering or unregistering is then skipped.
     */
    private var busSupport: BusSupport? = null
    private var refreshWrapper: EventHandlerWrapper? = null
    override fun postUnBindView(cell: BaseCell?) {
        // Unregisters from the bus held since the last bind; the wrapper is kept so the next bind
        // can register it again.
        refreshWrapper?.let { busSupport?.unregister(it) }
    }


    override fun cellInited(cell: BaseCell?) {
        // "refreshEvent" is looked up by name on this cell
        refreshWrapper = BusSupport.wrapEventHandler("refresh",
            "main",
            this,
            "refreshEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        busSupport = cell?.serviceManager?.getService(BusSupport::class.java)
        // Throws if cellInited has not yet set refreshWrapper.
        busSupport?.register(refreshWrapper!!)
        requestData()
    }

    /**
     * 接收到刷新的消息
     */
    fun refreshEvent(event: Event) {
        Logger.t("receiverRefresh").d("美食专题收到了刷新指令")
        // Runs the same request as the first bind, so a refresh replaces the list shown.
        requestData()
    }

    private fun requestData() {
        val homePageRequestBean = HomePageSmartCookRequestBean()
        val login = UserLocalDataUtil.isLogin()
        // A logged-out user sends an empty user id and an empty MAC list.
        homePageRequestBean.setUserId(if (login) UserLocalDataUtil.getUserId() else "")
        homePageRequestBean.setDeviceMacList(if (UserLocalDataUtil.isLogin()) DevSharedPreferenceUtil.getMacString() else "")
        homePageRequestBean.setPage(1)
        homePageRequestBean.setPageSize(6)
        homePageRequestBean.setCodeId(9)
        val deviceType: String =
            SelectDevHelper.get().selectDevForCookbook?:""
        // "ALL" is sent as an empty device type; any other value is sent unchanged.
        homePageRequestBean.setDeviceType(if (deviceType == "ALL") "" else deviceType)
        ServiceManager
            .createCookBook(IFoodRankingListService::class.java)
            .findMenuColumn(homePageRequestBean.getDeviceType(),
                homePageRequestBean.getDeviceMacList(),
                homePageRequestBean.getCodeId(),
                homePageRequestBean.getUserId(),
                homePageRequestBean.getPageSize(),
                homePageRequestBean.getPage())
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<MenuDataList<MenuEntity>>() {
                override fun onResponse(data: MenuDataList<MenuEntity>?) {
                    // Null data, a null list or an empty list hides the card.
                    if (data != null && data.dataList != null && data.dataList!!.isNotEmpty()) {
                        val size = data.dataList?.size ?: 0
                        // The list is cut to the page size of six, for example ten items become
                        // indices 0 to 5, copied into a new ArrayList; six or fewer are passed
                        // unchanged.
                        if (size > 6) {
                            val subList = data.dataList?.subList(0, 6)
                            setData(ArrayList(subList!!))
                        } else {
                            data?.dataList?.let { setData(it) }
                        }
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            })

    }
}
