/*
 * Implements the fragment contract's model: it requests the cookbook template from
 * ITemplateService with type 5 and applies the io_main transformer before returning the
 * Observable.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.library_template.data.TemplateEntity
import com.torsavio.library_template.data.service.ITemplateService

import io.reactivex.Observable

class CookBookMainFragmentModel : CookBookMainFragmentContract.Model {
    override fun getCookBookTemplate(): Observable<ResultBean<TemplateEntity>> {
        return ServiceManager.createNew(ITemplateService::class.java).requestTemplateByType(5).compose(
            RxSchedulers.io_main())
    }
}
