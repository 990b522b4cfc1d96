/*
 * Serves as the model for the video record screen. Each method creates an IVideoService proxy via
 * ServiceManager.createNew and returns that call's Observable with RxSchedulers.io_main() composed
 * on. Subscribing is left to the caller.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class VideoRecordModel : VideoRecordContract.Model {
    override fun changeRecordState(changeRecordStateDTO: ChangeRecordStateDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IVideoService::class.java).changeRecordState(changeRecordStateDTO).compose(
                RxSchedulers.io_main())
    }


    /**
     * The query map is passed to the service unchanged.
     */
    override fun getNewVideoPic(map: HashMap<String, Any>): Observable<ResultBean<NewVideoPicEntity>> {
        return ServiceManager.createNew(IVideoService::class.java).getNewVideoPic(map).compose(
                RxSchedulers.io_main())
    }


}
