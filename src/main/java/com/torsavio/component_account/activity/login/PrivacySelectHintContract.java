/*
 * Declares empty MVP interfaces: Model and View only inherit the base contracts, and Presenter
 * extends nothing.
 */
package com.torsavio.component_account.activity.login;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class PrivacySelectHintContract {
    public interface Model extends BaseModel {
    }

    public interface View extends BaseView {
    }

    public interface Presenter {

    }
}
