/*
 * Declares a presenter that only inherits ViewPagerPresenter's behavior, adding nothing.
 */
package com.tortelin.mylibrary.web;

import com.tortelin.mylibrary.page.ViewPagerPresenter;

public class WebViewPagePresenter extends ViewPagerPresenter {

    public WebViewPagePresenter() {
    }
}
