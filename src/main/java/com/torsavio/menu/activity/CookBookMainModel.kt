/*
 * Supplies the cookbook main page template: getCookBookTemplate asks ITemplateService for the
 * template of type 3 and applies RxSchedulers.io_main(), returning the Observable that
 * CookBookMainPresenter subscribes to.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.library_template.data.TemplateEntity
import com.torsavio.library_template.data.service.ITemplateService
import io.reactivex.Observable

class CookBookMainModel:CookBookMainContract.Model {
    override fun getCookBookTemplate(): Observable<ResultBean<TemplateEntity>> {
        return ServiceManager.createNew(ITemplateService::class.java)
            .requestTemplateByType(3).compose(RxSchedulers.io_main())
    }
}
