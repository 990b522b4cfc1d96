/*
 * Adds empty onShow and onHidden hooks that ViewPagerDelayedFragment calls when its page becomes
 * visible or hidden.
 */
package com.tortelin.mylibrary.page;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public class ViewPagerPresenter<V extends BaseView,M extends BaseModel> extends ViewPresenter<V,M> {
    public ViewPagerPresenter() {
    }

    public ViewPagerPresenter(V mView) {
        super(mView);
    }

    public void onHidden() {

    }

    public void onShow() {

    }
}
