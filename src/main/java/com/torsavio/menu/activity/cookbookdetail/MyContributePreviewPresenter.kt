/*
 * Drives a preview screen for an UploadMenuEntity. onCreate restores the entity from saved state,
 * onViewCreated records the login state and hands the entity to the view, and addNewMenu submits
 * it through the model. An id of 0 creates the entity and any other id updates it. Either success
 * shows a toast, posts an EventBus event, routes to a fixed URI and finishes the host activity.
 * Each constructor fills the login provider through ARouter injection.
 */
package com.torsavio.menu.activity.cookbookdetail

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.ILoginProvider
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.data.UploadMenuEntity
import com.torsavio.menu.event.ModifyMenuSuccessEvent
import com.torsavio.menu.event.UpLoadMenuSuccessEvent

import org.greenrobot.eventbus.EventBus

class MyContributePreviewPresenter : ViewPresenter<MyContributePreviewContract.View, MyContributePreviewContract.Model>, MyContributePreviewContract.Presenter {
    var cookbookInfo: UploadMenuEntity? = null
    /**
     * Login state taken in onViewCreated, compared with the provider's current state in onResume.
     */
    private var lastLoginState = false
    @Autowired(name = "/loginprovider/login")
    lateinit var provider: ILoginProvider
    private var isFirstRequrest = false

    constructor() : super() {
        setModel(MyContributePreviewModel())
        isFirstRequrest = true
        // Injection runs after the model is set, so provider is assigned, when its route resolves,
        // before onViewCreated reads isLogin.
        ARouter.getInstance().inject(this)
    }

    constructor(view: MyContributePreviewContract.View?) : super(view) {
        setModel(MyContributePreviewModel())
        isFirstRequrest = true
        ARouter.getInstance().inject(this)
    }


    override fun addNewMenu() {
        // A null cookbookInfo makes this call do nothing.
        cookbookInfo?.run entity@{
            if (id == 0) {//新增菜谱
                model.run {
                    // Only the create call passes true to the observer. Its onError hides loading
                    // itself and hands only errors that are not ApiException to the base handler.
                    addNewMenu(this@entity).subscribe(object : BizCommonObserver<Any?>(getView(), this@MyContributePreviewPresenter, true) {
                        override fun onError(e: Throwable) {
                            this@MyContributePreviewPresenter.getView().hideLoading()
                            if (e !is ApiException) {
                                super.onError(e)
                            }
                        }

                        override fun onResponse(t: Any?) {
                            ToastHelper.toast("发布成功")
                            EventBus.getDefault().post(UpLoadMenuSuccessEvent())
                            RouterUtil.excuter("huofen://community/myWom?type=2")
                            (this@MyContributePreviewPresenter.context as FragmentActivity).finish()
                        }

                    })
                }

            } else { //编辑菜谱
                // Any nonzero id, such as 42, takes this branch and sends that id along with the
                // entity to updateMenuInfo.
                model.updateMenuInfo(id, this).subscribe(object : BizCommonObserver<Any?>(getView(), this@MyContributePreviewPresenter) {
                    override fun onResponse(t: Any?) {
                        ToastHelper.toast("修改成功")
                        EventBus.getDefault().post(ModifyMenuSuccessEvent())
                        RouterUtil.excuter("huofen://community/myWom?type=2")
                        (this@MyContributePreviewPresenter.context as FragmentActivity).finish()
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, intent: Bundle?) {
        super.onCreate(savedInstanceState, intent)
        savedInstanceState?.run {
            // A saved-state bundle must hold an entity under this key, since a missing entry makes
            // the non-null cast throw.
            cookbookInfo = getSerializable("UploadMenuEntity") as UploadMenuEntity
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        lastLoginState = provider.isLogin
        // cookbookInfo is passed as is, so the view gets null when nothing was restored.
        view.showMenuInfo(cookbookInfo)
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!isFirstRequrest) {
            isFirstRequrest = false
            //todo 登录状态更新 刷新界面
            if (provider.isLogin != lastLoginState) {//状态有变化
                view.showLoading()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
    }

}
