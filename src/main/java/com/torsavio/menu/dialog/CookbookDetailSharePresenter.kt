/*
 * Gates the dislike and report dialogs of a cookbook share sheet behind login. The constructor
 * wires the view and model, then ARouter injects the login provider. Each action opens its dialog
 * at once for a logged-in user. Otherwise it starts login and opens the dialog only on RESULT_OK.
 */
package com.torsavio.menu.dialog

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.service.ILoginProvider

class CookbookDetailSharePresenter(view: CookbookDetailShareContract.View?):
        ViewPresenter<CookbookDetailShareContract.View,CookbookDetailShareContract.Model>(),
        CookbookDetailShareContract.Presenter {
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider

    init {
        setView(view)
        setModel(CookbookDetailShareModel())
        // This must run before dislikeMenu or reportMenu, because reading the lateinit provider
        // before injection throws.
        ARouter.getInstance().inject(this)
    }

    override fun dislikeMenu(id: Int) {
        if (provider.isLogin) {
            view?.showDislikeDialog()
        } else {
            // The cast throws unless context is a FragmentActivity, and a cancelled login leaves
            // no dialog shown.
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
