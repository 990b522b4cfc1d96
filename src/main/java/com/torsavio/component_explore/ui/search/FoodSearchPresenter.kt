/*
 * Connects the search page to its model and stored history. When the view is created it requests
 * hot ingredients and passes the result to the view. On resume it reads the saved keyword JSON,
 * parses it with Gson and hands the list to showHistory. Delete requests go straight back to the
 * view, which asks the user to confirm.
 */
package com.torsavio.component_explore.ui.search

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.tortelin.mylibrary.page.BizCommonObserver
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.SPUtils
import com.google.gson.Gson

import java.util.ArrayList

class FoodSearchPresenter(view: FoodSearchContract.View) : ViewPresenter<FoodSearchContract.View, FoodSearchContract.Model>(view),
    FoodSearchContract.Presenter {

    init {
        model = FoodSearchModel()
    }

    /**
     * Does no work itself: the view shows the confirmation dialog and clears the stored keywords.
     */
    override fun deleteHistory() {
        view.deleteHistory()
    }

    override fun getHotFoodIngredients() {
        model.getHotFoodIngredients()
            .subscribe(object : BizCommonObserver<ArrayList<String>>(view, this) {
                // The result may be null. It is passed on unchanged, and the view then hides the
                // hot-ingredient block.
                override fun onResponse(result: ArrayList<String>?) {
                    view.showHotFoodIngredients(result)
                }
            })
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        init()
    }

    fun init() {
        getHotFoodIngredients()
    }

    /**
     * As an ON_RESUME callback it reads history again on each resume. A parse that gives null is
     * replaced by an empty list, which hides the history block.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onresume() {
        val string = SPUtils.getInstance().getString("FoodSearchKey", "")
        val list: ArrayList<String>? = Gson().fromJson(string, FoodSearchHistoryKeysType().type)
        view.showHistory(list ?: arrayListOf())
    }

}
