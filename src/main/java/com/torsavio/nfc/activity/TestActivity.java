/*
 * Minimal activity that plugs a plain ViewPresenter into the BizViewExtraActivity base and
 * supplies the default page layout as its content view.
 */
package com.torsavio.nfc.activity;

import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.nfc.R;

public class TestActivity extends BizViewExtraActivity<ViewPresenter> {
    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.base_layout_default_page;
    }
}
