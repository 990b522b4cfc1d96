/*
 * Contract for the collection toast: its view can be asked to hide the dialog, and the model and
 * presenter interfaces declare no methods.
 */
package com.torsavio.menu.collection;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public class CollectionToastContract {

    public interface View extends BaseView {
        void hideToastDialog ();
    }

    /**
     * 持久逻辑
     */
    public interface Model extends BaseModel {

    }

    /**
     * 控制逻辑
     */
    public interface Presenter {

    }
}
