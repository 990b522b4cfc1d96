/*
 * Connects the explore share contract's view and model. Each request method calls the model,
 * subscribes a BizCommonObserver and passes the response to one view callback. Only the
 * constructor that takes a view installs an ExploreShareModel; the no-argument constructor does
 * not call setModel.
 */
package com.torsavio.component_explore.views

import com.tortelin.mylibrary.bean.DislikeReasonEntry
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.component_explore.entry.FeedbackWebBody

class ExploreSharePresenter : ViewPresenter<ExploreShareContract.View, ExploreShareContract.Model>, ExploreShareContract.Presenter {

    val CONST_WX = 1
    val CONST_WXPYQ = 2

    constructor() : super()

    constructor(view: ExploreShareContract.View) : super(view) {
        setModel(ExploreShareModel())
    }

    /**
     * The fetched DislikeReasonEntry is passed to showDislikeReason unchanged.
     */
    override fun requestDislikeReason() {
        model.requestDislikeReason()
                .subscribe(object : BizCommonObserver<DislikeReasonEntry>(view, this, true) {
                    override fun onResponse(result: DislikeReasonEntry) {
                        this@ExploreSharePresenter.view.showDislikeReason(result)
                    }

                })
    }

    override fun submitDislike(body: FeedbackWebBody) {
        model.submitDislike(body)
                .subscribe(object : BizCommonObserver<Any>(view, this, true) {
                    override fun onResponse(any: Any?) {
                        this@ExploreSharePresenter.view.showDislikeChange()
                    }

                })
    }

    /**
     * Sends the body through the same model request as submitDislike; only the view callback,
     * showReportChange, is different.
     */
    override fun submitFeedback(body: FeedbackWebBody) {
        model.submitDislike(body)
                .subscribe(object : BizCommonObserver<Any>(view, this, true){
                    override fun onResponse(any: Any?) {
                        this@ExploreSharePresenter.view.showReportChange()
                    }
                })
    }
}
