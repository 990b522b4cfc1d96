/*
 * Loads the favourite categories for FavouriteContract.View. onViewCreated calls init, which shows
 * the initial loading state and then subscribes to the model's category request. A non-null result
 * is passed to showCategory, and errors are left to BizCommonObserver's own handling.
 */
package com.torsavio.component_mine.ui.favourite

import android.os.Bundle

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.torsavio.component_mine.entry.CategoryTemplateEntry

class FavouritePresenter : ViewPagerPresenter<FavouriteContract.View, FavouriteContract.Model>, FavouriteContract.Presenter {
    constructor() : super()

    /**
     * Only this constructor sets a FavouriteModel; the no-argument one sets no model here.
     */
    constructor(view: FavouriteContract.View) : super(view) {
        setModel(FavouriteModel())
    }

    fun init() {
        view.showInitLoading()
        getCategory()
    }

    override fun getCategory() {
        model.requestCategory().subscribe(object : BizCommonObserver<CategoryTemplateEntry>(view, this, true) {
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            // A null entry is ignored, so the view gets no showCategory call for that response.
            override fun onResponse(entry: CategoryTemplateEntry?) {
                if (entry != null) {
                    this@FavouritePresenter.view.showCategory(entry)
                }
            }
        })
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        init()
    }
}
