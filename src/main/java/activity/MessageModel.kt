/*
 * Fetches the feedback screen's data from IAfterSalesService by submitting a FeedbackBO and
 * loading the feedback type list. Each call builds a new service and returns the Observable with
 * RxSchedulers.io_main() applied, leaving subscription to the caller.
 */
package activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import data.FeedbackBO
import data.FeedbackTypeEntity

import io.reactivex.Observable

import service.IAfterSalesService

/**
 * 在这里实现Model接口，需要哪些数据，就请求哪些数据
 */
class MessageModel : MessageContract.Model {


    override fun addFeedback(dto: FeedbackBO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IAfterSalesService::class.java).addFeedback(dto)
                .compose(RxSchedulers.io_main())
    }

    override fun getFeedbackTypeList(): Observable<ResultBean<ArrayList<FeedbackTypeEntity>>> {
        var map = HashMap<String, Any>()
        // A fixed query entry that is sent with every type request.
        map["status"] = 1
        return ServiceManager.createNew(IAfterSalesService::class.java).getFeedbackTypeList(map)
                .compose(RxSchedulers.io_main())

    }


}
