/*
 * Fetches the food calendar for the presenter. It gets an IFoodCalendarService instance from
 * ServiceManager, applies RxSchedulers.cook_io_main() to its getFoodCalendar call, and returns the
 * resulting Observable without subscribing.
 */
package com.torsavio.menu.activity

import com.tortelin.mylibrary.bean.CookBookResultBean
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.torsavio.menu.data.FoodCalendarDTO
import com.torsavio.menu.data.service.IFoodCalendarService
import io.reactivex.Observable

class CookBookFoodCalendarModel : CookBookFoodCalendarContract.Model {
    override fun getFoodCalendar(): Observable<CookBookResultBean<FoodCalendarDTO>> {
        return ServiceManager.createCookBook(IFoodCalendarService::class.java).getFoodCalendar().compose(
            RxSchedulers.cook_io_main()
        )
    }


}
