/*
 * Declares empty Model and Presenter interfaces plus a View whose only method receives a list of
 * untyped items.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView

class QuickSpeechListContract {
    interface Model : BaseModel {

    }

    interface View : BaseView {

        fun showList(list: List<Any>)

    }

    interface Presenter {

    }
}
