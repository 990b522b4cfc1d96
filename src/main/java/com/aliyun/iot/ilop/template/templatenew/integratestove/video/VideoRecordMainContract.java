/*
 * Groups empty View, Model and Presenter interfaces; View and Model only inherit BaseView and
 * BaseModel, and Presenter extends nothing.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.video;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class VideoRecordMainContract {

     public interface View extends BaseView {

     }

     public interface Model extends BaseModel {

     }

     public interface Presenter  {

     }
}
