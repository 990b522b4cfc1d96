/*
 * Declares one parameterless Retrofit GET that fetches the food calendar as an Observable of
 * FoodCalendarDTO wrapped in CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.FoodCalendarDTO;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface IFoodCalendarService {

    @NotNull
    @GET("menu-anon/menuCalendarGetCalendar")
    Observable<CookBookResultBean<FoodCalendarDTO>> getFoodCalendar();

}
