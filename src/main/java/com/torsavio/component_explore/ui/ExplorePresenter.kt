/*
 * Loads the category template when its view is created. onViewCreated calls init, which shows the
 * initial loading state and then asks the model for the category. A non-null response is passed to
 * the view's showCategory. Only the constructor that takes a view sets an ExploreModel.
 */
package com.torsavio.component_explore.ui

import android.os.Bundle
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.torsavio.component_explore.entry.CategoryTemplateEntry

class ExplorePresenter : ViewPagerPresenter<ExploreContract.View,ExploreContract.Model>, ExploreContract.Presenter{


    constructor():super()

    constructor(view: ExploreContract.View):super(view) {
        setModel(ExploreModel())
    }

    private fun init() {
        getView().showInitLoading()
        getCategory()
    }

    override fun getCategory() {
        getModel().requestCategory()
                .subscribe(object: BizCommonObserver<CategoryTemplateEntry>(getView(),this,true){
                    override fun onResponse(entry: CategoryTemplateEntry?) {
                        // A null entry is ignored, so the view is not updated.
                        entry?.let { this@ExplorePresenter.getView().showCategory(it) }
                    }

                    // Only delegates to super, so error handling is whatever BizCommonObserver
                    // does.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        init()
    }
}
