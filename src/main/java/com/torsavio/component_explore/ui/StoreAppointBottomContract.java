/*
 * Declares empty screen roles: the view and model only inherit their base types, and the presenter
 * declares nothing.
 */
package com.torsavio.component_explore.ui;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class StoreAppointBottomContract {
    public interface View extends BaseView {
    }

    public interface Model extends BaseModel {
    }

    public interface Presenter {
    }
}
