/*
 * The View accepts any non-null list of unknown element type, while the Presenter and Model add no
 * methods of their own.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class QuickSpeechListContract {
    public interface View extends BaseView {
        void showList(@NotNull List<?> list);
    }

    public interface Presenter {
    }

    public interface Model extends BaseModel {
    }
}
