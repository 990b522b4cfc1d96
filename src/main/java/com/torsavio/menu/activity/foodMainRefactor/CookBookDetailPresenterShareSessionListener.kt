/*
 * Reacts to the end of a session share started from a CookBookDetailPresenter. Each outcome
 * dismisses the presenter's share view, if there is one, and toasts cancelled, failed or
 * succeeded. Only success also logs MENU_DETAIL_SHARE_FRIEND_SUCCESS.
 */
package com.torsavio.menu.activity.foodMainRefactor

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class CookBookDetailPresenterShareSessionListener(val presenter: CookBookDetailPresenter) : OnShareResultListener {

    override fun onCancel() {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享取消")
    }

    override fun onFail(platform: Int, errMsg: String?) {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享失败")
    }

    override fun onSuccess() {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享成功")
        // A missing cookbookInfo, id or name is sent as an empty string.
        MarsBuriedUtil.getInstance().onEventObjectMenu(presenter.context, "MENU_DETAIL_SHARE_FRIEND_SUCCESS", presenter.cookbookInfo?.id?.toString() ?: "", presenter.cookbookInfo?.name ?: "")
    }
}
