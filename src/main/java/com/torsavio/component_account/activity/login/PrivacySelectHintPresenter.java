/*
 * Presenter with no behaviour of its own: its constructor passes the view to ViewPresenter, runs
 * ARouter injection on itself and installs an empty PrivacySelectHintModel.
 */
package com.torsavio.component_account.activity.login;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.page.ViewPresenter;

import org.jetbrains.annotations.Nullable;

public final class PrivacySelectHintPresenter extends ViewPresenter<PrivacySelectHintContract.View, PrivacySelectHintContract.Model> implements PrivacySelectHintContract.Presenter {

    public PrivacySelectHintPresenter(@Nullable PrivacySelectHintContract.View view) {
        super(view);
        ARouter.getInstance().inject(this);
        setModel(new PrivacySelectHintModel());
    }

}
