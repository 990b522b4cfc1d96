/*
 * Declares Model, Presenter and View roles that add no members; Presenter extends no base
 * interface.
 */
package com.tortelin.zalbezo.ui.home.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class HomeSceneContractRefactor {
   public interface Model extends BaseModel {
   }

   public interface Presenter {
   }

   public interface View extends BaseView {
   }
}
