/*
 * Picks which fee image the fragment shows: onCreate keeps the "title" argument, or an empty
 * string if it is missing, and onViewCreated maps the three known titles to showPage1Img,
 * showPage2Img or showPage3Img. Any other title shows nothing.
 */
package activity

import android.os.Bundle

import com.tortelin.mylibrary.page.ViewPagerPresenter

class ChargeStandardListPresenter : ViewPagerPresenter<ChargeStandardListContract.View, ChargeStandardListContract.Model>,
    ChargeStandardListContract.Presenter {
    var title: String = ""

    /** 当前的页码  */
    var mCurrentPage = 0

    constructor() : super()
    constructor(view: ChargeStandardListContract.View) : super() {
        model = ChargeStandardListModel()
    }

    override fun loadMore() {
        mCurrentPage++
    }

    override fun refreshData() {
        mCurrentPage = 1
    }

    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)
        if (arguments != null) {
            title = arguments.getString("title", "")
        }
    }

    override fun onViewCreated(arguments: Bundle?) {
        super.onViewCreated(arguments)
        when (title) {
            "安装辅材" -> {
                view.showPage1Img()
            }
            "有偿清洗保养" -> {
                view.showPage2Img()
            }
            "保外维修" -> {
                view.showPage3Img()
            }
        }

    }
}
