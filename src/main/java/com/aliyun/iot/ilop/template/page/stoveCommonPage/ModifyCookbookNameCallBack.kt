/*
 * Handles the result of renaming a cookbook entry from the text dialog. On success it hides
 * loading, writes the name into the activity's history record and title view, toasts success,
 * dismisses the dialog and hides the keyboard. On failure it only hides loading and toasts.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.view.toast.ToastHelper

internal class ModifyCookbookNameCallBack(
    private val activity: CommonCookHistoryDetailBlackActivity,
    private val name: String?,
    private val dialog: InputTextDialogBlack
) : OnCallBack<Any> {

    override fun success(result: Any) {
        activity.hideLoading()
        (activity.mCookHistoryProp)?.let {
            // Updates the in-memory record so later reads see the new name.
            it.setDishName(name)
        }
        ToastHelper.toast("自定义名称成功")
        activity.mCookbookNameTv?.let{
            it.text = name
        }
        dialog.dismiss()
        activity.viewExtras.keyBoardView.hiddenKeyboard()
    }

    /**
     * The dialog stays open, so the user can retry.
     */
    override fun fail(msg: String) {
        activity.hideLoading()
        ToastHelper.toast("自定义名称失败")
    }
}
