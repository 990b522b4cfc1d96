/*
 * Declares the empty View, Presenter and Model roles for branch management, built only on the
 * shared base interfaces.
 */
package com.tortelin.zalbezo.ui.service.branchmanageContract;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

public class BranchManageActContract {

    public interface View extends BaseView {


    }

    public interface Presenter extends BasePresenter {

    }

    public interface Model extends BaseModel {

    }

}
