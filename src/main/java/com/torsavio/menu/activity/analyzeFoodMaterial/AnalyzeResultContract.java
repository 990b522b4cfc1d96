/*
 * Declares view, presenter and model contracts that add no methods; View and Model only inherit
 * BaseView and BaseModel.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class AnalyzeResultContract {

    public interface View extends BaseView {
    }

    public interface Presenter {
    }

    public interface Model extends BaseModel {
    }
}
