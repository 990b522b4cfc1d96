/*
 * Sends praise, unpraise, favourite and unfavourite requests for an item through an
 * IControlService proxy that ServiceManager.createNew builds on every call, and reacts to each
 * reply in a SimpleObsever. Each request is composed with RxSchedulers.io_main and subscribed
 * immediately. Nothing is returned, so callers cannot see the outcome or cancel the request. Only
 * praise records an analytics event. The praise toasts depend on showHint, while the favourite
 * toasts are shown after every response.
 */
package com.torsavio.component_explore.utils

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.component_explore.entry.FavouriteBody
import com.torsavio.component_explore.entry.PraiseBody
import com.torsavio.component_explore.entry.service.IControlService
import io.reactivex.disposables.Disposable

/**
 * 描述: 操作相关工具类
 */

class ExploreControlUtil {

    /**
     * Holding the methods in the companion object lets callers use ExploreControlUtil.praise(...)
     * and the others without an instance.
     */
    companion object {

        /**
         * Sends a PraiseBody built from the three ids; showHint controls only the toast, not the
         * analytics event.
         */
        fun praise(type: Int, infoId: Int, layoutType: Int, showHint: Boolean) {
            val body = PraiseBody(type, infoId, layoutType)
            ServiceManager.createNew(IControlService::class.java)
                .praise(body)
                .compose(RxSchedulers.io_main<Any>())
                .subscribe(object : SimpleObsever<Any>() {
                    // The override only delegates to super and keeps no Disposable, so this
                    // request cannot be disposed from here.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onResponse(t: Any?) {
                        // A new map is built for each response and carries just the item id.
                        var map: HashMap<String, String> = HashMap<String, String>()
                        // The id is logged as its decimal text, so infoId 42 is stored as "42"
                        // under "newsId".
                        map["newsId"] = infoId.toString()
                        // The event fires only in onResponse, so a click whose request never
                        // reaches onResponse is not recorded.
                        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "EXPLORE_MARS_ZAN_CLICK", map)
                        if (showHint) {
                            ToastHelper.toast("点赞成功")
                        }
                    }
                })
        }

        /**
         * Uses the same PraiseBody fields as praise and differs only in the endpoint and in
         * logging no event.
         */
        fun unPraise(type: Int, infoId: Int, layoutType: Int, showHint: Boolean) {
            val body = PraiseBody(type, infoId, layoutType)
            ServiceManager.createNew(IControlService::class.java)
                .unPraise(body)
                .compose(RxSchedulers.io_main<Any>())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onResponse(t: Any?) {
                        if (showHint) {
                            ToastHelper.toast("取消点赞")
                        }
                    }
                })
        }

        /**
         * FavouriteBody takes no layoutType, and the success toast has no showHint switch.
         */
        fun favourite(type: Int, infoId: Int) {
            val body = FavouriteBody(type, infoId)
            ServiceManager.createNew(IControlService::class.java)
                .favourite(body)
                .compose(RxSchedulers.io_main<Any>())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onResponse(t: Any?) {
                        ToastHelper.toast("收藏成功")
                    }
                })
        }

        /**
         * Mirrors favourite against the unFavourite endpoint, with its own toast.
         */
        fun unFavourite(type: Int, infoId: Int) {
            val body = FavouriteBody(type, infoId)
            ServiceManager.createNew(IControlService::class.java)
                .unFavourite(body)
                .compose(RxSchedulers.io_main<Any>())
                .subscribe(object : SimpleObsever<Any>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    override fun onResponse(t: Any?) {
                        ToastHelper.toast("取消收藏")
                    }
                })
        }

    }

}
