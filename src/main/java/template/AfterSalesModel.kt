/*
 * Supplies the after-sales presenter's data by requesting a template of type 4 from
 * ITemplateService.
 */
package template

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.library_template.data.TemplateEntity
import com.torsavio.library_template.data.service.ITemplateService
import io.reactivex.Observable

class AfterSalesModel : AfterSalesContract.Model{


    override fun requestIndex(): Observable<ResultBean<TemplateEntity>> {
        // Creates a new service on each call and composes RxSchedulers.io_main() onto the result.
        return ServiceManager.createNew(ITemplateService::class.java).requestTemplateByType(4).compose(RxSchedulers.io_main())
    }
}
