/*
 * Turns a WashView into a Tangram cell that loads its own products each time it is bound.
 * postBindView builds the query for the wash category, calls the product service, and on each
 * response passes the returned list to showProductList. The other lifecycle callbacks do nothing.
 */
package com.zalbezo.component_mall.ui.serviceview

import android.content.Context
import android.util.AttributeSet

import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.zalbezo.component_mall.entry.ProductCategoryEnum
import com.zalbezo.component_mall.entry.ProductListDTO
import com.zalbezo.component_mall.entry.service.IProductService
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

class WashCell : WashView, ITangramViewLifeCycle{

    /**
     * The !! on the context throws a NullPointerException at construction if the context is null;
     * the same holds for the two constructors below.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun cellInited(cell: BaseCell?) {
    }

    /**
     * A new request is sent on every bind, so rebinding the same cell fetches the list again.
     */
    override fun postBindView(cell: BaseCell?) {
        val param = HashMap<String, String>()
        param["categoryId"] = ProductCategoryEnum.WASH.categoryId.toString()
        param["orderBy"] = "id"
        param["page"] = "1"
        // Only page 1 is requested, so at most 500 products are shown and no later pages are
        // loaded.
        param["pageSize"] = "500"
        ServiceManager.createNew(IProductService::class.java)
            .queryProductlist(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<ProductListDTO>(){
                override fun onResponse(responseData: ProductListDTO?) {
                    // When the response body is null, null is passed on, and the adapter receives
                    // null instead of a list.
                    showProductList(responseData?.data)
                }
            })
    }

    override fun postUnBindView(cell: BaseCell?) {
    }
}
