/*
 * Wraps the birthday service calls the presenter needs: create, update, delete and list. Each
 * method builds a new service proxy through ServiceManager.createNew, issues one call and applies
 * the RxSchedulers.io_main transformer. It returns the Observable without subscribing, so nothing
 * is sent until the presenter subscribes.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.IBirthdayManageService
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserBirthdayDTO
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserUpdateBirthdayDTO
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.util.UserLocalDataUtil
import io.reactivex.Observable

class BirthdayManageModel : BirthdayManageContract.Model {
    override fun updateBirthday(id: Int, body: UserUpdateBirthdayDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IBirthdayManageService::class.java).updateBirthday(id, body)
            .compose(RxSchedulers.io_main())
    }

    override fun createBirthday(body: UserUpdateBirthdayDTO): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IBirthdayManageService::class.java).createBirthday(body)
            .compose(RxSchedulers.io_main())
    }

    override fun deleteBirthday(id: Int): Observable<ResultBean<Any>> {
        return ServiceManager.createNew(IBirthdayManageService::class.java).deleteBirthday(id)
            .compose(RxSchedulers.io_main())
    }

    override fun requestBirthdays(): Observable<ResultBean<ArrayList<UserBirthdayDTO>>> {
        // Turns the locally stored user id into the Int the service takes. If that id is a string,
        // a non-numeric value throws here before any request is made.
        val userId = Integer.valueOf(UserLocalDataUtil.getUserId())
        return ServiceManager.createNew(IBirthdayManageService::class.java).requestBirthdays(userId)
            .compose(RxSchedulers.io_main())
    }

}
