/*
 * Declares empty View, Model and Presenter interfaces that link the analysis-result bottom
 * dialog's MVP classes by type only.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

/**
 * @desc: MVP接口类
 */
public final class AnalyzeResultBottomContract {

    public interface View extends BaseView {

    }

    public interface Model extends BaseModel {

    }

    public interface Presenter {

    }
}
