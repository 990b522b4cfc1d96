/*
 * Groups the screen's View, Model and Presenter interfaces; only View adds members, which are two
 * dialog-showing callbacks.
 */
package com.torsavio.menu.dialog

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView

class CookbookDetailContributeShareContract {
    interface View : BaseView {
        fun showReportDialog()
        fun showDislikeDialog()
    }

    interface Model : BaseModel
    interface Presenter
}
