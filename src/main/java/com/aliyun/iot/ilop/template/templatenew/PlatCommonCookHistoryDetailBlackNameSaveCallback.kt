/*
 * Handles the result of saving a custom dish name on the black cook-history detail page. On
 * success it hides loading, stores the name in the page's history record and title view, shows a
 * toast, and closes the edit dialog and keyboard. On failure it only hides loading and shows a
 * toast.
 */
package com.aliyun.iot.ilop.template.templatenew

import com.aliyun.iot.ilop.homepage.dialog.InputTextDialogBlack
import com.aliyun.iot.ilop.template.integratedstove.cookhistory.handle.OnCallBack
import com.tortelin.mylibrary.view.toast.ToastHelper

class PlatCommonCookHistoryDetailBlackNameSaveCallback(

    val mActivity: PlatCommonCookHistoryDetailBlackActivity,

    val name: String,
    val mEditNameDialog:InputTextDialogBlack):OnCallBack<Any> {
    override fun success(list: Any) {
        mActivity.hideLoading()
        // This step is skipped when the page's history record is null.
        mActivity.mCookHistoryProp?.apply {
            dishName = name
        }
        ToastHelper.toast("自定义名称成功")
        mActivity.mCookbookNameTv?.text = name
        mEditNameDialog.dismiss()
        mActivity.viewExtras.keyBoardView.hiddenKeyboard()
    }

    /**
     * The edit dialog and keyboard stay open on failure.
     */
    override fun fail(msg: String) {
        mActivity.hideLoading()
        ToastHelper.toast("自定义名称失败")
    }
}
