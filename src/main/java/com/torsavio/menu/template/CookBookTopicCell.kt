/*
 * Loads the default first page of the theme list each time the cell is bound, and shows the view
 * only when the response holds at least one record. cellInited hides the view first, so it stays
 * invisible until a response with records arrives. requestDisposer holds the cancel action for the
 * request in flight. A rebind cancels it before starting a new request, and unbind cancels it as
 * well.
 */
package com.torsavio.menu.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.CookBookQueryMapHelper
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.CookBookThemeListEntity
import com.torsavio.menu.data.service.ICookBookTopicService
import com.torsavio.menu.template.views.CookBookTopicView
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 菜谱
 */
class CookBookTopicCell : CookBookTopicView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Cancel action for the current subscription, captured in doOnSubscribe; null when no request
     * is pending or after it has been cancelled.
     */
    private var requestDisposer: (() -> Unit)? = null

    override fun postBindView(cell: BaseCell?) {
        // Disposing the earlier request first means a late response from a previous bind cannot
        // call setData after the cell is reused.
        requestDisposer?.invoke()
        requestDisposer = null
        ServiceManager.createCookBook(ICookBookTopicService::class.java)
            .requestThemeList(CookBookQueryMapHelper.getDefaultPageParam())
            .compose(RxSchedulers.cook_io_main())
            .doOnSubscribe { d -> requestDisposer = { d.dispose() } }
            .subscribe(object :
                CookBookSimpleObserver<CookBookThemeListEntity>() {
                // A null entity or null records goes through the run branch and hides the view,
                // and an empty list also hides it; only a non-empty list is passed to setData and
                // shown.
                override fun onResponse(entity: CookBookThemeListEntity?) {
                    entity?.records?.let {
                        if (it.isNotEmpty()) {
                            setData(entity.records)
                            visibility = View.VISIBLE
                        } else {
                            visibility = View.GONE
                        }
                    } ?: kotlin.run {
                        visibility = View.GONE
                    }
                }
            }
            )
    }

    override fun postUnBindView(cell: BaseCell?) {
        requestDisposer?.invoke()
        requestDisposer = null
    }

    override fun cellInited(cell: BaseCell?) {
        // Starts hidden so an empty card never shows while the request is loading.
        visibility = View.GONE
    }
}
