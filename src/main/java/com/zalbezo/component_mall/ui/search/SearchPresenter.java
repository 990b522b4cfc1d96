/*
 * Keeps search history in SPUtils under "searchkey" as a JSON list of strings. Each resume parses
 * it with Gson and hands it to the view, and cleanHistory overwrites it with an empty string and
 * shows an empty list. search, refreshExplore and init have no body.
 */
package com.zalbezo.component_mall.ui.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SearchPresenter extends ViewPresenter<SearchContract.View,SearchContract.Model> implements SearchContract.Presenter<SearchContract.View,SearchContract.Model> {


    public SearchPresenter(SearchContract.View view){
        setView(view);
        setModel(new SearchModel());
    }

    @Override
    public void search(String keyword) {

    }

    @Override
    public void refreshExplore() {

    }

    @Override
    public void init() {

    }

    @Override
    public void cleanHistory() {
        // An empty string rather than "[]" is stored; on the next resume Gson parses it to null,
        // and showHistory treats null as no history.
        SPUtils.getInstance().setString("searchkey", "");
        getView().showHistory(new ArrayList<String>());
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        init();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onresume() {
        String json = SPUtils.getInstance().getString("searchkey", "");
        ArrayList<String> arr = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        getView().showHistory(arr);
    }
}
