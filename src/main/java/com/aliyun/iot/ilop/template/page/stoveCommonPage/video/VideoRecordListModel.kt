/*
 * Serves as the model for the video record list screen. Each method builds a new IVideoService
 * proxy through ServiceManager.createNew, makes one call on it and returns the call's Observable
 * with RxSchedulers.io_main() composed on. Nothing subscribes here; VideoRecordListPresenter
 * subscribes, so a request starts only when it does.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.video

import com.aliyun.iot.ilop.template.templatenew.integratestove.video.UploadVideoEntry
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable
import okhttp3.MultipartBody

class VideoRecordListModel : VideoRecordListContract.Model {
    override fun deleteVideos(deleteVideoWebDTO: DeleteVideoWebDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IVideoService::class.java).deleteVideos(deleteVideoWebDTO).compose(
                RxSchedulers.io_main())
    }

    override fun getRecordDetail(id: Int): Observable<ResultBean<VideoRecordDetailEntity>> {
        return ServiceManager.createNew(IVideoService::class.java).getRecordDetail(id).compose(
                RxSchedulers.io_main())
    }

    /**
     * The map goes to the service unchanged. The presenter fills in page, pageSize and deviceMac,
     * and the list in the result may be null.
     */
    override fun getRecordList(map: HashMap<String, Any>): Observable<ResultBean<java.util.ArrayList<VideoRecordEntity>?>> {
        return ServiceManager.createNew(IVideoService::class.java).getRecordList(map).compose(
                RxSchedulers.io_main())
    }

    /**
     * First step of an upload. It sends the file part and returns an UploadVideoEntry whose url
     * the presenter then passes to uploadVideo2.
     */
    override fun uploadVideo1(part: MultipartBody.Part): Observable<ResultBean<UploadVideoEntry>> {
        return ServiceManager.createNew(IVideoService::class.java).uploadVideo1(part).compose(
                RxSchedulers.io_main())
    }

    /**
     * Second step of an upload. It posts the UploadVideoWebDTO built from videoType, sort and the
     * url returned by uploadVideo1, so it has to run after that call succeeds.
     */
    override fun uploadVideo2(bean: UploadVideoWebDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IVideoService::class.java).uploadVideo2(bean).compose(
                RxSchedulers.io_main())
    }


}
