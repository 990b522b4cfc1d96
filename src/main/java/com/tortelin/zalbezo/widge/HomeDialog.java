/*
 * Builds the pop-up's view in code: a full-size WebView showing the link from setData, with a "关闭"
 * label in the top right corner that dismisses the dialog. The link is read only once, in
 * onCreateView. setData therefore has to be called before the view is created.
 */
package com.tortelin.zalbezo.widge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The home screen's pop-up: the web page of the server's first pop-up link, with a close button.
 */
public class HomeDialog extends WebDialogFragment {
    private String link;

    public void setData(String link) {
        this.link = link;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        WebView webView = new WebView(requireContext());
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // With no link the WebView stays blank, but the close label still appears.
        if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(requireContext());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        // The 0x99 alpha makes the black backdrop partly see-through over the page.
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> dismiss());
        // The label is added after the WebView, so it is drawn on top of it.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
