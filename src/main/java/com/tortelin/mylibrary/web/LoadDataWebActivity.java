/*
 * Shows an HTML string in a FixBugWebView under a toolbar: startAct puts the title and markup in
 * intent extras and starts the activity, and initView reads them back, sets the toolbar title and
 * loads the markup.
 */
package com.tortelin.mylibrary.web;

import android.content.Context;
import android.content.Intent;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.view.FixBugWebView;

/**
 * 加载 html 文本的
 */
public class LoadDataWebActivity extends BaseActivity {

    /**
     * Extra keys shared by startAct and initView.
     */
    private static final String TITLE = "title";
    private static final String HTML_DATA = "html_data";

    public FixBugWebView webView;
    private String mTitle;
    private String htmlData;

    public static void startAct(Context context, String title, String subhead, String htmlData){
        Intent intent = new Intent(context, LoadDataWebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(HTML_DATA, htmlData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loaddata_webview;
    }

    @Override
    public void initView() {
        super.initView();

        webView =  findViewById(R.id.web_view);
        mTitle = getIntent().getStringExtra(TITLE);
        // A missing extra leaves the title or the HTML null.
        htmlData = getIntent().getStringExtra(HTML_DATA);

        ToolbarHelper.setToolBar(this, mTitle);

        // The HTML is loaded as string content, not a file, and has no base URL for
        // resolving relative links.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

}
