/*
 * Keeps the search state (key, sort field, direction, last loaded page) and turns view events into
 * model queries. onCreate reads the key from the arguments. onViewCreated shows loading and calls
 * init, which saves the key to history, shows it and loads page 1. Refresh, sort change and new
 * search each reload page 1 and replace the list. Load-more asks for the next page and appends it.
 * Search history is stored through SPUtils under "searchkey" as a JSON list, newest first.
 */
package com.zalbezo.component_mall.ui.search;

import android.os.Bundle;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbezo.component_mall.entry.ProductDetailEntry;
import com.zalbezo.component_mall.entry.ProductListDTO;

import java.util.ArrayList;

/**
 * 描述：Presenter
 **/
public class SearchResultPresenter extends ViewPresenter<SearchResultContract.View, SearchResultContract.Model> implements SearchResultContract.Presenter<SearchResultContract.View, SearchResultContract.Model> {
    private String key;
    private String categoryId = "";
    /**
     * The last page loaded successfully. It is reset to 1 whenever the list is replaced.
     */
    private int page = 1;
    private int pageSize = 20;
    private String orderBy = "id";
    private String sort = "DESC";

    public SearchResultPresenter(SearchResultContract.View view) {
        setView(view);
        setModel(new SearchResultModel());
    }


    /**
     * A stored history that does not parse to a list starts a new one. An existing key is moved to
     * the front, so ["a","b"] plus "b" becomes ["b","a"] with no duplicates.
     */
    private void saveKey(String key) {
        //保存第一个为最新搜索
        String keys = SPUtils.getInstance().getString("searchkey", "");
        Gson gson = new Gson();
        ArrayList<String> words = gson.fromJson(keys, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (words == null) {
            words = new ArrayList<>();
        }
        if (words.contains(key)) {
            words.remove(key);
        }
        words.add(0, key);
        SPUtils.getInstance().setString("searchkey", gson.toJson(words));
    }


    @Override
    public void addToCart(int productId) {
        // The loading view stays up until the product detail arrives. The response then opens the
        // style dialog.
        getView().showLoading();
        getModel().queryProduct("" + productId).subscribe(new BizCommonObserver<ProductDetailEntry>(getView(), this) {
            @Override
            public void onResponse(ProductDetailEntry result) {
                getView().hideLoading();
                getView().showStyleDialog(result);
            }
        });

    }

    @Override
    public void changeSort(String orderBy, String sort) {
        // The new order is stored so that later refreshes and load-more requests keep it.
        this.orderBy = orderBy;
        this.sort = sort;
        page = 1;
        getView().showLoading();
        getModel().queryProductList("", orderBy, page, pageSize, sort, key).subscribe(new BizCommonObserver<ProductListDTO>(getView(), this) {
            @Override
            public void onResponse(ProductListDTO result) {
                getView().hideLoading();
                getView().refreshProductList(result.getData());
            }
        });
    }

    @Override
    public void init() {
        // The key is saved before it is shown, and both happen before the first page request.
        saveKey(key);
        getView().showKey(key);
        onRefresh();

    }

    @Override
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(arguments, savedInstanceState);
        if (arguments != null) {
            // Missing key in the arguments falls back to an empty string.
            key = arguments.getString("key", "");
        }
    }

    @Override
    public void onLoadMore() {
        // page changes only in onResponse, so a failed request asks for the same page next time.
        // For example, from page 1 it requests 2, and page becomes 2 only once the response
        // arrives.
        final int nextPage = page + 1;
        getModel().queryProductList("", orderBy,nextPage, pageSize, sort, key).subscribe(new BizCommonObserver<ProductListDTO>(getView(), this) {
            @Override
            public void onResponse(ProductListDTO result) {
                page = nextPage;
                getView().showmoreProductList(result.getData());
            }

        });
    }

    @Override
    public void onRefresh() {
        // Refresh always requests page 1 with the current sort order and key.
        //刷新
        getModel().queryProductList("", orderBy,1, pageSize, sort, key).subscribe(new BizCommonObserver<ProductListDTO>(getView(), this) {
            @Override
            public void onResponse(ProductListDTO result) {
                // hideLoading here ends the loading view that onViewCreated opens before the first
                // load.
                page = 1;
                getView().hideLoading();
                getView().refreshProductList(result.getData());
            }
        });
    }

    @Override
    public void onSearch(String key) {
        // A new search goes back to the default "id"/"DESC" order before the key is recorded and
        // page 1 is reloaded.
        this.key = key;
        this.orderBy = "id";
        this.sort = "DESC";
        saveKey(key);
        onRefresh();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Loading is shown before init. It is hidden when onRefresh gets its first response.
        getView().showLoading();
        init();
    }
}
