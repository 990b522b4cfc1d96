/*
 * Empty MVP contract for the black-themed appointment page; its View, Presenter and Model declare
 * nothing beyond their base interfaces.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class AppointmentBlackContract {

    public interface View extends BaseView {
    }

    public interface Presenter {

    }

    public interface Model extends BaseModel {
    }

}
