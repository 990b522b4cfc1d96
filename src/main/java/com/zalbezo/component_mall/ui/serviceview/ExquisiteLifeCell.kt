/*
 * Fetches one product category each time Tangram binds this view and shows it in the grid
 * inherited from ExquisiteLifeView. postBindView builds a query map and calls
 * IProductService.queryProductlist. It passes the response's data list to showProductList. The
 * unbind and init callbacks do nothing.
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

class ExquisiteLifeCell : ExquisiteLifeView, ITangramViewLifeCycle {
    /**
     * Each constructor forwards to ExquisiteLifeView, which needs a non-null Context, so passing a
     * null context throws NullPointerException here.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Requests page 1 with pageSize 500 ordered by id, so at most the first 500 items of the
     * category load. Every bind sends a fresh request, and a null dto passes null to
     * showProductList.
     */
    override fun postBindView(cell: BaseCell?) {
        val map = HashMap<String, String>()
        map["categoryId"] = ProductCategoryEnum.EXQUISITE_LIFE.categoryId.toString()
        map["orderBy"] = "id"
        map["page"] = "1"
        map["pageSize"] = "500"
        ServiceManager.createNew(IProductService::class.java).queryProductlist(map).compose(RxSchedulers.io_main())
            .subscribe(object : SimpleObsever<ProductListDTO>() {
                override fun onResponse(dto: ProductListDTO?) {
                    showProductList(dto?.data)
                }
            })
    }

    override fun postUnBindView(cell: BaseCell?) {

    }

    override fun cellInited(cell: BaseCell?) {

    }
}
