/*
 * Drives the category detail screen. onCreate reads the parent id, the selected sub-id and the
 * title from the arguments, and onViewCreated shows that title and the initial loading state
 * before calling initCategory. initCategory asks the model for the parent's children, puts a tab
 * pointing at the parent in front of them, and hands the tabs and the server's title to the view.
 * It then selects the tab matching the requested id. Only the constructor that takes a view sets
 * the model.
 */
package com.torsavio.menu.activity

import android.os.Bundle

import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.CookBookClassifyEntity

import java.util.ArrayList

class CookBookCategoryDetailPresenter :
    ViewPresenter<CookBookCategoryDetailContract.View,
            CookBookCategoryDetailContract.Model>,
    CookBookCategoryDetailContract.Presenter {
    constructor() : super() {}

    private var parentId: Int? = null
    private var id: Int? = null
    private var title: String? = null

    constructor(view: CookBookCategoryDetailContract.View?) : super(view) {
        setModel(CookBookCategoryDetailModel())
    }

    override fun initCategory() {
        // Without a parent id no request is made; the view gets a fail view with code 0 and a
        // toast instead.
        if (parentId == null) {
            view.hideLoading()
            view.showFailView(0, "没有分类信息")
            ToastHelper.toast("没有分类信息")
            return
        }
        model
            .requestClassify(parentId!!)
            .subscribe(object : CookBookBizCommonObserver<ArrayList<CookBookClassifyEntity>?>
                (view, this@CookBookCategoryDetailPresenter, true) {

                override fun onResponse(result: ArrayList<CookBookClassifyEntity>?) {
                    if (result.isNullOrEmpty()) {
                        view.showTabs(arrayListOf())
                    } else {
                        // Only the first entry of the result is used, for both the tabs and the
                        // title; a null sub-list becomes an empty list, so only the parent tab is
                        // shown.
                        val subList = result[0].getSubList() ?: arrayListOf()
                        // "All" tab placed first, pointing at the parent category
                        var allClassify = CookBookClassifyEntity.SubListDTO()
                        allClassify.name = "全部"
                        allClassify.parentId = parentId
                        subList.add(
                            0, allClassify
                        )
                        view.showTabs(subList)
                        view.showTitle(result[0].name)
                        // Select the last tab whose id matches, otherwise the first
                        var selectedIndex = 0
                        // For example, with children of ids 5 and 7 and id 7 requested, the list
                        // is [parent tab, 5, 7] and index 2 is selected; an id that matches
                        // nothing keeps index 0.
                        subList.forEachIndexed() { index: Int, item: CookBookClassifyEntity.SubListDTO ->
                            if (id == item.id) {
                                selectedIndex = index
                            }
                        }
                        view.showIndex(selectedIndex)

                    }

                }
            });
    }

    override fun onCreate(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.onCreate(arguments, savedInstanceState)
        if (arguments != null) {
            // Ids arrive as strings: toInt throws NumberFormatException on a non-numeric value,
            // and a missing key leaves the field null.
            parentId = arguments.getString("itemId")?.toInt()
            id = arguments.getString("subItemId")?.toInt()
            title = arguments.getString("title")
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The argument title is shown at once and later replaced by the server's category name
        // when the response is non-empty.
        title?.let {
            view.showTitle(it)
        }
        view.showInitLoading()

        initCategory()
    }
}
