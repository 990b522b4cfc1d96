/*
 * Empty MVP contract for the new device picker; the interfaces add nothing beyond BaseView and
 * BaseModel.
 */
package com.torsavio.menu.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public class SelectDevContractNew {

    public interface View extends BaseView {
    }

    public interface Model extends BaseModel {
    }

    public interface Presenter {
    }
}
