/*
 * Loads the user's collection folders for the file list. onViewCreated shows the initial loading
 * state and calls refresh. refresh builds a CollectRequestBody from the MAC addresses of the
 * devices bound in SelectDevHelper and the locally stored user id, then passes the returned
 * folders to showRefresh. onFinish hides the loading state whether the request succeeds or fails.
 * No paging is done: loadMore just calls hideLoad.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.torsavio.menu.collection.bean.CollectionFileEntity
import com.torsavio.menu.collection.bean.CollectionFileItemEntity
import com.torsavio.menu.collection.inter.CollectRequestBody
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.dialog.SelectDevHelper

import java.util.ArrayList

class CookBookFileListPresenter : ViewPagerPresenter<CookBookFileListContract.View, CookBookFileListContract.Model>,
    CookBookFileListContract.Presenter {


    @JvmOverloads
    constructor() : super()
    constructor(view: CookBookFileListContract.View?) : super(view) {
        setModel(CookBookFileListModel())
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        view.showInitLoading()
        refresh()
    }

    override fun refresh() {
        // deviceMacList is an Array<String>, so the bound-device list is converted. With no bound
        // devices, an empty array is sent.
        var bodys: Array<String> = SelectDevHelper.get().bindDevicesMac.toTypedArray()
        var body = CollectRequestBody()
        body.deviceMacList = bodys
        body.userId = UserLocalDataUtil.getUserId()
        model.getCollectionList(body)
            .subscribe(object :
                CookBookBizCommonObserver<ArrayList<CollectionFileEntity<CollectionFileItemEntity>>>(view, this, true) {
                override fun onResponse(result: ArrayList<CollectionFileEntity<CollectionFileItemEntity>>) {
                    (view as CookBookFileListContract.View).showRefresh(result)
                }

                // Runs once the request ends, on success or failure.
                override fun onFinish() {
                    view.hideLoad()
                }
            })
    }

    override fun loadMore() {
        // No further pages are requested; hiding the load state here stops the load-more
        // indicator.
        view.hideLoad()
    }
}
