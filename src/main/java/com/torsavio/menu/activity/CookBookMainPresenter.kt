/*
 * Presents the cookbook main screen with the same flow as the fragment variant, but it works over
 * CookBookMainContract and CookBookMainModel and subscribes to no events. onViewCreated shows
 * loading and fetches the template, and refresh fetches it again. Each template response passes
 * the parsed card array to the view and then calls initDialog. initDialog fetches a promotional
 * image dialog and shows it only if the date cached under CookDialogsShowTime is not today, a key
 * it shares with CookBookMainFragmentPresenter.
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

class CookBookMainPresenter(view: CookBookMainContract.View?) : ViewPresenter<CookBookMainContract.View, CookBookMainContract.Model>(view), CookBookMainContract.Presenter {

    init {
        // requestJsonData reads model, so it must be assigned before any request is made.
        model = CookBookMainModel()
    }

    override fun initDialog() {
        val preLogicDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        ServiceManager.createCookBook(ICookBookMainService::class.java).requestMainDialog()
            .compose(RxSchedulers.cook_io_main()).subscribe(object : CookBookSimpleObserver<CookBookDialogEntity>() {
                override fun onResponse(entity: CookBookDialogEntity?) {
                    entity?.let {
                        val showTime = TimeUtils.getNowString(preLogicDateFormat)
                        // The dialog is shown at most once per day
                        if (showTime != (CacheUtils.APP.get("CookDialogsShowTime") ?: "")) {
                            val linkUrl = it.linkUrl
                            // Without a link nothing is shown and today is not cached, which
                            // leaves a later response free to show the dialog.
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
                                // Casts context to FragmentActivity, so this presenter must run
                                // with an activity of that type or the cast throws.
                                picDialog.show(
                                    context as FragmentActivity,
                                    tmpDialogList
                                )
                                // Recording today here makes the comparison above fail for the
                                // rest of the day, so no second dialog appears.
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

    override fun requestJsonData() {
        model.getCookBookTemplate().subscribe(object : BizCommonObserver<TemplateEntity>(view, this, true) {
            override fun onResponse(entity: TemplateEntity?) {
                var cards: JSONArray? = null
                try {
                    // The cards array sits at data.cards inside the JSON text of content. Any
                    // absent level yields null, and malformed text throws into the catch, which
                    // only prints the trace.
                    val content = JSON.parseObject(entity?.content)
                    val data = content?.getJSONObject("data")
                    cards = data?.getJSONArray("cards")
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Because this is in finally, the view gets cards (possibly null) and
                    // initDialog runs after every template response, whether it parsed or not.
                    view.showTangramData(cards)
                    initDialog()
                }
            }
        })
    }
}
