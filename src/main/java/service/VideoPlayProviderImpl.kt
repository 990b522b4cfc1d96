/*
 * Implements the library's IVideoPlayProvider under an ARouter path by sending each play count to
 * the after-sales API. The request runs through RxSchedulers.io_main and its reply is ignored.
 */
package service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.service.IVideoPlayProvider

/**
 * Counts the plays of after-sales videos (maintenance tips, service promise, video guidance) for
 * the video player.
 */
@Route(name = "视频播放次数", path = "/aftersales/videoplayprovider")
class VideoPlayProviderImpl : IVideoPlayProvider {

    override fun init(context: Context?) {
    }

    /**
     * A new service is created on every call. cookId goes into the id path segment and changDu
     * into the type query.
     */
    override fun addVideoPlayCount(cookId: Int, changDu: Int) {
        ServiceManager.createNew(IAfterSalesService::class.java)
            .addVideoPlayCount(cookId, changDu)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<Any>() {
                // An empty onResponse drops the result.
                override fun onResponse(data: Any?) {
                }
            })
    }
}
