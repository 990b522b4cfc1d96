/*
 * Both constructors install a new QuickSpeechListModel. onCreate parses an index from the intent
 * bundle, and onViewCreated gives the view 21 bare Any objects.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle

import com.tortelin.mylibrary.page.ViewPresenter

import java.util.ArrayList

class QuickSpeechListPresenter : ViewPresenter<QuickSpeechListContract.View, QuickSpeechListContract.Model>, QuickSpeechListContract.Presenter {

    var index: Int = 0

    constructor() : super() {
        setModel(QuickSpeechListModel())
    }

    constructor(view: QuickSpeechListContract.View?) : super(view) {
        setModel(QuickSpeechListModel())
    }

    override fun onCreate(intentData: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(intentData, savedInstanceState)
        // A null bundle or a missing key yields 0, while a non-numeric string makes toInt throw.
        index = intentData?.getString("index")?.toInt() ?: 0
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        val list = ArrayList<Any>()
        // The range 0..20 is inclusive, so it adds 21 items, and this loop variable shadows the
        // index property.
        for (index in 0..20) {
            list.add(Any())
        }
        getView().showList(list)
    }
}
