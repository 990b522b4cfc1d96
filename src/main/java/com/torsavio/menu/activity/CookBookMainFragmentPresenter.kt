/*
 * Drives the cookbook main fragment: it loads a page template, gives its card list to the view,
 * then asks for a promotional image dialog. onViewCreated shows a loading state and requests the
 * template, and refresh or a posted CookbookTemplateRefreshEvent requests it again. Every template
 * response ends with initDialog, so a dialog request follows each load. A day stamp cached under
 * CookDialogsShowTime limits the dialog to one showing per day. CookBookMainPresenter uses the
 * same key, so a showing from either one suppresses the other for that day.
 */
package com.torsavio.menu.activity

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.smartcook.CookbookTemplateRefreshEvent
import com.torsavio.library_template.data.TemplateEntity
import com.torsavio.menu.data.CookBookDialogEntity
import com.torsavio.menu.data.CookBookPicDialogEntry
import com.torsavio.menu.data.CookBookSimpleObserver
import com.torsavio.menu.data.service.ICookBookMainService
import com.torsavio.menu.dialog.CookBookImageDialog
import com.renlano.huofen.util.TimeUtils
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

class CookBookMainFragmentPresenter(view: CookBookMainFragmentContract.View?) :
    ViewPresenter<CookBookMainFragmentContract.View, CookBookMainFragmentContract.Model>(
        view
    ), CookBookMainFragmentContract.Presenter {

    init {
        model = CookBookMainFragmentModel()
    }

    override fun initDialog() {
        // Formats only the calendar day, so two calls on the same day give equal strings and calls
        // on different days give different ones.
        val preLogicDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        ServiceManager.createCookBook(ICookBookMainService::class.java).requestMainDialog()
            .compose(RxSchedulers.cook_io_main())
            .subscribe(object : CookBookSimpleObserver<CookBookDialogEntity>() {
                override fun onResponse(entity: CookBookDialogEntity?) {
                    entity?.let {
                        val showTime = TimeUtils.getNowString(preLogicDateFormat)
                        // The dialog is shown at most once per day
                        if (showTime != (CacheUtils.APP.get("CookDialogsShowTime") ?: "")) {
                            val linkUrl = it.linkUrl
                            // A response without a link is skipped and the day is not stamped, so
                            // a later response on the same day can still show a dialog.
                            if (linkUrl != null) {
                                val tmpDialogList = mutableListOf<CookBookPicDialogEntry>()
                                val picDialogEntity = CookBookPicDialogEntry(
                                    it.id,
                                    it.imgUrl,
                                    linkUrl,
                                    it.alertType.toInt()
                                )
                                tmpDialogList.add(picDialogEntity)

                                val picDialog =
                                    CookBookImageDialog()
                                // The presenter's context must be a FragmentActivity; any other
                                // context makes this cast throw.
                                picDialog.show(
                                    this@CookBookMainFragmentPresenter.context as FragmentActivity,
                                    tmpDialogList
                                )
                                // The stamp is written only after show has been called, so if show
                                // throws, the day stays unmarked.
                                CacheUtils.APP.put(
                                    "CookDialogsShowTime",
                                    TimeUtils.getNowString(
                                        preLogicDateFormat
                                    )
                                )
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        view.showInitLoading()
        requestJsonData()
    }

    override fun loadMore() {

    }

    override fun refresh() {
        requestJsonData()
    }

    @Subscribe
    fun refreshEvent(event: CookbookTemplateRefreshEvent) {
        requestJsonData()
    }

    override fun requestJsonData() {
        model.getCookBookTemplate().subscribe(object : BizCommonObserver<TemplateEntity>(view, this, true) {
            override fun onResponse(entity: TemplateEntity?) {
                var cards: JSONArray? = null
                try {
                    // Expects content to be JSON shaped as {data:{cards:[...]}}. Any missing level
                    // gives null through the safe calls, and a parse exception is printed and
                    // leaves cards null.
                    val content = JSON.parseObject(entity?.content)
                    val data = content?.getJSONObject("data")
                    cards = data?.getJSONArray("cards")
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // This runs whether or not parsing succeeded, so the view always receives a
                    // result (null on failure), and the dialog request starts after every template
                    // response.
                    view.showTangramData(cards)
                    initDialog()
                }
            }
        })
    }
}
