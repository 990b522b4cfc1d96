/*
 * Empty MVP contract for the home scene screen; its view, model and presenter interfaces add no
 * members.
 */
package com.tortelin.zalbezo.ui.home.fragment

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView

class HomeSceneContract {
    interface View : BaseView {

    }

    interface Model : BaseModel {

    }

    interface Presenter {

    }
}
