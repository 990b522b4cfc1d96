package com.tortelin.zalbezo.ui.mine.frg;

import butterknife.ButterKnife;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseFragment;

public class MyCollectFrg extends BaseFragment {

    @Override
    public void initView() {
        // Views are bound against rootView, so it must already be inflated. The other hooks do
        // nothing.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mycollecttion;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initNetData() {

    }
}
