/*
 * A ViewPagerDelayedFragment that inflates fragment_test. createPresenter returns a new
 * ViewPagerPresenter over the base view and model types, bound to this fragment, so the page adds
 * no behaviour of its own.
 */
package com.tortelin.zalbezo.ui.main;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment;
import com.tortelin.mylibrary.page.ViewPagerPresenter;

import org.jetbrains.annotations.NotNull;

public final class TestFragment extends ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>> {

    @NotNull
    @Override
    public ViewPagerPresenter<BaseView, BaseModel> createPresenter() {
        return new ViewPagerPresenter<>(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_test;
    }
}
