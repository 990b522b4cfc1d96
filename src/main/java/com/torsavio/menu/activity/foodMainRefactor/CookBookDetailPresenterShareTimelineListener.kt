/*
 * Reacts to the end of a timeline share started from a CookBookDetailPresenter. Each outcome
 * dismisses the presenter's share view, if there is one, and toasts cancelled, failed or
 * succeeded. Only success also logs MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS with the cookbook id
 * and name.
 */
package com.torsavio.menu.activity.foodMainRefactor

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class CookBookDetailPresenterShareTimelineListener(val presenter: CookBookDetailPresenter) : OnShareResultListener {

    override fun onCancel() {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享取消")
    }

    /**
     * platform and errMsg are not read, so every failure gets the same toast.
     */
    override fun onFail(platform: Int, errMsg: String?) {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享失败")
    }

    override fun onSuccess() {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享成功")
        MarsBuriedUtil.getInstance().onEventObjectMenu(presenter.context, "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS", presenter.cookbookInfo?.id?.toString() ?: "", presenter.cookbookInfo?.name ?: "")
    }
}
