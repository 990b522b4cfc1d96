/*
 * Abstract base for horizontal-page dialog fragments that share a presenter typed only to the base
 * view and model.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewDialogFragment;
import com.tortelin.mylibrary.page.ViewPresenter;

public abstract class BaseHorizonDialog extends BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>> {
}
