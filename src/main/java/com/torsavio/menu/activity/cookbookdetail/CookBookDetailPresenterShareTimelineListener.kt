/*
 * Follows the same flow as the session listener: each callback closes presenter.shareView if it is
 * set and shows a toast for the outcome, while onFail drops its code and message.
 */
package com.torsavio.menu.activity.cookbookdetail

import com.tortelin.zalbezo.library_thirdpart.share.OnShareResultListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class CookBookDetailPresenterShareTimelineListener(private val presenter: CookBookDetailPresenter) :
    OnShareResultListener {
    override fun onSuccess() {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享成功")
        // Only success records an event, under the friend-circle key, with the menu id and name,
        // or empty strings when cookbookInfo or a field is null.
        MarsBuriedUtil.getInstance().onEventObjectMenu(
            presenter.context,
            "MENU_DETAIL_SHARE_FRIEND_CIRCLE_SUCCESS",
            presenter.cookbookInfo?.id?.toString() ?: "",
            presenter.cookbookInfo?.name ?: ""
        )
    }

    override fun onFail(code: Int, message: String?) {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享失败")
    }

    override fun onCancel() {
        presenter.shareView?.dismiss()
        ToastHelper.toast(presenter.context, "分享取消")
    }
}
