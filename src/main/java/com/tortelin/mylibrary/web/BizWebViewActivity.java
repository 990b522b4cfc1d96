package com.tortelin.mylibrary.web;

import android.content.Context;
import android.content.Intent;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.ViewPresenter;

/**
 * The in-app web page that every http(s) link opens (RouterUtil.showWeb): BaseWebViewActivity
 * with a plain presenter. Extras: "url", and optionally "title", "pageJs", "showTitleBar",
 * "showProgress", "finishAfterLoaded", "showStyle" and "requestCode".
 */
public class BizWebViewActivity extends BaseWebViewActivity<ViewPresenter<BaseView, BaseModel>> {

    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * As getIntent(context, url), for a caller that waits for a result under requestCode.
     */
    public static Intent getIntent(Context context, String url, int requestCode) {
        Intent intent = getIntent(context, url);
        intent.putExtra("requestCode", requestCode);
        return intent;
    }

    @Override
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        return new ViewPresenter<>(this);
    }
}
