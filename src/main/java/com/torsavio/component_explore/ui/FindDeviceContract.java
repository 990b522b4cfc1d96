/*
 * Declares a view that receives a product id, a boolean bleed flag and a global quantity, while
 * the model and presenter roles add no members of their own.
 */
package com.torsavio.component_explore.ui;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

public final class FindDeviceContract {
    public interface View extends BaseView {
        void showProductInfo(@NotNull String productId, boolean bleed, int globalQuantity);
    }

    public interface Model extends BaseModel {
    }

    public interface Presenter {
    }
}
