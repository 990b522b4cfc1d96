/*
 * Shows a transparent activity with no visible content that runs one collect-related action for a
 * menu and then waits to be closed. It reads menuId and isSubscribe from the intent extras in
 * onCreate and picks one of two CollectionHelper calls. Both calls send the state they report back
 * to SmartCookFlutterUtil.changeSubscribe. The activity is registered on the default EventBus from
 * onCreate until onDestroy, and it finishes when an OnCloseEvent is posted.
 */
package com.torsavio.menu.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.smartcook.SmartCookFlutterUtil
import com.torsavio.menu.collection.CollectionHelper
import com.torsavio.menu.collection.CollectionOutCallback
import com.torsavio.menu.event.OnCloseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/sm/emptyact", extras = 1)
class EmptyActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentView(): View {
        // A bare View is the content, and setBackground makes the window transparent, so nothing
        // is drawn over the previous screen.
        return View(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivity(event: OnCloseEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is undone in onDestroy. The Subscribe handler only receives events
        // while the activity is registered.
        EventBus.getDefault().register(this)
        // Bundle.getInt returns 0 for a missing key, so menuId is null only when the intent has no
        // extras at all.
        var menuId = intent.extras?.getInt("menuId")
        // getBoolean returns false for a missing key, so the true fallback applies only when there
        // are no extras, and in that case the activity finishes at the next step.
        var isSubscribe = intent.extras?.getBoolean("isSubscribe") ?: true
        if (menuId == null) {
            finish()
        } else {
            // When isSubscribe is false, defaultCollectOnlyCopy is called and also receives the
            // presenter. Otherwise modifyCollectOnlyCopy is called without it.
            if (!isSubscribe) {
                CollectionHelper.defaultCollectOnlyCopy(
                    menuId,
                    this,
                    presenter,
                    object : CollectionOutCallback {
                        override fun changeItem(isSubscribe: Boolean) {
                            SmartCookFlutterUtil.changeSubscribe(isSubscribe)
                        }
                    })
            } else {
                CollectionHelper.modifyCollectOnlyCopy(menuId, this, object : CollectionOutCallback {
                    override fun changeItem(isSubscribe: Boolean) {
                        SmartCookFlutterUtil.changeSubscribe(isSubscribe)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun getContentLayoutId(): Int {
        return 0
    }

    override fun initExtrasView() {
    }

    override fun initContentView(view: View?) {
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun showError(throwable: Throwable?) {
    }

    override fun showFailView(code: Int, msg: String?) {
    }


}
