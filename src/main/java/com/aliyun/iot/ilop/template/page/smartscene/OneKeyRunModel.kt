/*
 * Wraps the same two device-service calls for the one-key-run scene page: deleting a scene by id
 * and loading a scene entity by id. Both use ServiceManager.createZJH and are composed with
 * RxSchedulers.io_main().
 */
package com.aliyun.iot.ilop.template.page.smartscene

import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.template.page.smartscene.data.DeleteMySceneWebDTO
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import io.reactivex.Observable

class OneKeyRunModel : OneKeyRunContract.Model{

    /**
     * deleteMyScene receives the raw scene id, and the result carries no typed payload.
     */
    override fun deleteScene(sceneId: Int): Observable<ResultBean<Any>> {
        DeleteMySceneWebDTO().userSceneId = sceneId
        return ServiceManager.createZJH(IHxrDeviceService::class.java).deleteMyScene(sceneId).compose(RxSchedulers.io_main())
    }

    /**
     * The entity is returned inside a ResultBean for the caller to unwrap.
     */
    override fun getSmartSceneEntity(sceneId: Int): Observable<ResultBean<SmartSceneEntity>> {
        return ServiceManager.createZJH(IHxrDeviceService::class.java).getSmartSceneEntity(sceneId).compose(RxSchedulers.io_main())
    }

}
