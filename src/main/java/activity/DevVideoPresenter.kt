/*
 * Loads the video category tree when the view is created, prepends a fixed entry and hands the
 * list to the view. It also holds the selected category index and handles the title bar's
 * customer-service action.
 */
package activity

import android.os.Bundle

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

import data.LeftList

class DevVideoPresenter : ViewPresenter<DevVideoContract.View, DevVideoContract.Model>, DevVideoContract.Presenter {


    /**
     * Index into the list given to refreshView; 0 is the prepended entry, so that entry is
     * selected first.
     */
    var targetPosition: Int = 0

    constructor() : super()

    constructor(view: DevVideoContract.View?) : super(view) {
        setModel(DevVideoModel())
    }

    override fun onCreate(extras: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(extras, savedInstanceState)

    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        refreshData()
    }

    override fun refreshData() {
        model.requestCategoryTree().subscribe(object : BizCommonObserver<ArrayList<LeftList>>(view,this,true){
            override fun onResponse(t: ArrayList<LeftList>?) {
                var myDeviceEntry : LeftList = LeftList()
                myDeviceEntry.setName("我的设备")

                myDeviceEntry.setId(-1)
                // A server result [A, B] becomes [entry with id -1, A, B]; a null result is passed
                // on as null without the entry.
                t?.add(0,myDeviceEntry)

                view.refreshView(t)
            }
        })
    }

    override fun rightClick() {
        KefuHelper.enterCommonKefu(context, "火星人客服")

        var map : HashMap<String,String> = HashMap()
        map.put("fromId","4")
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"ONLINE_SERVICE_CLICK",map)
    }
}
