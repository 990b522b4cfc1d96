/*
 * Shows a caller-supplied HTML string in a web view under a titled toolbar. startAct puts the
 * title and the HTML into the launching intent, and initView reads both back, sets up the toolbar
 * through ToolbarHelper and loads the markup. The lifecycle callbacks add no behaviour of their
 * own: each only wraps its super call with page-tracing calls.
 */
package com.tortelin.zalbezo.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.view.FixBugWebView;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class LoadDataWebActivity extends BaseActivity {

    public FixBugWebView webView;
    /**
     * Intent extra keys shared by startAct and initView; renaming one without the other makes
     * initView read null.
     */
    private static final String TITLE = "title";
    private static final String HTML_DATA = "html_data";

    private String mTitle;
    private String htmlData;


    /**
     * Only title and html are put into the intent as extras for the new activity.
     */
    public static void startAct(Context mContext, String title, String url, String html) {
        Intent intent = new Intent(mContext, LoadDataWebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(HTML_DATA, html);
        mContext.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout from getLayoutId must contain web_view, otherwise findViewById returns null
        // and the load below fails.
        webView = findViewById(R.id.web_view);
        mTitle = getIntent().getStringExtra(TITLE);
        htmlData = getIntent().getStringExtra(HTML_DATA);
        // Needs the toolbar and title views in this same layout, since ToolbarHelper looks them up
        // by fixed ids.
        ToolbarHelper.setToolBar(this, mTitle);
        // Loaded as string content, so '#', '%' and non-ASCII text in the HTML need no escaping.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_loaddata_webview ;
    }

    /*************** umeng统计: 生命周期回调 **************************/
    public void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike the other callbacks, this launch trace comes after the super call and passes
        // false.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);

    }

    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
