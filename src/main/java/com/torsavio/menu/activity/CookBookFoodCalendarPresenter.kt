/*
 * Loads the food calendar for its view as soon as the view is created, showing the initial loading
 * state first. The result, possibly null, is handed unchanged to view.showData. The observer is
 * given both the view and this presenter.
 */
package com.torsavio.menu.activity

import android.os.Bundle
import com.tortelin.mylibrary.page.ViewPresenter
import com.torsavio.menu.data.CookBookBizCommonObserver
import com.torsavio.menu.data.FoodCalendarDTO

/**
 * 美食日历: loads the week's calendar (menu-anon/menuCalendarGetCalendar) when the page is shown.
 */
class CookBookFoodCalendarPresenter :
    ViewPresenter<CookBookFoodCalendarContract.View, CookBookFoodCalendarContract.Model>,
    CookBookFoodCalendarContract.Presenter {

    /**
     * This constructor sets no model, so requestData relies on the view constructor having been
     * used.
     */
    constructor() : super()

    constructor(view: CookBookFoodCalendarContract.View?) : super(view) {
        setModel(CookBookFoodCalendarModel())
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The loading state is shown before the request, so it is visible while the request is in
        // flight.
        view.showInitLoading()
        requestData()
    }

    override fun requestData() {
        model.getFoodCalendar()
            .subscribe(object : CookBookBizCommonObserver<FoodCalendarDTO>(view, this, true) {
                override fun onResponse(data: FoodCalendarDTO?) {
                    view.showData(data)
                }
            })
    }
}
