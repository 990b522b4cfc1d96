/*
 * Handles dislike and report requests from the share dialog that has no poster for a user
 * cookbook. The constructor sets the view and a new model, then asks ARouter to fill the login
 * provider field. Both actions check login first. A signed-in user gets the dialog directly, while
 * a signed-out user goes through login, and the dialog opens only when login ends with RESULT_OK.
 */
package com.torsavio.menu.dialog

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider

class UserCookbookDetailShareWithoutPosterPresenter(view: UserCookbookDetailShareWithoutPosterContract.View?):
        ViewPresenter<UserCookbookDetailShareWithoutPosterContract.View,UserCookbookDetailShareWithoutPosterContract.Model>(),
        UserCookbookDetailShareWithoutPosterContract.Presenter {
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    init {
        setView(view)
        setModel(UserCookbookDetailShareWithoutPosterModel())
        // Until this injection runs, touching the lateinit provider throws.
        ARouter.getInstance().inject(this)
    }

    override fun dislikeMenu(id: Int) {
        if (provider.isLogin) {
            view?.showDislikeDialog()
        } else {
            // Throws if context is not a FragmentActivity. If login ends with any code other than
            // RESULT_OK, no dialog opens.
            provider.startLoginForResult(context as FragmentActivity) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK) {
                    view?.showDislikeDialog()
                }
            }
        }
    }
    override fun reportMenu(id: Int) {
        if (provider.isLogin) {
            view?.showReportDialog()
        } else {
            provider.startLoginForResult(context as FragmentActivity) { resultCode: Int, data: Intent? ->
                if (resultCode == Activity.RESULT_OK) {
                    view?.showReportDialog()
                }
            }
        }
    }
}
