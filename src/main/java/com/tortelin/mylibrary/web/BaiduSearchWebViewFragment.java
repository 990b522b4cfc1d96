/*
 * Loads a search page built from launch arguments and re-runs the search when a keyword event
 * arrives. startLoadUrl reads the base URL, keyword, fromId, headers and transparency flag, builds
 * the URL and loads it; onResearchEvent later reuses the stored base URL and headers. Event
 * delivery depends on registration in onCreate and unregistration in onDestroy.
 */
package com.tortelin.mylibrary.web;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.smartcook.FoodSearchResultRefreshEvent;
import com.renlano.huofen.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaiduSearchWebViewFragment extends BizWebViewFragment {

    /**
     * Kept from the arguments so later keyword events can build new search URLs from it.
     */
    private String baseSearchWebUrl;
    private String fromId;
    public String keyWord;
    /**
     * Stays empty unless fromId matches one of the four values handled in startLoadUrl.
     */
    private String tempFromId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onResearchEvent(FoodSearchResultRefreshEvent event){
        this.keyWord = event.getKeyWord();
        reload(baseSearchWebUrl + keyWord);
    }

    @Override
    public void startLoadUrl() {
        try {
            if (getArguments() == null) return;
            baseSearchWebUrl = getArguments().getString("url", null);
            keyWord = getArguments().getString("keyWord", null);
            fromId = getArguments().getString("fromId", null);
            // A fromId outside these four leaves tempFromId at its previous value.
            if("8".equals(fromId)){
                tempFromId = "2";
            }else if("9".equals(fromId)){
                tempFromId = "4";
            }else if("11".equals(fromId)){
                tempFromId = "5";
            }else if("12".equals(fromId)){
                tempFromId = "6";
            }

            if (!TextUtils.isEmpty(keyWord)) {
                // With base B and keyword "tofu" the URL becomes B + "tofu 菜谱", with a space
                // before the suffix; an empty or null keyword loads the base URL alone.
                url = baseSearchWebUrl + keyWord + " 菜谱";
            } else {
                url = baseSearchWebUrl;
            }
            if (StringUtils.isNullString(url)) return;
            // Sets the inherited head and transparent fields, which reload also reuses for later
            // loads.
            head = (HashMap) getArguments().getSerializable("head");
            transparent = getArguments().getBoolean("transparent", false);
            Uri uri = Uri.parse(url);
            if (transparent) {
                mWebView.getView().setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            // onPageReady runs before the first load.
            onPageReady();
            loadUrl(this.url, head);
        } catch (Exception e) {
            Logger.e("onCreate: ", e);
        }
    }

    /**
     * Replaces the inherited url field so it always holds the most recently loaded address.
     */
    private void reload(String url) {
        this.url = url;
        loadUrl(this.url, head);
    }
}
