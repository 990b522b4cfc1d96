/*
 * Declares one Retrofit endpoint, taking no arguments, that returns the device type list as
 * CookBookSelectDevEntity items inside CookBookResultBean.
 */
package com.torsavio.menu.data.service;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookSelectDevEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;

public interface ICookBookSelectDevService {

    @GET("menu-anon/deviceTypeList")
    @NotNull Observable<CookBookResultBean<ArrayList<CookBookSelectDevEntity>>> getDevTypeList();
}
