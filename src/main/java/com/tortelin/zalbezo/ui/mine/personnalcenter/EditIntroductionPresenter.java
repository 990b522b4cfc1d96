/*
 * Checks and saves the introduction. Empty text gives a toast and no request. Any other text shows
 * loading, sends a one-entry map to the model, and when the call succeeds shows a toast and
 * finishes the activity.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import android.app.Activity;
import android.text.TextUtils;

import com.tortelin.mylibrary.entry.AccountEntry;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.view.toast.ToastHelper;

import java.util.HashMap;

public class EditIntroductionPresenter extends ViewPresenter<EditIntroductionContract.View, EditIntroductionContract.Model> implements EditIntroductionContract.Presenter {

    public EditIntroductionPresenter(EditIntroductionContract.View view) {
        super.setView(view);
        super.setModel(new EditIntroductionModel());
    }

    @Override
    public void updateIntroduction(String introduction) {

        // Null and "" are both rejected here, but whitespace only is not: "  " has length 2 and is
        // sent.
        if (TextUtils.isEmpty(introduction)) {
            ToastHelper.toast("请填写简介");
            return;
        }

        getView().showLoading();
        HashMap<String, Object> values = new HashMap<>();
        // The only key sent is "introduction", so no other account field is part of this update.
        values.put("introduction", introduction);

        // BizCommonObserver is given both the view and this presenter; only onResponse is
        // overridden here.
        getModel().update(values).subscribe(new BizCommonObserver<AccountEntry>(getView(), this) {
            @Override
            public void onResponse(AccountEntry entry) {
                // Shows "保存成功" (saved successfully), then casts the context to Activity to finish
                // it, so the context must be the hosting activity.
                ToastHelper.toast("保存成功");
                ((Activity)getContext()).finish();
            }
        });
    }
}
