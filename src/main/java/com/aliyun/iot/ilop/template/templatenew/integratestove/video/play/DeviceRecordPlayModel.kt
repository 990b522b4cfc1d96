/*
 * Supplies the playback screen's delete request through the shared ServiceManager.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video.play

import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.DeleteVideoWebDTO
import com.aliyun.iot.ilop.template.page.stoveCommonPage.video.IVideoService
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers

import io.reactivex.Observable

class DeviceRecordPlayModel : DeviceRecordPlayContract.Model {
    /**
     * Creates IVideoService on each call, passes the DTO to deleteVideos, and returns the
     * Observable composed with RxSchedulers.io_main.
     */
    override fun deleteVideo(deleteVideoWebDTO: DeleteVideoWebDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IVideoService::class.java)
            .deleteVideos(deleteVideoWebDTO)
            .compose(RxSchedulers.io_main())
    }
}
