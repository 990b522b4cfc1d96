/*
 * Feeds the maintenance-skill view inside a Tangram layout. On each bind it fetches the video list
 * and passes at most the first three entries to the inherited setData. cellInited must run before
 * postBindView, because binding registers the refresh wrapper with a non-null assertion. An
 * "onrefresh" event on the bus calls refreshEvent, which repeats the request, and unbinding
 * unregisters the wrapper.
 */
package view

import android.content.Context
import android.util.AttributeSet
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import data.AfterSalesQueryMapHelper
import data.CommonPageDTO
import data.VideoPlayEntity
import service.IAfterSalesService

class MaintenanceSkillCell:MaintenanceSkillView,ITangramViewLifeCycle{

    private val TAG = MaintenanceSkillCell::class.java.simpleName
    private var busSupport: BusSupport? = null
    private var refreshWrapper: EventHandlerWrapper? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun requestData(){
        val map = AfterSalesQueryMapHelper.getMaintenanceParam(1)
        // Each call creates a new service and subscription, so after repeated refreshes every
        // response that arrives calls setData in turn.
        ServiceManager.createNew(IAfterSalesService::class.java).getVideoList(map)
                .compose(RxSchedulers.io_main())
                .subscribe(object : SimpleObsever<CommonPageDTO<VideoPlayEntity?>?>() {
                    override fun onResponse(bean: CommonPageDTO<VideoPlayEntity?>?) {
                        var list = bean?.data

                        // Trims long results: five entries become entries 0, 1 and 2. Three or
                        // fewer pass through unchanged, and a null body becomes an empty list.
                        if ((bean?.data?.size ?: 0) > 3) {
                            list = ArrayList()
                            list.add(bean?.data?.get(0))
                            list.add(bean?.data?.get(1))
                            list.add(bean?.data?.get(2))
                        }
                        // The cast is unchecked, so null entries in the response are not filtered
                        // out here.
                        @Suppress("UNCHECKED_CAST")
                        setData((list ?: ArrayList<VideoPlayEntity>()) as ArrayList<VideoPlayEntity>)
                    }
                })
    }

    override fun cellInited(cell: BaseCell?) {
        // The handler is bound by the method name string, so refreshEvent must keep that name and
        // its single Event parameter.
        this.refreshWrapper = BusSupport.wrapEventHandler("onrefresh", "AfterSales", this, "refreshEvent");
    }

    override fun postBindView(cell: BaseCell?) {
        // The bus comes from the cell's service manager; without one, refreshes are not received
        // but the data is still requested.
        this.busSupport = cell?.serviceManager?.getService(BusSupport::class.java);
        if (this.busSupport != null) {
            this.busSupport!!.register(refreshWrapper!!);
        }
        requestData()
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Skips unregistering when no bus was found at bind time.
        refreshWrapper?.let { busSupport?.unregister(it) }

    }

    fun refreshEvent(event: Event){
        Logger.t("receiverRefresh").d("${TAG}收到了刷新指令");
        requestData()
    }
}
