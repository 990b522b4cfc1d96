/*
 * Binds a branch-management view to a new BranchManageActModel and releases the inherited
 * subscriptions when the view calls unsubscribe.
 */
package com.tortelin.zalbezo.ui.service.branchmanageContract;

import com.tortelin.mylibrary.base.BaseMyPresenter;

public class BranchManageActPresenter extends BaseMyPresenter<BranchManageActContract.View, BranchManageActContract.Model>
        implements BranchManageActContract.Presenter {

    public BranchManageActPresenter(BranchManageActContract.View view) {

        mView = view;
        mModel = new BranchManageActModel();
    }

    @Override
    public void unsubscribe() {
        // Disposing mSubscriptions ends every subscription added to it, so unsubscribe should be
        // called once, when the view goes away.
        mSubscriptions.dispose();
    }
}
