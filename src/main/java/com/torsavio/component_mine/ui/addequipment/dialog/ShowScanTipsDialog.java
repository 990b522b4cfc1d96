/*
 * Dialog fragment built on BizViewDialogFragment whose presenter is a plain ViewPresenter typed on
 * the base view and model interfaces. createPresenter binds a new presenter to this fragment, and
 * initContentView leaves the content view it receives untouched.
 */
package com.torsavio.component_mine.ui.addequipment.dialog;

import android.view.View;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewDialogFragment;
import com.tortelin.mylibrary.page.ViewPresenter;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowScanTipsDialog extends BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>> {

    public ShowScanTipsDialog() {
        super();
    }

    @Override
    public int getContentLayoutId() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void initContentView(@Nullable View view) {

    }

    @NotNull
    @Override
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        // Each call builds a new presenter, with this fragment passed in as its view.
        return new ViewPresenter<>(this);
    }


}
