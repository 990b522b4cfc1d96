/*
 * Drives the device-manual screen. onViewCreated shows the initial loading state and requests the
 * category tree; the response gets a fixed first entry and goes to the view's refreshView.
 * rightClick opens customer service. targetPosition is shared with the activity, which both writes
 * and reads it.
 */
package activity

import android.os.Bundle

import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

import data.LeftList

import io.reactivex.Observable

class DevInstructionPresenter : ViewPresenter<DevInstructionContract.View, DevInstructionContract.Model>,
    DevInstructionContract.Presenter {
    /**
     * Index of the selected category; 0 is the inserted "我的设备" entry.
     */
    var targetPosition = 0

    constructor() : super()

    constructor(view: DevInstructionContract.View?) : super(view) {
        model = DevInstructionModel()
    }

    override fun onCreate(arguments: Bundle?, savedState: Bundle?) {
        super.onCreate(arguments, savedState)
    }

    override fun onViewCreated(arguments: Bundle?) {
        super.onViewCreated(arguments)
        view.showInitLoading()
        refreshData()
    }

    override fun refreshData() {
        val observable: Observable<ResultBean<ArrayList<LeftList>>> = model.requestCategoryTree()
        observable.subscribe(object : BizCommonObserver<ArrayList<LeftList>>(view, this, true) {
            override fun onResponse(categoryList: ArrayList<LeftList>?) {
                // 列表首位固定插入“我的设备”
                val leftList = LeftList()
                leftList.setName("我的设备")
                leftList.setId(-1)
                // For a server list [A, B], the view gets [我的设备, A, B], so A sits at index 1; a
                // null list is passed on as null.
                categoryList?.add(0, leftList)
                this@DevInstructionPresenter.view.refreshView(categoryList)
            }
        })
    }

    /**
     * 右上角按钮点击
     */
    override fun rightClick() {
        KefuHelper.enterCommonKefu(context, "火星人客服")
        val eventMap = HashMap<String, String>()
        // The click event is recorded with fromId "5" after enterCommonKefu is called.
        eventMap["fromId"] = "5"
        MarsBuriedUtil.getInstance()
            .onEventObjectWithUser(App.getContext(), "ONLINE_SERVICE_CLICK", eventMap)
    }
}
