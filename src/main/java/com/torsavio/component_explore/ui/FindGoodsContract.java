/*
 * Declares a view that receives nullable shop and product ids plus an integer bleed flag, while
 * the model and presenter roles add no members of their own.
 */
package com.torsavio.component_explore.ui;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.Nullable;

public final class FindGoodsContract {
    public interface View extends BaseView {
        void showProductInfo(@Nullable String shopId, @Nullable String productId, int isBleed);
    }

    public interface Model extends BaseModel {
    }

    public interface Presenter {
    }
}
