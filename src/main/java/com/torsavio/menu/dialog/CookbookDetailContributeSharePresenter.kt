package com.torsavio.menu.dialog

import com.tortelin.mylibrary.page.ViewPresenter

/**
 * Presenter of the user-recipe share sheet; the contract gives it nothing to do beyond holding the
 * view and model.
 */
class CookbookDetailContributeSharePresenter(view: CookbookDetailContributeShareContract.View?) :
    ViewPresenter<CookbookDetailContributeShareContract.View, CookbookDetailContributeShareContract.Model>(),
    CookbookDetailContributeShareContract.Presenter {

    init {
        setView(view)
        setModel(CookbookDetailContributeShareModel())
    }
}
