/*
 * Presenter that asks its model for the smart scenes tied to the given device ids and passes
 * either the list or a failure to its view. Both constructors install a MySmartSceneListModel, so
 * getModel() is set before any request.
 */
package com.aliyun.iot.ilop.homepage

import android.os.Bundle

import com.tortelin.mylibrary.dev.SmartSceneEntityNew
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter

/**
 * Describe：MySmartSceneList 我的场景列表
 */
public class MySmartSceneListPresenter : ViewPresenter<MySmartSceneListContract.View, MySmartSceneListContract.Model>, MySmartSceneListContract.Presenter {
    constructor() : super() {
        setModel(MySmartSceneListModel())
    }

    override fun getMySmartSceneList(deviceIds: String) {
        getModel().getMySmartSceneList(deviceIds).subscribe(object : BizCommonObserver<java.util.ArrayList<SmartSceneEntityNew>?>(getView(), this@MySmartSceneListPresenter, true) {
            override fun onError(e: Throwable) {
                super.onError(e)
                // After the base observer handles the error, the view gets a failure with code 0
                // and an empty message.
                getView().showFailView(0, "")
            }

            override fun onResponse(data: java.util.ArrayList<SmartSceneEntityNew>?) {
                // A null response becomes an empty list, so the view never receives null.
                getView().showMySmartSceneList(data?: java.util.ArrayList())
            }
        })
    }


    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    /**
     * Same model setup as the no-argument constructor, with a view attached at construction.
     */
    constructor(view: MySmartSceneListContract.View?) : super(view) {
        setModel(MySmartSceneListModel())
    }


}
